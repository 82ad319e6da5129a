package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving to right spot with charging", priority = 100, register = true)
public class ChargeSpotTask extends ObeliskSetupTask {

    /**
     * The two spots differ by one in y, so the step is onto a neighbouring tile.
     */
    private static final Point firstSpot = new Point(34, 34);
    private static final Point secondSpot = new Point(34, 35);

    private static final int chargingObjectId = 45750;

    /**
     * Set when an object with chargingObjectId spawns, and cleared on the local player's death or on
     * reset.
     */
    private boolean charging = false;

    @Inject
    protected ChargeSpotTask(Client client, PluginContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }

    @Subscribe
    public void onActorDeath(ActorDeath death) {
        if (death.getActor().equals(Players.getLocal()))
            charging = false;
    }

    @Override
    public void reset() {
        charging = false;
    }

    @Override
    public boolean execute() {
        WorldPoint first = toWorldPoint(firstSpot);

        // While charging, nothing happens unless the player stands on the first spot, so the step
        // to the second spot only ever starts from there.
        if (charging && !Players.getLocal().getWorldLocation().equals(first))
            return false;

        // While charging, step from the first spot onto the second one
        if (charging) {
            WorldPoint second = toWorldPoint(secondSpot);
            if (Players.getLocal().getWorldLocation().equals(second))
                return false;

            Movement.setDestination(second);
            return true;
        }

        // When not charging, the task walks to the first spot and yields once the player is on it.
        if (Players.getLocal().getWorldLocation().equals(first))
            return false;

        Movement.setDestination(first);
        return true;
    }

    @Subscribe
    public void onObjectSpawned(final GameObjectSpawned e) {
        // Any spawn of this id sets the flag, wherever it appears.
        if (e.getGameObject().getId() == chargingObjectId)
            charging = true;
    }

    @Override
    protected boolean hasTarget() {
        return true;
    }

    private static String[] stringTable;

    static {
        initStringTable();
    }

    /**
     * Filled once when the class loads. An entry is null if its decryption fails.
     */
    private static void initStringTable() {
        stringTable = new String[2];
        stringTable[0] = decrypt("vmeShdQaZlE=", "eDjsK");
        stringTable[1] = decrypt("RSBrTyWiCd4=", "mjThi");
    }

    // Base64 Blowfish text, keyed with the MD5 digest of the given key
    private static String decrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isNpcReachable() {
        // True only when no NPC matches both the name fragment and the action.
        return NPCs.getNearest(npc -> npc.getName().contains(stringTable[0]) && npc.hasAction(new String[]{stringTable[1]})) == null;
    }

    @Override
    public boolean interactWithObject() {
        // The task never uses the room's object.
        return false;
    }
}
