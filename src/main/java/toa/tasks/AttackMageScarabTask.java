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

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking mage scarab", priority = 25, blocking = true)
public class AttackMageScarabTask extends SwarmTask
{

    private static int[] ints;
    private static String[] strings;

    static
    {
        initIntConstants();
        initStringTable();
    }

    private static boolean isNotNull(final Object o)
    {
        return o != null;
    }

    private static boolean isNull(final Object o)
    {
        return o == null;
    }

    private static void initIntConstants()
    {
        (AttackMageScarabTask.ints = new int[4])[0] = ((0x5A ^ 0x2A ^ (0x17 ^ 0x4A)) & (0xA3 ^ 0xC6 ^ (0x1E ^ 0x56) ^ -" ".length()));
        AttackMageScarabTask.ints[1] = " ".length();
        AttackMageScarabTask.ints[2] = "  ".length();
        AttackMageScarabTask.ints[3] = (0x80 ^ 0x88);
    }

    private static void initStringTable()
    {
        AttackMageScarabTask.strings = new String[AttackMageScarabTask.ints[2]];
        AttackMageScarabTask.strings[AttackMageScarabTask.ints[0]] = decryptDes("", "");
        AttackMageScarabTask.strings[AttackMageScarabTask.ints[1]] = decryptDes("", "");
    }

    @Override
    protected boolean performStep()
    {
        final NPC npc = NPCs.getNearest(e -> isNonZero(e.getName().equals(AttackMageScarabTask.strings[AttackMageScarabTask.ints[1]]) ? 1 : 0) && isZero(e.isDead() ? 1 : 0));
        if (isNull(npc))
        {
            return AttackMageScarabTask.ints[0] != 0;
        }
        final Actor interacting = Players.getLocal().getInteracting();
        if (isNotNull(interacting) && isNonZero(interacting.equals(npc) ? 1 : 0))
        {
            return AttackMageScarabTask.ints[1] != 0;
        }
        this.prepareInteraction();
        npc.interact(AttackMageScarabTask.strings[AttackMageScarabTask.ints[0]]);
        return AttackMageScarabTask.ints[1] != 0;
    }

    @Inject
    protected AttackMageScarabTask(final Client client, final PluginContext pluginContext, final TOAConfig config)
    {
        super(client, pluginContext, config);
    }

    private static String decryptDes(String encrypted, final String key)
    {
        try
        {
            SecretKeySpec sk = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), AttackMageScarabTask.ints[3]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(AttackMageScarabTask.ints[2], sk);
            byte[] original = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(original, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(final int n)
    {
        return n != 0;
    }

    private static boolean isZero(final int n)
    {
        return n == 0;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup()
    {
        return config.kephriMager();
    }

}
