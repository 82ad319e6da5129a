/*
 * Stops the whole automation once a chat message contains a particular text. The event bus calls
 * onChatMessage, which sets stopMessageSeen when a message contains the text held in stringTable.
 * runTask does nothing until that flag is set, and then calls Squire.stop() and
 * autoToa.forceStop(). The static block must build intTable before stringTable, because the string
 * table's size and slot both come from intTable.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.Squire;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;

@TaskDesc(
        name = "Logging out and stopping",
        priority = Integer.MAX_VALUE,
        blocking = true,
        register = true
)
public class LogoutTask extends LobbyTask
{
    /**
     * Holds the match text, made once at class load by decryptDes.
     */
    private static String[] stringTable;
    private static int[] intTable;
    /**
     * Written only by onChatMessage and never cleared in this class, so once a match is seen,
     * every later runTask call stops again.
     */
    private boolean stopMessageSeen;

    static
    {
        initIntTable();
        initStringTable();
    }

    private static boolean isNonZero(int value)
    {
        return value != 0;
    }

    private static void initStringTable()
    {
        stringTable = new String[intTable[1]];
        stringTable[intTable[0]] = decryptDes("", "");
    }

    @Override
    public boolean runTask()
    {
        // Before any matching message arrives, the task reports the entry-0 result and leaves the
        // run alone.
        if (isZero(stopMessageSeen ? 1 : 0))
        {
            return intTable[0] != 0;
        }
        Squire.stop();
        autoToa.forceStop();
        return intTable[1] != 0;
    }

    private static void initIntTable()
    {
        intTable = new int[4];
        intTable[0] = (0xB2 ^ 0x95) & ~(0x39 ^ 0x1E);
        intTable[1] = " ".length();
        intTable[2] = 0x69 ^ 0x61;
        intTable[3] = "  ".length();
    }

    @Inject
    protected LogoutTask(Client client, TOAConfig config)
    {
        super(client, config);
    }

    @Subscribe
    public void onChatMessage(final ChatMessage event)
    {
        // Any message containing the stored text counts as a match, wherever the text sits in it.
        if (isNonZero(event.getMessage().contains(stringTable[intTable[0]]) ? 1 : 0))
        {
            stopMessageSeen = intTable[1] != 0;
        }
    }

    /**
     * Hashes the key with MessageDigest, keeps the first intTable[2] bytes of the digest as the
     * DES key, and opens the cipher in mode intTable[3]. It then Base64-decodes the input,
     * decrypts it and reads the result as UTF-8. Any exception is printed and the method returns
     * null.
     */
    private static String decryptDes(final String encoded, final String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[2]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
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
}
