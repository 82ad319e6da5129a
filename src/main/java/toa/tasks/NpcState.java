/*
 * Static holder for state that tasks share: a start point, an end point, two NPC lists and fixed
 * NPC and projectile ids. There is one copy per class loader, so every caller reads and writes the
 * same fields. The getters hand back the stored list references as they are, and after reset()
 * every getter returns null, so callers must check for null.
 */
package toa.tasks;

import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

public class NpcState
{
    /**
     * List.of makes this list immutable, so trying to add or remove an id throws.
     */
    public static final List<Integer> projectileIds = List.of(2187, 2188);
    public static final int idA = 2181;
    public static final int idB = 11733;

    private static WorldPoint startPoint;
    private static WorldPoint endPoint;
    private static List<NPC> trackedNpcs;
    private static List<NPC> nearbyNpcs;

    public static WorldPoint getStartPoint()
    {
        return startPoint;
    }

    public static void setStartPoint(WorldPoint start)
    {
        startPoint = start;
    }

    public static WorldPoint getEndPoint()
    {
        return endPoint;
    }

    public static void setEndPoint(WorldPoint end)
    {
        endPoint = end;
    }

    public static List<NPC> getTrackedNpcs()
    {
        return trackedNpcs;
    }

    public static void setTrackedNpcs(List<NPC> npcs)
    {
        trackedNpcs = npcs;
    }

    public static List<NPC> getNearbyNpcs()
    {
        return nearbyNpcs;
    }

    public static void setNearbyNpcs(List<NPC> npcs)
    {
        nearbyNpcs = npcs;
    }

    /**
     * Clears all four mutable fields at once and leaves the id constants untouched.
     */
    public static void reset()
    {
        startPoint = null;
        endPoint = null;
        trackedNpcs = null;
        nearbyNpcs = null;
    }
}
