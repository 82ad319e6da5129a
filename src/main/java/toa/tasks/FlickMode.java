package toa.tasks;

/**
 * How a prayer task keeps its prayers: flicked each tick, switched on and left on, or not handled.
 */
public enum FlickMode
{
	FLICK,
	ALWAYS_ON,
	NONE
}
