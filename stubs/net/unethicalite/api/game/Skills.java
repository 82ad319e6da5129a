// Stand-in for the bot framework's API (not the real framework): skill levels of the scripted world.
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import standin.World;

public final class Skills
{
	private Skills()
	{
	}

	public static int getLevel(Skill skill)
	{
		return World.current().getRealSkillLevel(skill);
	}

	public static int getBoostedLevel(Skill skill)
	{
		return World.current().getBoostedSkillLevel(skill);
	}
}
