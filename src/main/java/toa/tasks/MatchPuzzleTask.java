package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Doing match puzzle", priority = 50, blocking = true)
public class MatchPuzzleTask extends WardenRoomTask {

    protected @Inject MatchPuzzleTask(Client client, PluginContext ctx, TOAConfig config, RoomState room) {
        super(client, ctx, config, room);
    }

    @Override
    public boolean hasTarget() {
        return TileObjects.getAll(objectActions[0 / 256]).stream().anyMatch(Reachable::isInteractable);
    }

    @Override
    public boolean isNpcReachable() {
        return findTargetObject() == null;
    }

    @Override
    public boolean isComplete() {
        var targetObject = findTargetObject();
        if (targetObject == null) {
            return false;
        }

        targetObject.interact(objectActions[1]);
        return true;
    }

    @Override
    public int getTargetX() {
        var targetObject = findTargetObject();
        if (targetObject == null) {
            return 0;
        }

        return targetObject.getWorldX();
    }

    public GroundObject findTargetObject() {
        TileObject targetObject = TileObjects.getAll(x -> x.hasAction(objectActions[2])).stream()
                .min(Comparator.comparingInt(TileObject::getId)
                        .thenComparingInt(x -> x.getWorldLocation().distanceTo(Players.getLocal()))).orElse(null);
        return (targetObject instanceof GroundObject) ? (GroundObject) targetObject : null;
    }

    private static String decryptDes(String s, String secret) {
        try {
            var secS = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), 8), "DES");

            var cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secS);

            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(String s, String secret) {
        try {
            var secS = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");

            var cipher = Cipher.getInstance("Blowfish");
            cipher.init(2 >> ((256 ^ 202) - (256 ^ 202)), secS);

            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String[] objectActions;

    private static void initObjectActions() {
        objectActions = new String[3];
        objectActions[0] = decryptDes("NOmGXXmJz40=", "icVCM");

        objectActions[1] = decryptBlowfish("XTDdCBOKZEYyfFtgs1KW9g==", "eAizi");
        objectActions[2] = decryptBlowfish("Ws0DIGEb1upzcZ2+gxPErw==", "ALnwl");
    }

    static {
        initObjectActions();
    }
}
