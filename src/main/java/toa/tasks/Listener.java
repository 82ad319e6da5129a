package toa.tasks;

/**
 * The four paths that lead out of the nexus, with the object that enters each.
 */
public enum Listener
{
	APMEKEN(46158),
	CRONDIS(46159),
	SCABARAS(46156),
	HET(46157);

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
