package toa.tasks;

/**
 * The four paths that lead out of the nexus, with the object that enters each.
 */
public enum Listener
{
	APMEKEN(46158),
	CRONDIS(46161),
	SCABARAS(46155),
	HET(46164);

	private final int objectId;

	Listener(int objectId)
	{
		this.objectId = objectId;
	}

	public int getObjectId()
	{
		return objectId;
	}
}
