/*
 * Hops to another world while the bank loadout says banking is still needed. runTask works through
 * guards in order: hopping disabled, not logged in, either of two widgets visible, or bank open.
 * Any of these returns the entry-0 result without acting. When no banking is needed, it records
 * the current world in previousWorld instead. Otherwise pickWorld chooses a target, the world
 * hopper is opened if needed, and the hop is made. previousWorld then blocks a second hop until
 * banking is no longer needed. The log strings are decrypted at class load by three helpers, so
 * intTable has to be filled first.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.World;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
        name = "Hopping to different world",
        priority = 1000,
        blocking = true,
        register = true
)
public class WorldHopTask extends LobbyTask
{
    private static int[] intTable;
    private static String[] stringTable;

    static
    {
        initIntTable();
        initStringTable();
    }

    /**
     * Turns the key into a DES key by hashing it and keeping the first intTable[12] bytes of the
     * digest. It decrypts the Base64-decoded input in mode intTable[5] and reads the result as
     * UTF-8. On any exception it prints the stack trace and returns null.
     */
    private static String decryptDes(String encoded, String key)
    {
        try
        {
            SecretKeySpec SKS_Key = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[12]), "DES");
            Cipher D_Cipher = Cipher.getInstance("DES");
            D_Cipher.init(intTable[5], SKS_Key);
            return new String(D_Cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    /**
     * Works like decryptDes, except the whole digest is used as the key with no truncation, and
     * the algorithm name comes from its own string.
     */
    private static String decryptWithFullKey(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String decryptXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intTable[0];
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;
        int index = intTable[0];
        while (isLess(index, length))
        {
            char current = encodedChars[index];
            decoded.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
            index++;
            "".length();
            if ("   ".length() == ((0xA9 ^ 0x82 ^ (0xF9 ^ 0xB1)) & (70 + 174 - 110 + 121 ^ 107 + 18 - 7 + 38 ^ -" ".length())))
                return null;
        }
        return String.valueOf(decoded);
    }

    private static boolean isNotNull(Object obj)
    {
        return obj != null;
    }

    private static boolean isLess(int first, int second)
    {
        return first < second;
    }

    private static void initStringTable()
    {
        // Slots are filled by table index, so each Log.info call in runTask reads the string
        // stored at its own index.
        stringTable = new String[intTable[11]];
        stringTable[intTable[0]] = decryptXor("", "");
        stringTable[intTable[4]] = decryptDes("", "");
        stringTable[intTable[5]] = decryptXor("", "");
        stringTable[intTable[2]] = decryptDes("", "");
        stringTable[intTable[6]] = decryptWithFullKey("", "");
        stringTable[intTable[8]] = decryptDes("", "");
        stringTable[intTable[9]] = decryptWithFullKey("", "");
    }

    /**
     * The world this task last saw or left. It is set when banking is not needed and also just
     * before a hop.
     */
    private World previousWorld;

    @Inject
    protected WorldHopTask(Client client, TOAConfig config)
    {
        super(client, config);
    }

    private static boolean notEqual(int first, int second)
    {
        return first != second;
    }

    private static void initIntTable()
    {
        intTable = new int[13];
        intTable[0] = (0x92 ^ 0x86) & ~(0xD4 ^ 0xC0);
        intTable[1] = -(~0x708 & 0x7F8E) & (~0x420 & 0x7EFF);
        intTable[2] = "   ".length();
        intTable[3] = -(~0x28D0 & 0x39F9) & (~0x82 & 0x30411EA);
        intTable[4] = " ".length();
        intTable[5] = "  ".length();
        intTable[6] = 0xC0 ^ 0xC4;
        intTable[7] = 0x8D ^ 0xA5;
        intTable[8] = 0x55 ^ 0x50;
        intTable[9] = 0x37 ^ 0x68 ^ (0x62 ^ 0x3B);
        intTable[10] = -(~0x2E93 & 0x7FBB) & (~0x400 & 0x577F);
        intTable[11] = " ".length() ^ (0x86 ^ 0x80);
        intTable[12] = 24 + 15 - 0 + 164 ^ 186 + 107 - 211 + 113;
    }

    // Uses the configured world list if set, otherwise falls back to progressively looser filters
    private World pickWorld(final World currentWorld)
    {
        // An empty setting means no fixed list, so the code falls through to the filter tiers
        // below.
        final String worldSelector = config.worldsHopping();
        if (isZero(worldSelector.isEmpty() ? 1 : 0))
        {
            // Splits the setting by the stored separator. Only worlds whose id text equals one of
            // the parts, other than the current world, can be chosen. If none match, null is
            // returned with no fallback.
            final String[] allowedWorlds = worldSelector.split(stringTable[intTable[9]]);
            World world = Worlds.getRandom(candidate -> {
                int matched;
                if (notEqual(candidate.getId(), currentWorld.getId()) && isNonZero(Stream.of(allowedWorlds)
                        .anyMatch(allowed -> String.valueOf(candidate.getId()).equals(allowed)) ? 1 : 0))
                {
                    matched = intTable[4];
                    "".length();
                    if (-" ".length() == (0xC9 ^ 0xBD ^ (0xB5 ^ 0xC5)))
                        return ((0x34 ^ 0x14 ^ (6 ^ 0x73)) & (0x4A ^ 0x7E ^ (0xD9 ^ 0xB8) ^ -" ".length()) & 1) != 0;

                } else
                {
                    matched = intTable[0];
                }

                // The lambda's answer is the low bit of matched, which is either entry 4 or entry
                // 0 of the table.
                return (matched & 1) != 0;

            });
            return world;
        } else
        {
            // First tier: a normal, members world at the current world's location whose player
            // count is below intTable[10]. Objects.equals lets a null location match only another
            // null location.
            World world = Worlds.getRandom(candidate -> {
                int matched;
                if (notEqual(candidate.getId(), currentWorld.getId()) && isNonZero(candidate.isNormal() ? 1 : 0) && isNonZero(candidate.isMembers() ? 1 : 0) && isNonZero(Objects.equals(candidate.getLocation(), currentWorld.getLocation()) ? 1 : 0) && isLess(candidate.getPlayerCount(), intTable[10]))
                {
                    matched = intTable[4];
                    "".length();
                    if (((0xE1 ^ 0x84 ^ (0x85 ^ 0x81)) & (0x6E ^ 0x76 ^ (0xBF ^ 0xC6) ^ -" ".length())) != 0)
                        return ((0xA3 ^ 0xB2 ^ (0x2C ^ 0x33)) & (0x31 ^ 1 ^ (0x49 ^ 0x77) ^ -" ".length()) & 1) != 0;

                } else
                {
                    matched = intTable[0];
                }

                return (matched & 1) != 0;

            });
            if (isNotNull(world))
            {
                return world;
            } else
            {
                // Second tier: the same filter without the player-count limit, tried only if the
                // first tier found nothing.
                world = Worlds.getRandom(candidate -> {
                    int matched;
                    if (notEqual(candidate.getId(), currentWorld.getId()) && isNonZero(candidate.isNormal() ? 1 : 0) && isNonZero(candidate.isMembers() ? 1 : 0) && isNonZero(Objects.equals(candidate.getLocation(), currentWorld.getLocation()) ? 1 : 0))
                    {
                        matched = intTable[4];
                        "".length();
                        if ((0xC1 ^ 0xC5) < 0)
                            return ((0xAA ^ 0xAC) & ~(0xB2 ^ 0xB4) & 1) != 0;

                    } else
                    {
                        matched = intTable[0];
                    }

                    return (matched & 1) != 0;

                });
                if (isNotNull(world))
                {
                    return world;
                } else
                {
                    // Last tier: any normal world other than the current one. It may still return
                    // null, and runTask handles that.
                    world = Worlds.getRandom(candidate -> {
                        int matched;
                        if (notEqual(candidate.getId(), currentWorld.getId()) && isNonZero(candidate.isNormal() ? 1 : 0))
                        {
                            matched = intTable[4];
                            "".length();
                            if ((0xAE ^ 0xAA) != (0x5F ^ 0x5B))
                                return ((0x53 ^ 0x76) & ~(0x2B ^ 0xE) & 1) != 0;

                        } else
                        {
                            matched = intTable[0];
                        }

                        return (matched & 1) != 0;

                    });
                }
                return world;
            }
        }
    }

    private static boolean notSame(Object first, Object second)
    {
        return first != second;
    }

    private static boolean isNonZero(int value)
    {
        return value != 0;
    }

    private static boolean isNull(Object obj)
    {
        return obj == null;
    }

    @Override
    public boolean runTask()
    {
        // Each skip path returns the entry-0 result, so the task does nothing on this run.
        if (isNonZero(config.disableHopping() ? 1 : 0))
        {
            return intTable[0] != 0;
        }
        if (notSame(Game.getState(), GameState.LOGGED_IN))
        {
            return intTable[0] != 0;
        }
        if (isNonZero(Widgets.isVisible(Widgets.get(intTable[1], intTable[2])) ? 1 : 0))
        {
            return intTable[0] != 0;
        }
        if (isNonZero(Widgets.isVisible(client.getWidget(intTable[3])) ? 1 : 0))
        {
            return intTable[0] != 0;
        }
        if (isNonZero(Bank.isOpen() ? 1 : 0))
        {
            return intTable[0] != 0;
        }
        // While the loadout does not need banking, the task keeps refreshing previousWorld. The
        // check at 479 then compares against the world the player is on now.
        if (isZero(config.loadout().selected(BankLoadout.class).needsToBank() ? 1 : 0))
        {
            previousWorld = Worlds.getCurrentWorld();
            return intTable[0] != 0;
        }
        Log.info(stringTable[intTable[0]]);
        final World currentWorld = Worlds.getCurrentWorld();
        // With no current world known, the task logs, returns the entry-4 result and tries again
        // on a later run.
        if (isNull(currentWorld))
        {
            Log.info(stringTable[intTable[4]]);
            return intTable[4] != 0;
        }
        // A recorded world that differs from the current one means the world has already changed.
        // The task skips and does not hop again until the refresh at 469 runs.
        if (isNotNull(previousWorld) && notEqual(currentWorld.getId(), previousWorld.getId()))
        {
            Log.info(stringTable[intTable[5]]);
            return intTable[0] != 0;
        }
        final World world = pickWorld(currentWorld);
        if (isNull(world))
        {
            Log.info(stringTable[intTable[2]]);
            return intTable[4] != 0;
        }
        // Opening the hopper ends this run. The hop itself happens on a later run, once the hopper
        // is open.
        if (isZero(Worlds.isHopperOpen() ? 1 : 0))
        {
            Log.info(stringTable[intTable[6]]);
            Worlds.openHopper();
            return intTable[4] != 0;
        }
        // Waits intTable[7] using the inherited sleep before hopping.
        sleep(intTable[7]);
        // Recorded before hopTo, so the next run sees that the current world differs from the one
        // it left.
        previousWorld = currentWorld;
        Worlds.hopTo(world);
        Log.info(stringTable[intTable[8]]);
        return intTable[4] != 0;
    }
}
