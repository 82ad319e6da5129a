package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
    name = "Dodging poison splat",
    priority = 160
)
public class PoisonSplatDodger extends AbstractWaveTask {

    @Inject
    protected PoisonSplatDodger(Client client,
                                PluginContext ctx,
                                TOAConfig config) {
        super(client, ctx, config);
    }

    @Override
    public boolean isWaveComplete() {
        Player local = Players.getLocal();
        List<WorldPoint> poisons = getProjectileTargets();

        if (poisons.isEmpty() || !poisons.stream().anyMatch(p -> p.equals(local.getWorldLocation()))) {
            return false;
        }

        Log.info(strings[ints[0]]);

        // Closest walkable tile without poison that keeps some distance from the boss
        var safePoint = local.getWorldArea().offset(12).toWorldPointList()
            .stream()
            .filter(point -> !poisons.stream().anyMatch(poison -> poison.equals(point)))
            .filter(Reachable::isWalkable)
            .filter(point -> point.distanceTo(getNearestWaveNpc()) > 4)
            .min(Comparator.comparingInt(point -> point.distanceTo2D(local.getWorldLocation())))
            .orElse(null);

        if (Objects.isNull(safePoint)) return false;

        List<TileObject> obstacles = getWaveObjects();

        Movement.setDestination(
            findReachablePoint(
                local.getWorldLocation(),
                safePoint,
                point -> obstacles.stream().noneMatch(object -> point.equals(object.getWorldLocation()))
                    && !poisons.contains(point)
            )
        );

        return true;
    }

    static {
        initInts();
        initStrings();
    }

    private static String decrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec =
                    new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            String str = "DES";
            Cipher cipher = Cipher.getInstance(str);
            int n = 2;
            cipher.init(n, keySpec);
            String s =
                    new String(
                            cipher.doFinal(Base64.getDecoder().decode(encrypted
                                    .getBytes(StandardCharsets.UTF_8))),
                            StandardCharsets.UTF_8);
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        strings = new String[ints[2]];
        strings[ints[0]] = decrypt("mm2c8UKefxTeVpdwt6EIfhJfXeOGUEG1Bn90sgi2k6s=", "Aawlr");
    }

    private static void initInts() {
        ints = new int[6];
        ints[0] = 0;
        ints[1] = 12;
        ints[2] = 1;
        ints[3] = 4;
        ints[4] = 8;
        ints[5] = 2;
    }

    private static String[] strings;

    private static int[] ints;
}
