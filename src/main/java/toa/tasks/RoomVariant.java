package toa.tasks;

/**
 * The Apmeken puzzle's current job: repair the pillars or work the vents.
 */
public enum RoomVariant
{
	PILLARS,
	VENTS
}
