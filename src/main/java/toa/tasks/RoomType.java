package toa.tasks;

/**
 * What the Kephri room asks for now: attacking Kephri, or the swarm.
 */
public enum RoomType
{
	ATTACK,
	SWARM
}
