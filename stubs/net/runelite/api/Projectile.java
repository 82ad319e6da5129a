// Stand-in for the game client's API (not the real client): a projectile in flight.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public interface Projectile
{
	int getId();

	int getEndCycle();

	Actor getInteracting();

	LocalPoint getTarget();
}
