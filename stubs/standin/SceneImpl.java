// Stand-in for the game client (not the real client): the scene's tiles [plane][sceneX][sceneY], built from the world's objects when asked.
package standin;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.GameObject;
import net.runelite.api.GroundObject;
import net.runelite.api.Scene;
import net.runelite.api.Tile;
import net.runelite.api.coords.LocalPoint;

public class SceneImpl implements Scene
{
	private final TileImpl[][][] tiles = new TileImpl[4][LocalPoint.SCENE_SIZE][LocalPoint.SCENE_SIZE];

	SceneImpl(World world)
	{
		TileImpl[][][] t = tiles;
		for (int p = 0; p < 4; p++)
		{
			for (int x = 0; x < LocalPoint.SCENE_SIZE; x++)
			{
				for (int y = 0; y < LocalPoint.SCENE_SIZE; y++)
				{
					// Every tile exists here, unlike the real client, where an empty tile can be
					// null.
					t[p][x][y] = new TileImpl();
				}
			}
		}
		for (ObjectImpl o : world.objects)
		{
			int p = o.location.getPlane();
			int sx = o.location.getX() - world.getBaseX();
			int sy = o.location.getY() - world.getBaseY();
			if (p < 0 || p >= 4 || sx < 0 || sy < 0 || sx >= LocalPoint.SCENE_SIZE || sy >= LocalPoint.SCENE_SIZE)
			{
				continue;
			}
			if (o instanceof GroundObject)
			{
				t[p][sx][sy].ground = (GroundObject) o;
			}
			else
			{
				t[p][sx][sy].objects.add((GameObject) o);
			}
		}
	}

	@Override
	public Tile[][][] getTiles()
	{
		return tiles;
	}

	static class TileImpl implements Tile
	{
		final List<GameObject> objects = new ArrayList<>();
		GroundObject ground;

		@Override
		public GameObject[] getGameObjects()
		{
			// The array holds only the objects present, with no null gaps, unlike the client's
			// fixed-size slots.
			return objects.toArray(new GameObject[0]);
		}

		@Override
		public GroundObject getGroundObject()
		{
			return ground;
		}
	}
}
