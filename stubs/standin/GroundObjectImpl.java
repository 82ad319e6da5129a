// Stand-in for the game client (not the real client): a scripted ground object (flat on its tile).
package standin;

import net.runelite.api.GroundObject;

public class GroundObjectImpl extends ObjectImpl implements GroundObject
{
	public GroundObjectImpl()
	{
		ground = true;
	}
}
