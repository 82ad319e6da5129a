package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Running water", priority = 50, register = true)
public class RunningWaterTask extends GearTask
{

    private static final int sourceObjectId;
    private static final int fountainObjectId;
    private static final int bucketItemId;

    static
    {
        initIntConstants();
        initStrings();
        sourceObjectId = RunningWaterTask.ints[9];
        fountainObjectId = RunningWaterTask.ints[10];
        bucketItemId = RunningWaterTask.ints[11];
    }

    private static String xorDecode(final String encoded, final String key)
    {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = RunningWaterTask.ints[2];
        char[] array;
        for (int length = (array = decoded.toCharArray()).length, i = RunningWaterTask.ints[2]; isLessThan(i, length); ++i)
        {
            char c = array[i];
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(sb);
    }

    private TileObject findWaterSource()
    {
        return TileObjects.getNearest(obj ->
        {
            if (isTrue(obj.getName().equals(RunningWaterTask.strings[RunningWaterTask.ints[7]]) ? 1 : 0))
            {
                String[] actions = new String[RunningWaterTask.ints[3]];
                actions[RunningWaterTask.ints[2]] = RunningWaterTask.strings[RunningWaterTask.ints[8]];
                return obj.hasAction(actions);
            }
            return false;
        });
    }

    private static void initStrings()
    {
        RunningWaterTask.strings = new String[RunningWaterTask.ints[12]];
        RunningWaterTask.strings[RunningWaterTask.ints[2]] = decryptAes("", "");
        RunningWaterTask.strings[RunningWaterTask.ints[3]] = decryptDes("", "");
        RunningWaterTask.strings[RunningWaterTask.ints[5]] = xorDecode("", "");
        RunningWaterTask.strings[RunningWaterTask.ints[6]] = decryptAes("", "");
        RunningWaterTask.strings[RunningWaterTask.ints[7]] = decryptAes("", "");
        RunningWaterTask.strings[RunningWaterTask.ints[8]] = decryptDes("", "");
    }

    private static boolean isNull(final Object o)
    {
        return o == null;
    }

    private boolean collectItems()
    {
        if (isNull(this.findWaterSource()))
        {
            return RunningWaterTask.ints[2] != 0;
        }
        if (isTrue(Inventory.isFull() ? 1 : 0))
        {
            this.useCheapestConsumable();
            return RunningWaterTask.ints[3] != 0;
        }
        final int[] ids = new int[RunningWaterTask.ints[3]];
        ids[RunningWaterTask.ints[2]] = RunningWaterTask.ints[4];
        final TileItem bucket = TileItems.getNearest(ids);
        if (isNotNull(bucket))
        {
            bucket.interact(RunningWaterTask.strings[RunningWaterTask.ints[6]]);
            return RunningWaterTask.ints[3] != 0;
        }
        return RunningWaterTask.ints[2] != 0;
    }

    private static boolean isNotSame(final Object o, final Object o2)
    {
        return o != o2;
    }

    private static String decryptAes(String encrypted, String key)
    {
        try
        {
            SecretKeySpec sk = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(RunningWaterTask.ints[5], sk);
            byte[] original = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(original, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    @Subscribe
    public void onChatMessage(final ChatMessage e)
    {
        if (isNotSame(e.getType(), ChatMessageType.GAMEMESSAGE))
        {
            return;
        }
        final String message = e.getMessage();
        if (isTrue(message.contains(RunningWaterTask.strings[RunningWaterTask.ints[3]]) ? 1 : 0))
        {
            this.waitingForRefill = (RunningWaterTask.ints[3] != 0);
        }
        else if (isTrue(message.contains(RunningWaterTask.strings[RunningWaterTask.ints[5]]) ? 1 : 0))
        {
            this.waitingForRefill = (RunningWaterTask.ints[2] != 0);
        }
    }

    private static void initIntConstants()
    {
        (RunningWaterTask.ints = new int[14])[0] = (0x38 ^ 0xD ^ (0x89 ^ 0x94));
        RunningWaterTask.ints[1] = (0x4E ^ 0x63);
        RunningWaterTask.ints[2] = (0x5E ^ 0x32 ^ (0x69 ^ 0x18)) & (119 + 151 - 147 + 44 ^ 110 + 46 - -22 + 8 ^ -" ".length());
        RunningWaterTask.ints[3] = " ".length();
        RunningWaterTask.ints[4] = (-(~0x7038 & 0x7579) & (~0x20 & 0x6FFF));
        RunningWaterTask.ints[5] = "  ".length();
        RunningWaterTask.ints[6] = "   ".length();
        RunningWaterTask.ints[7] = (0xC ^ 0x8);
        RunningWaterTask.ints[8] = (0x81 ^ 0x84);
        RunningWaterTask.ints[9] = (-(~0x2820 & 0x6825) & (~0x10A0 & 0x75FF));
        RunningWaterTask.ints[10] = (~0x40A4 & 0xF1FF);
        RunningWaterTask.ints[11] = (~0x90 & 0xB1F7);
        RunningWaterTask.ints[12] = (117 + 106 - 103 + 75 ^ 142 + 134 - 139 + 60);
        RunningWaterTask.ints[13] = (14 + 145 - 22 + 67 ^ 4 + 10 - -80 + 102);
    }

    private boolean useItemOnNpc()
    {
        final int[] npcIds = new int[RunningWaterTask.ints[3]];
        npcIds[RunningWaterTask.ints[2]] = this.getTargetNpcId();
        final NPC target = NPCs.getNearest(npcIds);
        if (isNull(target))
        {
            return RunningWaterTask.ints[2] != 0;
        }
        final int[] itemIds = new int[RunningWaterTask.ints[3]];
        itemIds[RunningWaterTask.ints[2]] = RunningWaterTask.ints[4];
        final Item bucket = Inventory.getFirst(itemIds);
        if (isNull(bucket))
        {
            return RunningWaterTask.ints[2] != 0;
        }
        bucket.useOn(target);
        return RunningWaterTask.ints[3] != 0;
    }

    @Override
    public boolean execute()
    {
        final int[] ids = new int[RunningWaterTask.ints[3]];
        ids[RunningWaterTask.ints[2]] = RunningWaterTask.ints[4];
        if (isZero(Inventory.contains(ids) ? 1 : 0))
        {
            this.phase = RunningWaterTask.ints[2];
            return this.collectItems();
        }
        final WorldPoint point = toWorldPoint(this.anchorPoint);
        if (isZero(point.equals(Players.getLocal().getWorldLocation()) ? 1 : 0) && isZero(this.phase))
        {
            Log.info(RunningWaterTask.strings[RunningWaterTask.ints[2]]);
            Movement.setDestination(point);
            return RunningWaterTask.ints[3] != 0;
        }
        if (isTrue(point.equals(Players.getLocal().getWorldLocation()) ? 1 : 0))
        {
            this.phase = RunningWaterTask.ints[3];
        }
        if (isZero(this.waitingForRefill ? 1 : 0))
        {
            return this.useItemOnObject();
        }
        return this.useItemOnNpc();
    }

    private static boolean isTrue(final int n)
    {
        return n != 0;
    }

    private static boolean isLessThan(final int n, final int n2)
    {
        return n < n2;
    }

    private Point anchorPoint;
    private boolean waitingForRefill;
    private int phase;
    private static int[] ints;
    private static String[] strings;

    @Inject
    protected RunningWaterTask(final Client client, final PluginContext pluginContext, final TOAConfig config)
    {
        super(client, pluginContext, config);
        this.anchorPoint = new Point(RunningWaterTask.ints[0], RunningWaterTask.ints[1]);
        this.phase = RunningWaterTask.ints[2];
    }

    private boolean useItemOnObject()
    {
        final TileObject source = this.findWaterSource();
        if (isNull(source))
        {
            return RunningWaterTask.ints[2] != 0;
        }
        final int[] ids = new int[RunningWaterTask.ints[3]];
        ids[RunningWaterTask.ints[2]] = RunningWaterTask.ints[4];
        final Item bucket = Inventory.getFirst(ids);
        if (isNull(bucket))
        {
            return RunningWaterTask.ints[2] != 0;
        }
        bucket.useOn(source);
        return RunningWaterTask.ints[3] != 0;
    }

    private static boolean isZero(final int n)
    {
        return n == 0;
    }

    private static String decryptDes(String encrypted, String key)
    {
        try
        {
            SecretKeySpec sk = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), RunningWaterTask.ints[13]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(RunningWaterTask.ints[5], sk);
            byte[] original = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(original, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNotNull(final Object o)
    {
        return o != null;
    }

}
