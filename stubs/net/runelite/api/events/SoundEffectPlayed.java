// Stand-in for the game client's API (not the real client): event, a sound effect is about to play; a handler may consume it.
package net.runelite.api.events;

public class SoundEffectPlayed
{
	private final int soundId;
	private boolean consumed;

	public SoundEffectPlayed(int soundId)
	{
		this.soundId = soundId;
	}

	public int getSoundId()
	{
		return soundId;
	}

	public void consume()
	{
		consumed = true;
	}

	public boolean isConsumed()
	{
		return consumed;
	}
}
