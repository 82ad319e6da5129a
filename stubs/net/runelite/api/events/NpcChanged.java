// Stand-in for the game client's API (not the real client): event, an NPC changed form (old = previous form).
package net.runelite.api.events;

import net.runelite.api.NPC;

public class NpcChanged
{
	private final NPC old;
	private final NPC npc;

	public NpcChanged(NPC old, NPC npc)
	{
		this.old = old;
		this.npc = npc;
	}

	public NPC getOld()
	{
		return old;
	}

	public NPC getNpc()
	{
		return npc;
	}
}
