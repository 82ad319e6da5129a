// Stand-in for the bot framework's API (not the real framework): the scripted world's projectiles by id.
package net.unethicalite.api.entities;

import java.util.Collections;
import java.util.List;
import net.runelite.api.Projectile;
import standin.Match;
import standin.Query;
import standin.World;

public final class Projectiles
{
	private Projectiles()
	{
	}

	public static List<Projectile> getAll(int... ids)
	{
		World world = World.current();
		return Query.filter(world == null ? Collections.emptyList() : world.projectiles, (Projectile p) -> Match.anyId(p.getId(), ids));
	}
}
