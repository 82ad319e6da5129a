package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.NPC;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Looting chest room", priority = 1000, blocking = true)
public class LootingChestRoom extends BaseTask
{
    @Inject
    protected LootingChestRoom(Client client, PluginContext gearSwapHelper, TOAConfig config)
    {
        super(client, gearSwapHelper, config);
    }

    private static final int chestId = 46220;
    private static final int widgetGroup = 771;
    private static final int widgetChild = 4;
    private static final int roomObjectId = 44942;

    private static final String[] strings = new String[12];

    static
    {
        strings[0] = cipherDecrypt("", "");
        strings[1] = xorDecrypt("", "");
        strings[2] = desDecrypt("", "");
        strings[3] = cipherDecrypt("", "");
        strings[4] = desDecrypt("", "");
        strings[5] = desDecrypt("", "");
        strings[6] = desDecrypt("", "");
        strings[7] = cipherDecrypt("", "");
        strings[8] = desDecrypt("", "");
        strings[9] = cipherDecrypt("", "");
        strings[10] = xorDecrypt("", "");
        strings[11] = cipherDecrypt("", "");
    }

    private boolean looted;

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup()
    {
        return null;
    }

    @Override
    public int getRegionId()
    {
        return 14672;
    }

    @Override
    public boolean hasTarget()
    {
        return TileObjects.getNearest(roomObjectId) != null;
    }

    @Override
    public boolean isNpcReachable()
    {
        return TileObjects.getNearest(obj -> obj.getId() == 29994 && obj.hasAction(strings[11])) == null
                && looted;
    }

    @Override
    public void reset()
    {
        looted = false;
    }

    @Override
    public boolean execute()
    {
        Widget widget = Widgets.get(widgetGroup, widgetChild);
        ItemContainer rewardChest = client.getItemContainer(InventoryID.TOA_REWARD_CHEST);
        if (Widgets.isVisible(widget) && rewardChest != null)
        {
            boolean empty = true;

            for (Item item : rewardChest.getItems())
            {
                if (item.getId() > 1) empty = false;
            }

            looted = empty;
            widget.interact(strings[0]);
            return true;
        }

        var htmChest = TileObjects.getNearest(obj -> obj.getId() == 29994 && obj.hasAction(strings[10]));
        var toaChest = TileObjects.getNearest(obj -> List.of(44787, 44788, 44789).contains(obj.getId()) && obj.hasAction(strings[9]));

        if (htmChest == null && toaChest == null)
        {
            var chest = TileObjects.getNearest(obj -> obj.getId() == chestId);

            // Fall back to matching the object by name
            if (chest == null)
            {
                chest = TileObjects.getNearest(obj -> obj.getName().toLowerCase().contains(strings[8]));
                if (chest == null)
                {
                    return false;
                }
            }
            chest.interact(strings[1], strings[2]);
            return true;
        }

        if (htmChest != null) htmChest.interact(strings[3]);
        else toaChest.interact(strings[4]);
        return true;
    }

    @Override
    public boolean interactWithNpc()
    {
        if (Dialog.isViewingOptions())
        {
            Dialog.chooseOption(strings[5]);
            sleep(5);
            return true;
        }

        if (Dialog.canContinue())
        {
            Dialog.continueSpace();
            return true;
        }

        NPC npc = NPCs.getNearest(strings[6]);
        if (npc == null)
        {
            return false;
        }

        npc.interact(strings[7]);
        return true;
    }

    // Base64-decodes the data, then XORs it with the key repeated over its length
    private static String xorDecrypt(String data, String key)
    {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray())
        {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    // Decrypts Base64 data with a key derived from a digest of the key string
    private static String cipherDecrypt(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts Base64 data with DES, keyed by the first 8 bytes of a digest of the key string
    private static String desDecrypt(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
