package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging ufos", priority = 100)
public class DodgeUfosTask extends ObeliskSetupTask {

    @Inject
    protected DodgeUfosTask(Client client, PluginContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }

    @Override
    public boolean execute() {
        Player local = Players.getLocal();
        WorldPoint location = local.getWorldLocation();

        // Only act while standing inside one of the tracked objects
        TileObject nearby = TileObjects.getNearest(tileObject ->
                obeliskIds.contains(tileObject.getId()) && ((GameObject) tileObject).getWorldArea().contains(location));
        // Returning false when the player is outside every tracked object's area lets other tasks
        // run this tick.
        if (nearby == null) return false;

        // Closest walkable tile nearby that no tracked object covers
        WorldPoint toMove = location.createWorldArea(5).toWorldPointList().stream()
                .filter(worldPoint -> TileObjects.getNearest(tileObject ->
                        obeliskIds.contains(tileObject.getId()) && ((GameObject) tileObject).getWorldArea().contains(worldPoint)) == null
                )
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(worldPoint -> worldPoint.distanceTo(location)))
                .orElse(null);

        // If every candidate tile is covered or unwalkable, the player stays put and the task
        // yields.
        if (toMove == null) return false;

        Movement.setDestination(toMove);
        return true;
    }
}
