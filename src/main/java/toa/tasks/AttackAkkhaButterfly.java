package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Attacking Akkha (Butterfly)")
public class AttackAkkhaButterfly extends AkkhaTask
{
    private static int[] CONSTANTS;
    private static final String[] STRINGS;
    private int startIndex;

    @Override
    public boolean execute()
    {
        if (isZero(this.isActive() ? 1 : 0))
        {
            return AttackAkkhaButterfly.CONSTANTS[0] != 0;
        }
        if (isNonZero(Players.getLocal().isMoving() ? 1 : 0))
        {
            this.onPlayerMoving();
        }
        final MovementPattern pattern = this.getMovementPattern();
        if (isNull(pattern))
        {
            return AttackAkkhaButterfly.CONSTANTS[0] != 0;
        }
        WorldPoint worldPoint = null;
        for (int i = AttackAkkhaButterfly.CONSTANTS[0]; isLess(i, pattern.getPath().size()); ++i)
        {
            if (isNonZero(this.toWorldPoint(pattern.getPath().get(i)).equals(Players.getLocal().getWorldLocation()) ? 1 : 0))
            {
                // Next tile of the path after the one the player stands on
                worldPoint = this.toWorldPoint(pattern.getPath().get((i + AttackAkkhaButterfly.CONSTANTS[1]) % pattern.getPath().size()));
                break;
            }
        }
        NPC nearest = this.getBoss();
        if (isZero(this.isAttackable(nearest) ? 1 : 0))
        {
            nearest = NPCs.getNearest(this.getRoom().toWorldPoint(this.client), new String[] { AttackAkkhaButterfly.STRINGS[AttackAkkhaButterfly.CONSTANTS[0]] });
        }
        if (isNull(nearest))
        {
            return AttackAkkhaButterfly.CONSTANTS[0] != 0;
        }
        final WorldPoint worldLocation = Players.getLocal().getWorldLocation();
        final Iterator<Point> iterator = pattern.getAttackPoints().iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0))
        {
            if (isNonZero(worldLocation.equals(this.toWorldPoint(iterator.next())) ? 1 : 0))
            {
                nearest.interact(AttackAkkhaButterfly.STRINGS[AttackAkkhaButterfly.CONSTANTS[1]]);
            }
        }
        if (isNull(worldPoint) && isZero(Players.getLocal().isMoving() ? 1 : 0))
        {
            this.walkTo(this.toWorldPoint(pattern.getPath().get(AttackAkkhaButterfly.CONSTANTS[0])));
            return AttackAkkhaButterfly.CONSTANTS[1] != 0;
        }
        if (isGreater(this.getBoss().getWorldArea().distanceTo(Players.getLocal()), AttackAkkhaButterfly.CONSTANTS[2]))
        {
            return AttackAkkhaButterfly.CONSTANTS[0] != 0;
        }
        if (isNull(worldPoint))
        {
            return AttackAkkhaButterfly.CONSTANTS[0] != 0;
        }
        Movement.setDestination(worldPoint);
        return AttackAkkhaButterfly.CONSTANTS[1] != 0;
    }

    private static boolean isLess(final int n, final int n2)
    {
        return n < n2;
    }

    private static boolean isGreater(final int n, final int n2)
    {
        return n > n2;
    }

    private static boolean isZero(final int n)
    {
        return n == 0;
    }

    private static boolean isNonZero(final int n)
    {
        return n != 0;
    }

    private static boolean isNull(final Object object)
    {
        return object == null;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecialGear()
    {
        if (isZero(this.isAttackable(this.getBoss()) ? 1 : 0))
        {
            return config.shadowAttackStyle();
        }
        return super.getSpecialGear();
    }

    @Inject
    protected AttackAkkhaButterfly(final Client client, final PluginContext gearSwapHelper, final TOAConfig toaConfig)
    {
        super(client, gearSwapHelper, toaConfig);
        this.startIndex = AttackAkkhaButterfly.CONSTANTS[0];
    }

    private static void initConstants()
    {
        (CONSTANTS = new int[4])[0] = ((0x5C ^ 0x30) & ~(0x92 ^ 0x9E) & 1);
        AttackAkkhaButterfly.CONSTANTS[1] = 1;
        AttackAkkhaButterfly.CONSTANTS[2] = 2;
        AttackAkkhaButterfly.CONSTANTS[3] = 8;
    }

    private static String decrypt(final String s, final String s2)
    {
        try
        {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), AttackAkkhaButterfly.CONSTANTS[3]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(AttackAkkhaButterfly.CONSTANTS[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    static
    {
        initConstants();
        STRINGS = new String[2];
        AttackAkkhaButterfly.STRINGS[AttackAkkhaButterfly.CONSTANTS[0]] = decrypt("", "");
        AttackAkkhaButterfly.STRINGS[AttackAkkhaButterfly.CONSTANTS[1]] = decrypt("", "");
    }
}
