// Stand-in for the game client (not the real client): a scripted game object, possibly several tiles wide.
package standin;

import net.runelite.api.GameObject;
import net.runelite.api.coords.WorldArea;

public class GameObjectImpl extends ObjectImpl implements GameObject
{
	@Override
	public int getOrientation()
	{
		return orientation;
	}

	@Override
	public WorldArea getWorldArea()
	{
		return area();
	}
}
