package toa.tasks;

/**
 * What the Zebak room asks for now: dodging a wave, clearing the boulders with the jugs, or attacking Zebak.
 */
public enum CombatMode
{
	WAVE,
	JUG,
	ATTACK
}
