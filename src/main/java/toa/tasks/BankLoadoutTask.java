/*
 * Runs one step of restocking the selected bank loadout from the lobby before going back in. Each
 * runTask call either stops (the loadout needs no banking, or a bank PIN window is open), clicks
 * the nearest matching object while the bank is closed, or withdraws the loadout with retries once
 * it is open. Log text and the object name and action come from a string table decrypted once in
 * the static initializer. That table's indexes and size come from intConstants, so
 * initIntConstants must run first.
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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;

@TaskDesc(name = "Banking to go back in", priority = 10, blocking = true)
public class BankLoadoutTask extends LobbyTask
{

    /**
     * Slots hold log messages, the object name and the interaction action; a slot whose decryption
     * fails holds null.
     */
    private static String[] stringConstants;
    /**
     * Index, size and mode table used by every other member, so it must be filled before anything
     * reads it.
     */
    private static int[] intConstants;
    static
    {
        // This order is required: initStringConstants sizes its array and picks its slots from
        // intConstants.
        initIntConstants();
        initStringConstants();
    }

    @Inject
    protected BankLoadoutTask(Client client, TOAConfig config)
    {
        super(client, config);
    }

    @Override
    public boolean runTask()
    {
        BankLoadout loadout = config.loadout().selected(BankLoadout.class);
        // No withdrawal needed, so the step logs and ends with the intConstants[0] flag.
        if (isZero(loadout.needsToBank() ? 1 : 0))
        {
            Log.info(stringConstants[intConstants[0]]);
            return intConstants[0] != 0;
        }
        // A PIN prompt is not answered here; the task only logs it and returns.
        if (isNonZero(Bank.isPinWindowOpen() ? 1 : 0))
        {
            Log.info(stringConstants[intConstants[1]]);
            return intConstants[0] != 0;
        }
        if (isZero(Bank.isOpen() ? 1 : 0))
        {
            // Array of length intConstants[1], which is one, holding the single object name to
            // search for.
            String[] names = new String[intConstants[1]];
            names[intConstants[0]] = stringConstants[intConstants[2]];
            TileObject object = TileObjects.getNearest(names);
            if (isNull(object)) return intConstants[0] != 0;
            object.interact(stringConstants[intConstants[3]]);
            // One is non-zero, so this returns true once the interaction is sent; withdrawing
            // waits for a later call that sees Bank.isOpen true.
            return intConstants[1] != 0;
        }
        // Reached only with the bank open; intConstants[4] is passed as the retry count.
        Boolean withdrawn = BankLoadouts.withdrawWithRetries(loadout, intConstants[4]);
        if (isZero(withdrawn != false ? 1 : 0))
        {
            Log.info(stringConstants[intConstants[5]]);
            return intConstants[0] != 0;
        }
        // Withdrawal succeeded, so the step returns true.
        return intConstants[1] != 0;
    }
    private static boolean isZero(int n)
    {
        return n == 0;
    }
    private static boolean isNonZero(int n)
    {
        return n != 0;
    }
    private static boolean isNull(Object object)
    {
        return object == null;
    }
    private static void initStringConstants()
    {
        // The array length reuses intConstants[4], so every index written below must be smaller
        // than it.
        stringConstants = new String[intConstants[4]];
        stringConstants[intConstants[0]] = decryptDes("RIt/RZsuxV+DYdgqx4YOzMX3b4XEDthYwo97jwl0sCm2knsSkDd2lw==", "SySLx");
        stringConstants[intConstants[1]] = decryptBlowfish("BFh023trNpi//kzoPSHaFJzrFjXYbqHHs4o2o/JaRe+65PrT2kH6e9WdH3DOp7eh", "VnKAv");
        stringConstants[intConstants[2]] = decryptBlowfish("F8ImiuWMFhOOSx9bPX2Vpg==", "yThzy");
        stringConstants[intConstants[3]] = decryptBlowfish("5O3Qy1PaBXw=", "YcLZM");
        stringConstants[intConstants[5]] = decryptBlowfish("GUu5mkDpWwexDqH0GSlVITW4OJCLkDvPPo3TS8RXBAiL+4cTFFxsEaEAchr6sI5lox3zWfnN5OBJ9ltlNwIvyFlMCRPxUats", "kWDoh");
    }
    // Decrypts a Base64 DES ciphertext with a key derived from the MD5 of the given key string
    private static String decryptDes(String encrypted, String key)
    {
        try
        {
            // The 16-byte MD5 digest is cut to intConstants[6] bytes to form the DES key.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // intConstants[2] is two, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception)
        {
            // Any failure, such as bad Base64 or padding, returns null, which is stored in the
            // string slot.
            exception.printStackTrace();
            return null;
        }
    }
    // Decrypts a Base64 Blowfish ciphertext with the MD5 of the given key string as key
    private static String decryptBlowfish(String encrypted, String key)
    {
        try
        {
            // The full 16-byte MD5 digest is used as the Blowfish key.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }
    private static void initIntConstants()
    {
        intConstants = new int[7];
        intConstants[0] = (0x8E ^ 0x92 ^ (0x65 ^ 0x68)) & (0xE5 ^ 0xB8 ^ (0x36 ^ 0x7A) ^ -" ".length());
        // The lengths of one, two and three spaces give the values one, two and three.
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0x48 ^ 0x26 ^ (0x6D ^ 6);
        intConstants[5] = 0xA5 ^ 0xC5 ^ (0xE8 ^ 0x8C);
        intConstants[6] = 0x79 ^ 0x71 ^ (0xD7 ^ 0xB7) & ~(0xCB ^ 0xAB);
    }
}
