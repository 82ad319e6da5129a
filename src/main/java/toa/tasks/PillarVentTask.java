package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Doing task",
        priority = 50,
        blocking = true,
        register = true
)
public class PillarVentTask extends TOAObjectTask {
    private static final int PILLAR_OBJECT_ID = 45494;
    private static final int VENT_OBJECT_ID = 45499;
    private static final int GRAPHICS_OBJECT_ID = 2134;

    private static String[] strings;

    private RoomVariant variant;

    // Encrypted texts for chat matching and object/item interactions
    static {
        strings = new String[5];
        strings[0] = decryptDes("", "");
        strings[1] = decryptXor("", "");
        strings[2] = decryptCipher("", "");
        strings[3] = decryptCipher("", "");
        strings[4] = decryptCipher("", "");
    }

    @Override
    public void reset() {
        variant = null;
    }

    @Inject
    protected PillarVentTask(Client client, PluginContext gearSwap, TOAConfig config) {
        super(client, gearSwap, config);
    }


    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated graphicsObjectCreated) {
        if (graphicsObjectCreated.getGraphicsObject().getId() == GRAPHICS_OBJECT_ID)
        {
            LocalPoint localPoint = graphicsObjectCreated.getGraphicsObject().getLocation();

            WorldPoint worldPoint = WorldPoint.fromLocal(client, localPoint);

            TileObject nearestPillar = TileObjects.getNearest(worldPoint, PILLAR_OBJECT_ID);
            TileObject nearestVent = TileObjects.getNearest(worldPoint, VENT_OBJECT_ID);

            // Whichever object lies closer to the graphic decides the room variant
            if (nearestPillar != null && (nearestVent == null || nearestPillar.distanceTo(worldPoint) < nearestVent.distanceTo(worldPoint))) {
                variant = RoomVariant.PILLARS;
            } else if (nearestVent != null) {
                variant = RoomVariant.VENTS;
            }
        }
    }

    @Override
    public boolean isComplete() {
        if (variant == null) return false;

        switch (variant) {
            case PILLARS:
                handlePillars();
                break;
            case VENTS:
                handleVents();
                break;
        }

        return true;
    }

    private void handlePillars() {
        TileObject pillar = TileObjects.getNearest(PILLAR_OBJECT_ID);
        if (pillar == null) return;

        WorldPoint playerPos = Players.getLocal().getWorldLocation();

        if (pillar.distanceTo(playerPos) > 3) {
            Movement.setDestination(findClosestFreeTile(playerPos, pillar.getWorldLocation()));
            return;
        }

        pillar.interact(strings[3]);
    }

    private void handleVents() {
        TileObject vent = TileObjects.getNearest(VENT_OBJECT_ID);
        if (vent == null) return;

        boolean isOnVent = Players.getLocal().getWorldLocation().equals(vent.getWorldLocation());

        if (!isOnVent) {
            Movement.setDestination(findClosestFreeTile(Players.getLocal().getWorldLocation(), vent.getWorldLocation()));
            return;
        }

        Item ventItem = Inventory.getFirst(27297);
        if (ventItem == null) return;

        ventItem.interact(strings[4]);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        return config.meleeGearAkkha();
    }

    @Override
    @Subscribe
    public void onChatMessage(ChatMessage chatMessage) {
        String message = chatMessage.getMessage();

        // Any of these messages ends the current room variant
        boolean firstResetMessage = message.contains(strings[0]);
        boolean secondResetMessage = message.contains(strings[1]);
        boolean thirdResetMessage = message.contains(strings[2]);

        if (firstResetMessage || secondResetMessage || thirdResetMessage) {
            variant = null;
        }
    }

    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(sb);
    }

    private static String decryptCipher(String data, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
