// Stand-in for the bot framework's API (not the real framework): combat state of the scripted world (health, special attack, poison, attack style).
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import standin.Recorder;
import standin.World;

public final class Combat
{
	private Combat()
	{
	}

	/** The four attack style buttons; in this stand-in their widgets are group 901, children 1..4. */
	public enum AttackStyle
	{
		FIRST, SECOND, THIRD, FOURTH;

		public static final int WIDGET_GROUP = 901;

		/** Packed id of the style's button: WIDGET_GROUP << 16 | (ordinal + 1). */
		public int getWidgetInfo()
		{
			return WIDGET_GROUP << 16 | (ordinal() + 1);
		}
	}

	/** The world's selected style (its "attackStyle" index, clamped to 0..3). */
	public static AttackStyle getAttackStyle()
	{
		int i = World.current().attackStyle;
		return AttackStyle.values()[Math.max(0, Math.min(3, i))];
	}

	public static int getCurrentHealth()
	{
		return World.current().getBoostedSkillLevel(Skill.HITPOINTS);
	}

	/** Real hitpoints minus current ones (0 when boosted). */
	public static int getMissingHealth()
	{
		World world = World.current();
		return Math.max(0, world.getRealSkillLevel(Skill.HITPOINTS) - world.getBoostedSkillLevel(Skill.HITPOINTS));
	}

	public static int getSpecEnergy()
	{
		return World.current().specEnergy;
	}

	public static boolean isSpecEnabled()
	{
		return World.current().specEnabled;
	}

	public static boolean isPoisoned()
	{
		return World.current().poisoned;
	}

	public static boolean isVenomed()
	{
		return World.current().venomed;
	}

	/** Action: flips the special attack at the next tick. */
	public static void toggleSpec()
	{
		World world = World.current();
		Recorder.record("toggle spec");
		world.later(() -> world.specEnabled = !world.specEnabled);
	}
}
