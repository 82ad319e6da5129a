// Stand-in for the game client's API (not the real client): prayers; getWidgetInfo() is the packed id (group << 16 | child) of the prayer's button.
package net.runelite.api;

public enum Prayer
{
	PROTECT_ITEM,
	RAPID_HEAL,
	ULTIMATE_STRENGTH,
	EAGLE_EYE,
	PROTECT_FROM_MAGIC,
	PROTECT_FROM_MISSILES,
	PROTECT_FROM_MELEE,
	CHIVALRY,
	PIETY,
	RIGOUR,
	AUGURY;

	/** Widget group of the prayer book in this stand-in. */
	public static final int WIDGET_GROUP = 900;

	/** Packed widget id: WIDGET_GROUP << 16 | (ordinal + 1). */
	public int getWidgetInfo()
	{
		return (WIDGET_GROUP << 16) | (ordinal() + 1);
	}
}
