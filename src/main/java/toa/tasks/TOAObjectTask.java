package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Locatable;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

public abstract class TOAObjectTask extends BaseTask {

    @Inject
    protected TOAObjectTask(Client client, PluginContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }

    @Override
    public int getRegionId()
    {
        return 15186;
    }

    /**
     * Searches the tiles within two tiles of the current tile for one that holds no matching object
     * and is not the current tile, and picks the one closest to the target tile.
     *
     * @param current the current tile
     * @param target  the target tile
     * @return the best tile to move to, or the target tile if none qualifies
     */
    protected WorldPoint findClosestFreeTile(WorldPoint current, WorldPoint target)
    {
        return current.toWorldArea().offset(2).toWorldPointList().stream()
                // Skip tiles that hold a matching object
                .filter(w -> !hasObjectAt(w))
                // Skip the current tile
                .filter(w -> !w.equals(current))
                // Find the closest to our target tile
                .min(Comparator.comparingInt(w -> w.distanceTo(target))).orElse(target);
    }

    @Override
    public boolean hasTarget()
    {
        return TileObjects.getAll(strings[0]).size() <= 3;
    }

    @Override
    public boolean isNpcReachable()
    {
        return !hasTarget();
    }

    public void walkTo(WorldPoint destination)
    {
        walkTo(destination, wp -> true);
    }

    @Override
    public void walkTo(WorldPoint destination, Predicate<WorldPoint> predicate)
    {
        Set<WorldPoint> blockedTiles =
                TileObjects.getAll(strings[8]).stream().map(Locatable::getWorldLocation).collect(Collectors.toSet());

        super.walkTo(destination, wp -> !blockedTiles.contains(wp) && predicate.test(wp));
    }

    protected boolean hasObjectAt(WorldPoint worldPoint)
    {
        return TileObjects.getFirstAt(worldPoint, strings[9]) != null;
    }

    public abstract boolean isComplete();

    @Override
    public boolean interactWithNpc()
    {
        if (super.interactWithNpc())
        {
            return true;
        }

        TileObject object = TileObjects.getNearest(strings[6]);
        if (object != null)
        {
            object.interact(strings[7]);
            return true;
        }

        return false;
    }

    @Override
    public boolean execute()
    {
        TileObject altar = TileObjects.getNearest(strings[1]);
        TileObject farAltar = TileObjects.getNearest(v -> altar != null && v.getWorldX() < altar.getWorldX()
                && v.getName().equals(strings[18])
                && v.getWorldX() > client.getLocalPlayer().getWorldX());
        if (farAltar != null)
        {
            farAltar.interact(strings[2]);
            return true;
        }

        if (!Inventory.contains(27297))
        {
            if (Inventory.isFull())
            {
                useCheapestMatching(item -> !item.getName().contains(strings[17]));
                return true;
            }

            TileObject closestAltar = TileObjects.getNearest(obj -> obj.getName().equals(strings[16]) && Reachable.isInteractable(obj));
            if (closestAltar != null)
            {
                closestAltar.interact(strings[3]);
                return true;
            }
        }

        if (!Inventory.contains(i -> i.getName().toLowerCase().contains(strings[14]) && !i.getName().contains(strings[15])))
        {
            if (Inventory.isFull())
            {
                useCheapestMatching(item -> !item.getName().contains(strings[13]));
                return true;
            }

            TileObject cabinet = TileObjects.getNearest(cab -> cab.getName().equals(strings[12]) && Reachable.isInteractable(cab));
            if (cabinet != null)
            {
                cabinet.interact(strings[4]);
                return true;
            }
        }

        if (Inventory.isFull() && (!Inventory.contains(27297) || !Inventory.contains(i -> i.getName().toLowerCase().contains(strings[11]))))
        {
            Item stackable = Inventory.getFirst(i -> i.hasAction(strings[10]));
            if (stackable != null)
            {
                stackable.interact(strings[5]);
                return true;
            }
        }

        return isComplete();
    }

    private static String decodeXor(String input, String key)  {
        byte[] decodedBytes = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));

        input = new String(decodedBytes, StandardCharsets.UTF_8);

        StringBuilder output = new StringBuilder();

        char[] keyChars = key.toCharArray();
        int keyIndex = 0;

        for (char inputChar : input.toCharArray())  {
            char decodedChar = (char) (inputChar ^ keyChars[keyIndex % keyChars.length]);
            output.append(decodedChar);
            keyIndex++;
        }

        return String.valueOf(output);
    }

    private final static int key = ~0x4000 & 0x7b52;

    private static String decryptAes(String input, String key) {try {  SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");  Cipher cipher = Cipher.getInstance("");  cipher.init(Cipher.DECRYPT_MODE, secretKey);  byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));  return new String(decryptedBytes, StandardCharsets.UTF_8);} catch(Exception ignored) {  ignored.printStackTrace();}return null;}

    private static String decryptDes(String input, String key)
    {
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 29 - 21), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
        catch (Exception ignored)
        {
            ignored.printStackTrace();
        }

        return null;
    }

    // Decoded string constants used by this task
    private static String[] strings;

    static
    {
        initStrings();
    }

    private static void initStrings()
    {
        strings = new String[19];
        strings[0] = decryptDes("", "");
        strings[1] = decodeXor("", "");
        strings[2] = decodeXor("", "");
        strings[3] = decodeXor("", "");
        strings[4] = decryptAes("", "");
        strings[5] = decodeXor("", "");
        strings[6] = decryptAes("", "");
        strings[7] = decryptAes("", "");
        strings[8] = decryptAes("", "");
        strings[9] = decryptDes("", "");
        strings[10] = decryptAes("", "");
        strings[11] = decryptDes("", "");
        strings[12] = decodeXor("", "");
        strings[13] = decryptDes("", "");
        strings[14] = decryptDes("", "");
        strings[15] = decryptAes("", "");
        strings[16] = decodeXor("", "");
        strings[17] = decryptAes("", "");
        strings[18] = decryptAes("", "");
    }
}
