package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Skipping Akkha DPS", priority = 150, blocking = true, register = true)
public class SkipAkkhaDps extends AkkhaTask
{
    private static final String NPC_NAME;
    private static final int ANIMATION_ID;
    private static final int NPC_ID;
    private static int[] CONSTANTS;
    private boolean finished;
    private int attempts;

    private static boolean isEqual(int left, int right)
    {
        return left == right;
    }

    static
    {
        initConstants();
        NPC_NAME = decode("", "");
        ANIMATION_ID = CONSTANTS[5];
        NPC_ID = CONSTANTS[2];
    }

    @Inject
    protected SkipAkkhaDps(final Client client, final PluginContext gearSwapHelper, final TOAConfig toaConfig)
    {
        super(client, gearSwapHelper, toaConfig);
    }

    private static String decode(String s, final String s2)
    {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = SkipAkkhaDps.CONSTANTS[0];
        final char[] charArray2 = s.toCharArray();
        for (int length = charArray2.length, i = SkipAkkhaDps.CONSTANTS[0]; isLess(i, length); ++i)
        {
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(sb);
    }

    private static boolean isLess(final int left, final int right)
    {
        return left < right;
    }

    private static boolean isNotEqual(final int left, final int right)
    {
        return left != right;
    }

    private static boolean isGreater(final int left, final int right)
    {
        return left > right;
    }

    private static boolean isNonZero(final int value)
    {
        return value != 0;
    }

    private static boolean isNull(final Object object)
    {
        return object == null;
    }

    private static boolean isNotNull(final Object object)
    {
        return object != null;
    }

    @Override
    public boolean execute()
    {
        final AkkhaArea room = this.getRoom();
        if (isNull(room))
        {
            return SkipAkkhaDps.CONSTANTS[0] != 0;
        }
        final WorldPoint point = room.toWorldPoint(this.client);
        final NPC nearest = NPCs.getNearest(point, npc ->
        {
            int n;
            if (isNonZero(npc.getName().equals(SkipAkkhaDps.NPC_NAME) ? 1 : 0) && isLess(npc.getWorldLocation().distanceTo(point), SkipAkkhaDps.CONSTANTS[6]))
            {
                n = (SkipAkkhaDps.CONSTANTS[1] & 1);
            }
            else
            {
                n = (SkipAkkhaDps.CONSTANTS[0] & 1);
            }
            return (n & 1) != 0x0;
        });
        if (isNotNull(nearest) && !isNonZero(nearest.isDead() ? 1 : 0))
        {
            final NPC nearest2 = NPCs.getNearest(new int[] { SkipAkkhaDps.CONSTANTS[2] });
            if (isNotNull(nearest2) && !isEqual(nearest2.getHealthRatio(), SkipAkkhaDps.CONSTANTS[3]))
            {
                if (isNull(this.getBoss()))
                {
                    return SkipAkkhaDps.CONSTANTS[0] != 0;
                }
                if (isLess(nearest2.getHealthRatio() + SkipAkkhaDps.CONSTANTS[4], nearest2.getHealthScale()) && isNotEqual(nearest.getAnimation(), SkipAkkhaDps.CONSTANTS[5]))
                {
                    return SkipAkkhaDps.CONSTANTS[0] != 0;
                }
                final WorldArea worldArea = nearest.getWorldArea();
                final WorldPoint closest = worldArea.toWorldPointList().stream().min(Comparator.comparingDouble(tile -> tile.distanceTo2DHypotenuse(point))).orElse(null);
                if (isNull(closest))
                {
                    return SkipAkkhaDps.CONSTANTS[0] != 0;
                }
                final WorldPoint farthest = worldArea.toWorldPointList().stream().max(Comparator.comparingDouble(tile -> tile.distanceTo2DHypotenuse(point))).orElse(null);
                if (isNull(farthest))
                {
                    return SkipAkkhaDps.CONSTANTS[0] != 0;
                }
                // Closest tile of the NPC's area, or the farthest one once the animation is past its first frame
                WorldPoint destination = closest;
                if (isGreater(nearest.getAnimationFrame(), SkipAkkhaDps.CONSTANTS[1]))
                {
                    destination = farthest;
                }
                Movement.setDestination(destination);
                return SkipAkkhaDps.CONSTANTS[1] != 0;
            }
            return SkipAkkhaDps.CONSTANTS[0] != 0;
        }
        return SkipAkkhaDps.CONSTANTS[0] != 0;
    }

    private static void initConstants()
    {
        (CONSTANTS = new int[7])[0] = (((0x5C ^ 0x3A) & ~(0xBC ^ 0x8E)) & ((0x6B ^ 0x3C) & ~(0x20 ^ 0x57) & 1));
        SkipAkkhaDps.CONSTANTS[1] = 1;
        SkipAkkhaDps.CONSTANTS[2] = 11805;
        SkipAkkhaDps.CONSTANTS[3] = -1;
        SkipAkkhaDps.CONSTANTS[4] = 5;
        SkipAkkhaDps.CONSTANTS[5] = 9777;
        SkipAkkhaDps.CONSTANTS[6] = 6;
    }
}
