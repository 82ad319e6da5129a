/*
 * Answers questions about the local player's map region. It gives the current region id, mapping
 * instance coordinates back to the template region when inside an instance. It checks whether an
 * id is among the client's loaded map regions, and finds the nearest instance copy of a region
 * point on the player's plane.
 */
package toa.tasks;

import java.util.Comparator;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@Singleton
public class RegionQuery
{
    @Inject
    private Client client;

    private static final int[] constants = new int[2];

    static {
        initConstants();
    }

    // region related methods:
    public boolean isPlayerInRegion(int region) {
        return this.getRegionId() == region;
    }

    private static void initConstants() {

        constants[0] = (0x2a ^ 0x78) & ~(0xa ^ 0x58);
        constants[1] = " ".length();

    }

    /**
     * An instance can hold several copies of one template point. The copies are filtered to the
     * player's current plane and the closest one is kept, or null is returned if none is left. The
     * client here comes from Static rather than the injected field.
     */
    public WorldPoint findNearestWorldPoint(RegionPoint point)
    {
        Client client = Static.getClient();
        return WorldPoint.toLocalInstance(client, point.toWorld()).stream()
                .filter(p -> p.getPlane() == client.getPlane())
                .min(Comparator.comparingInt(p -> p.distanceTo(Players.getLocal())))
                .orElse(null);
    }

    public boolean isMapRegionLoaded(int region) {
        final int[] mapRegions = this.client.getMapRegions();
        // A linear scan starting at index constants[0] that stops at the first match.
        int i = constants[0];
        final int length = mapRegions.length;
        boolean found = false;
        while (i < length) {
            if (mapRegions[i] == region) {
                found = true;
                break;
            }
            i++;
        }
        return found;
    }

    public int getRegionId(){
        WorldPoint playerLocation = this.client.getLocalPlayer().getWorldLocation();
        LocalPoint localLocation = this.client.getLocalPlayer().getLocalLocation();
        // Inside an instance the world location is in instance space, so the local location is
        // mapped back to the template world to get the real region id.
        if (this.client.isInInstancedRegion()) {
            return WorldPoint.fromLocalInstance(this.client, localLocation).getRegionID();
        }
        return playerLocation.getRegionID();
    }
}
