package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Clearing boulder", priority = 150, blocking = true)
public class ClearBoulderTask extends AbstractWaveTask {
    private final static int BOULDER_ID_A = (~0 &0x2dd7);
    private final static int BOULDER_ID_B = 11736;
    private final static int BOULDER_ID_C = (~0xe &0x2def);
    private final static int MAX_PUSH_DISTANCE = 3;
    private final static int SEARCH_RADIUS = 7;
    private final SquireAutoTOA autoTOA;
    private BoulderSolution target;

    @Inject
    protected ClearBoulderTask(Client client, PluginContext context, TOAConfig config, SquireAutoTOA autoTOA) {
        super(client, context, config);
        this.autoTOA = autoTOA;
    }

    @Override
    public void reset() {
        this.autoTOA.resetState();
        this.target = null;
    }

    @Override
    public boolean isWaveComplete() {
        final List<NPC> stones = NPCs.getAll(new int[]{11737});
        if (isTrue(stones.isEmpty() ? 1 : 0)) {
            this.target = null;
            return false;
        }
        if (isZero(this.getWaveNpcs().isEmpty() ? 1 : 0)) {
            return false;
        }
        this.autoTOA.setThreshold(40);
        final NPC stone = stones.stream().filter(x -> this.getAdjacentPoints(x).stream().anyMatch(y -> isZero(this.isBlocked(y) ? 1 : 0))).findFirst().orElse(null);
        final WorldPoint myLocation = Players.getLocal().getWorldLocation();
        if (isNotNull(stone)) {
            WorldPoint freeTile = stone.getWorldLocation().dx(1);
            for (final WorldPoint candidate : this.getAdjacentPoints(stone)) {
                if (isZero(this.isBlocked(candidate) ? 1 : 0)) {
                    freeTile = candidate;
                }
            }
            if (isTrue(myLocation.equals(freeTile) ? 1 : 0)) {
                this.autoTOA.resetState();
                return false;
            }
            this.walkTo(freeTile, this::isSafeTile);
            return true;
        }
        final NPC boulder = NPCs.getNearest(x -> !(isNotEqual(x.getId(), BOULDER_ID_B) && !isEqual(x.getId(), BOULDER_ID_C)));
        if (isNotNull(boulder)) {
            if (isNotNull(this.target) && isZero(this.target.needsAttack ? 1 : 0)) {
                final WorldPoint center = this.target.getMoveTarget();
                final List<WorldPoint> occupied = this.getOccupiedTiles();
                final WorldPoint nextTile = center.createWorldArea(2).toWorldPointList().stream().filter(x -> isZero(containsTile(occupied, x) ? 1 : 0)).min(Comparator.comparingInt(x -> x.distanceTo(center))).orElse(null);
                final WorldArea bossArea = this.getNearestWaveNpc().getWorldArea();
                this.walkTo(nextTile, x -> isZero(containsTile(occupied, x) ? 1 : 0) && isZero(bossArea.isInMeleeDistance(x) ? 1 : 0) && isGreaterThan(bossArea.distanceTo2D(x), 1));
                return true;
            }
            final NPC nearestStone = stones.stream().min(Comparator.comparingDouble(x -> x.distanceTo(boulder))).orElse(null);
            if (isNull(nearestStone)) {
                return isNull(this.getNearestTargetNpc());
            }
            for (final WorldPoint spot : this.getAdjacentPoints(nearestStone)) {
                if (isLessOrEqual(boulder.distanceTo(spot), MAX_PUSH_DISTANCE) && (!isNotNull(this.target) || isTrue(this.target.needsAttack ? 1 : 0))) {
                    this.prepareInteraction();
                    boulder.interact(ClearBoulderTask.menuActions[0]);
                    return true;
                }
            }
            return true;
        }
        else {
            if (isNull(this.target)) {
                this.target = this.findBestTarget(SEARCH_RADIUS);
                return true;
            }
            final NPC jug = this.target.getJug();
            if (isNull(jug)) {
                return false;
            }
            if (isNull(this.target.getBoulder())) {
                return false;
            }
            final WorldPoint moveTarget = this.target.getMoveTarget();
            if (isTrue(myLocation.equals(moveTarget) ? 1 : 0)) {
                if (isLessThan(jug.getWorldLocation().distanceTo(this.target.getTowards()), 2) && isTrue(this.target.needsAttack ? 1 : 0)) {
                    jug.interact(ClearBoulderTask.menuActions[1]);
                }
                else {
                    jug.interact(ClearBoulderTask.menuActions[2]);
                }
            }
            else {
                this.walkTo(moveTarget, this::isSafeTile);
            }
            return true;
        }
    }

    // Collects candidate solutions for every stone and returns the cheapest usable one.
    private BoulderSolution findBestTarget(final int radius) {
        final List<NPC> stones = NPCs.getAll(new int[]{11737});
        if (isTrue(stones.isEmpty() ? 1 : 0)) {
            return null;
        }
        final List<BoulderSolution> solutions = new ArrayList<BoulderSolution>();
        Players.getLocal();
        final List<NPC> boulders = NPCs.getAll(new int[]{BOULDER_ID_A});
        for (final NPC stone : stones) {
            for (final WorldPoint spot : this.getAdjacentPoints(stone)) {
                if (isZero(this.isBlocked(spot) ? 1 : 0)) {
                    solutions.add(new BoulderSolution(stone, null, stone.getWorldLocation(), false, false));
                }
            }
            final NPC boulder = boulders.stream().filter(x -> isLessOrEqual(x.getWorldLocation().distanceTo(stone), radius)).filter(x -> !(isNotEqual(x.getWorldY(), stone.getWorldY()) && !isEqual(x.getWorldX(), stone.getWorldX()))).min(Comparator.comparingInt(x -> x.distanceTo(Players.getLocal()))).orElse(null);
            if (isNotNull(boulder)) {
                final BoulderSolution solution = new BoulderSolution(stone, boulder, stone.getWorldLocation(), false, false);
                if (isTrue(this.isBlocked(solution.getMoveTarget()) ? 1 : 0)) {
                    continue;
                }
                solutions.add(solution);
            }
        }
        for (final NPC stone : stones) {
            final NPC boulder = boulders.stream().filter(x -> isLessOrEqual(x.getWorldLocation().distanceTo(stone), radius)).filter(x -> isEqual(Math.abs(x.getWorldX() - stone.getWorldX()), Math.abs(x.getWorldY() - stone.getWorldY()))).min(Comparator.comparingInt(x -> x.distanceTo(Players.getLocal()))).orElse(null);
            if (isNotNull(boulder)) {
                final BoulderSolution solution = new BoulderSolution(stone, boulder, stone.getWorldLocation(), true, false);
                if (isTrue(this.isBlocked(solution.getMoveTarget()) ? 1 : 0)) {
                    continue;
                }
                solutions.add(solution);
            }
        }
        for (final NPC stone : stones) {
            for (final WorldPoint pos : this.getNearbyPoints(stone)) {
                final NPC boulder = boulders.stream().filter(x -> isLessOrEqual(x.getWorldLocation().distanceTo(pos), radius)).filter(x -> !(isNotEqual(x.getWorldX(), pos.getWorldX()) && !isEqual(x.getWorldY(), pos.getWorldY()))).min(Comparator.comparingInt(x -> x.distanceTo(Players.getLocal()))).orElse(null);
                if (isNotNull(boulder)) {
                    final BoulderSolution solution = new BoulderSolution(stone, boulder, pos, false, true);
                    if (isTrue(this.isBlocked(solution.getMoveTarget()) ? 1 : 0)) {
                        continue;
                    }
                    solutions.add(solution);
                }
            }
        }
        final WorldPoint myLocation = Players.getLocal().getWorldLocation();
        return solutions.stream().filter(x -> isZero((x.needsAttack && !isGreaterThan(x.towards.distanceTo(x.jug), 1)) ? 1 : 0)).min(Comparator.comparingInt(x -> x.towards.distanceTo(myLocation) + x.jug.getWorldLocation().distanceTo(x.boulder))).orElse(null);
    }

    private List<WorldPoint> getNearbyPoints(final NPC stone) {
        final WorldPoint center = stone.getWorldLocation();
        final WorldPoint northish = center.getWorldLocation().dy(1);
        final WorldPoint southish = center.getWorldLocation().dy(-1);
        return List.of(center.dx(1), center.dx(2), center.dx(3), center.dx(4), northish.dx(1), northish.dx(2), northish.dx(3), northish.dx(4), southish.dx(1), southish.dx(2), southish.dx(3), southish.dx(4));
    }

    private List<WorldPoint> getAdjacentPoints(final NPC stone) {
        final WorldPoint center = stone.getWorldLocation();
        return List.of(center.dx(1), center.dx(2), center.dx(3));
    }

    private static boolean isNull(final Object object) {
        return object == null;
    }

    private static boolean isTrue(final int value) {
        return value != 0;
    }

    private static boolean isEqual(final int first, final int second) {
        return first == second;
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static boolean isNotEqual(final int first, final int second) {
        return first != second;
    }

    private static boolean isNotNull(final Object object) {
        return object != null;
    }

    private static boolean isGreaterThan(final int first, final int second) {
        return first > second;
    }

    private static boolean isLessThan(final int first, final int second) {
        return first < second;
    }

    private static boolean isLessOrEqual(final int first, final int second) {
        return first <= second;
    }

   private static String[] menuActions;

    static {
        initMenuActions();
    }

    private static void initMenuActions() {
        menuActions = new String[3];
        menuActions[0] = decryptAes("", "");
        menuActions[1] = xorDecode("", "");
        menuActions[2] = decryptAes("", "");
    }

    private static String decryptAes(final String encrypted, final String seed) {
        try {
            final SecretKeySpec key1 = new SecretKeySpec(MessageDigest.getInstance("").digest(seed.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(2, key1);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String decoded, final String key) {
        decoded = new String(Base64.getDecoder().decode(decoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyArr = key.toCharArray();
        int ki = 0;
        final char[] array;
        final int length = (array = decoded.toCharArray()).length;
        int i = 0;
        while (isLessThan(i, length)) {
            final char oldChar = array[i];
            sb.append((char)(oldChar ^ keyArr[ki++ % keyArr.length]));
            ++i;
        }
        return String.valueOf(sb);
    }
}
