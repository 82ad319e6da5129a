package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
    name = "Dodging wave",
    priority = 150,
    blocking = true
)
public class WaveDodger extends AbstractWaveTask {

    private static final int MAX_DISTANCE_FROM_ANCHOR = 7;

    private static final RegionPoint anchorRegion = new RegionPoint(27, 33, 0, 15700);

    private int distanceToAnchor(WorldPoint pos) {
        return pos.distanceTo(toWorldPoint(anchorRegion));
    }

    private boolean noNpcOriented() {
        return getWaveNpcs().stream()
            .noneMatch(
                npc ->
                    npc.getOrientation() == 0
            );
    }

    @Inject
    protected WaveDodger(final Client client,
                         final PluginContext ctx,
                         final TOAConfig config) {
        super(client, ctx, config, CombatMode.WAVE);
    }

    @Override
    public boolean isWaveComplete() {
        Player local = Players.getLocal();
        List<NPC> npcs = getWaveNpcs();
        List<TileObject> obstacles = getWaveObjects();

        NPC startingNpc;
        if (noNpcOriented()) {
            startingNpc = npcs
                .stream()
                .filter(npc -> npc.getWorldY() <= local.getWorldY()
                )
                .min(Comparator.comparingInt(npc -> npc.getWorldLocation().distanceTo2D(local.getWorldLocation())))
                .orElse(null);
        } else {
            startingNpc = npcs
                .stream()
                .filter(npc -> npc.getWorldY() >= local.getWorldY()
                )
                .min(Comparator.comparingInt(npc -> npc.getWorldLocation().distanceTo2D(local.getWorldLocation())))
                .orElse(null);
        }

        if (Objects.isNull(startingNpc)) {
            if (distanceToAnchor(Players.getLocal().getWorldLocation()) > MAX_DISTANCE_FROM_ANCHOR) {
                walkTo(toWorldPoint(anchorRegion), point -> !hasObjectAt(obstacles, point));
                return true;
            }
            return false;
        }

        List<NPC> sameYNpcsList = npcs.stream().filter(npc -> npc.getWorldY() == startingNpc.getWorldY()).collect(Collectors.toList());

        WorldArea npcArea = getNearestWaveNpc().getWorldArea();

        int centerX = npcArea.getX() + npcArea.getWidth() / 2;

        // No NPC of this row shares our column
        if (sameYNpcsList.stream().noneMatch(npc -> npc.getWorldX() == local.getWorldX())) {
            return Math.abs(centerX - local.getWorldX()) > 8;
        }

        NpcState.setNearbyNpcs(sameYNpcsList);

        int offsetY = noNpcOriented() ? 1 : -1;

        if (startingNpc.distanceTo(local) > 3) {
            WorldPoint startPoint = Players.getLocal().getWorldLocation();

            if (startPoint.toWorldArea().offset(1).toWorldPointList().stream().filter(p -> p.getWorldX() == startPoint.getWorldX()).allMatch(p -> isSafeTile(p) && distanceToAnchor(p) <= MAX_DISTANCE_FROM_ANCHOR)) {
                return false;
            }

            WorldPoint startWalkPoint = toWorldPoint(anchorRegion)
                .toWorldArea()
                .offset(6)
                .toWorldPointList()
                .stream()
                .filter(p -> distanceToAnchor(p) <= 6)
                .filter(
                    p -> {
                        if (noNpcOriented()) {
                            return p.getWorldY() > startingNpc.getWorldY();
                        } else {
                            return p.getWorldY() < startingNpc.getWorldY();
                        }
                    }
                )
                .filter(
                    p -> p.toWorldArea().offset(1).toWorldPointList().stream().filter(tile -> tile.getWorldX() == p.getWorldX()).noneMatch(tile -> hasObjectAt(obstacles, tile))
                )
                .filter(
                    p -> p.toWorldArea().offset(1).toWorldPointList().stream().filter(tile -> tile.getWorldX() == p.getWorldX()).allMatch(Reachable::isWalkable)
                )
                .filter(this::isSafeTile)
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(p -> p.distanceTo(local))
                )
                .orElse(null);

            if (Objects.isNull(startWalkPoint)) return false;

            NpcState.setStartPoint(startWalkPoint);

            if (!startWalkPoint.equals(startPoint)) {
                walkTo(
                    startWalkPoint,
                    point -> !hasObjectAt(obstacles, point)
                );
                return true;
            }

            return false;
        }

        if (startingNpc.distanceTo(local) > 1) {
            return false;
        }

        if (!local.isMoving()) {
            Movement.walkTo(local.getWorldLocation().dy(offsetY));
        } else {
            Movement.walkTo(local.getWorldLocation().dy(offsetY * -2));
        }

        return true;
    }
}
