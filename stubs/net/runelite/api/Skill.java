// Stand-in for the game client's API (not the real client): skills.
package net.runelite.api;

public enum Skill
{
	ATTACK,
	DEFENCE,
	HITPOINTS,
	MAGIC,
	MINING,
	PRAYER,
	RANGED,
	STRENGTH
}
