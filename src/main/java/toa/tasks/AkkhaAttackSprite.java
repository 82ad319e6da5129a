package toa.tasks;

/**
 * The four elements of Akkha's attacks (AkkhaAttackSwitchMap switches on them).
 */
public enum AkkhaAttackSprite
{
	DEATH,
	FIRE,
	AIR,
	LIGHTNING
}
