// Stand-in for the game client's API (not the real client): a moving character (NPC or player).
package net.runelite.api;

import java.awt.Shape;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public interface Actor extends Locatable
{
	/** NPC id (players may answer -1). */
	int getId();

	String getName();

	int getAnimation();

	int getAnimationFrame();

	int getPoseAnimation();

	int getOrientation();

	int getHealthRatio();

	int getHealthScale();

	Actor getInteracting();

	boolean hasSpotAnim(int spotAnimId);

	boolean isDead();

	boolean isMoving();

	default boolean isAnimating()
	{
		return getAnimation() != -1;
	}

	/** Footprint; a size-1 actor covers its own tile (implementations with a larger size override this). */
	default WorldArea getWorldArea()
	{
		return getWorldLocation().toWorldArea();
	}

	default LocalPoint getLocalLocation()
	{
		return LocalPoint.fromWorld(net.unethicalite.client.Static.getClient(), getWorldLocation());
	}

	/** Tiles between this actor's footprint and the other's tile (Chebyshev; Integer.MAX_VALUE across planes). */
	default int distanceTo(Locatable other)
	{
		return other == null ? Integer.MAX_VALUE : getWorldArea().distanceTo(other.getWorldLocation());
	}

	default int distanceTo(WorldPoint point)
	{
		return point == null ? Integer.MAX_VALUE : getWorldArea().distanceTo(point);
	}

	/** Outline of the footprint on the canvas (top-down projection); null when off-scene. */
	default Shape getConvexHull()
	{
		return Perspective.getCanvasAreaPoly(net.unethicalite.client.Static.getClient(), getWorldArea());
	}
}
