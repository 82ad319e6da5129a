/*
 * Drives a blocking task that waits for a chat message containing a fixed text and then, one step
 * per call to runTask, interacts with the nearest object of a fixed id and with actions on a
 * widget's children until the widget shows no visible children. onChatMessage and runTask share
 * the messageSeen flag: the handler only ever sets it, and runTask returns false while it is unset
 * and clears it when a dialog can continue or the widget list is empty or hidden. Before reaching
 * the widget, runTask pauses on a bank pin window, answers option dialogs, and with a full
 * inventory either equips the gear chosen in the config's kephriMelee box or refills an empty rune
 * pouch slot. The static block must fill constants before strings and deathObjectId, since both
 * read that array.
 */
package toa.tasks;

import gear.PluginContext;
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
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.RunePouch;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Claiming Death Items", priority = 100, blocking = true, register = true)
public class ClaimDeathItemsTask extends LobbyTask {
    /**
     * Object id passed to TileObjects.getNearest when the item widget is hidden.
     */
    private static final int deathObjectId;
    /**
     * While false, runTask returns false at once; set to true only by onChatMessage.
     */
    private boolean messageSeen;
    /**
     * Injected context that turns a config gear box into item ids and equips them.
     */
    private final PluginContext context;
    /**
     * Filled once at class load. Entries 0 and 1 serve as false and true, others as array indices,
     * a widget group id (entry 3) and the object id (entry 5).
     */
    private static int[] constants;
    private static String[] strings;

    static {
        // initStrings sizes and indexes its array through constants, and deathObjectId reads
        // constants[5], so initConstants has to run first.
        initConstants();
        initStrings();
        deathObjectId = ClaimDeathItemsTask.constants[5];
    }

    /**
     * Guice supplies all three arguments; client and config go to LobbyTask, which exposes config
     * used in runTask.
     */
    @Inject
    protected ClaimDeathItemsTask(final Client client, final TOAConfig config, final PluginContext context) {
        super(client, config);
        this.context = context;
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    // Decodes a Base64 DES-encrypted string; the key is the digest of the given key text truncated to 8 bytes
    private static String decryptDes(final String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ClaimDeathItemsTask.constants[10]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // constants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(ClaimDeathItemsTask.constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm, bad Base64 or bad padding, is printed and
            // the method returns null, which becomes the stored string.
            e.printStackTrace();
            return null;
        }
    }

    // Returns false as soon as one of the widgets is visible
    private boolean noneVisible(final Widget[] widgets) {
        // An empty array never enters the loop, so the result is true.
        for (Widget widget : widgets) {
            if (isNonZero(Widgets.isVisible(widget) ? 1 : 0)) {
                // constants[0] is 0, so a visible widget yields false.
                return ClaimDeathItemsTask.constants[0] != 0;
            }
        }
        return ClaimDeathItemsTask.constants[1] != 0;
    }

    private static boolean isLess(final int left, final int right) {
        return left < right;
    }

    /**
     * Does at most one action per call: if a pouch is held and some item name ends with
     * strings[16], it finds the first empty pouch slot and uses the first item whose name ends
     * with strings[14] on the first item whose name contains strings[15].
     */
    private void restockRunePouch() {
        if (isZero(RunePouch.hasPouch() ? 1 : 0)) {
            return;
        }
        if (isZero(Inventory.contains(item -> item.getName().toLowerCase().endsWith(ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[18]])) ? 1 : 0)) {
            return;
        }
        final Item targetItem = Inventory.getFirst(item -> item.getName().toLowerCase().contains(ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[17]]));
        int slotCount;
        // constants[6] is 4 and constants[4] is 3, so four slots are scanned when the inventory
        // holds strings[12], otherwise three.
        if (isNonZero(Inventory.contains(ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[14]]) ? 1 : 0)) {
            slotCount = ClaimDeathItemsTask.constants[6];
        } else {
            slotCount = ClaimDeathItemsTask.constants[4];
        }
        int slot = ClaimDeathItemsTask.constants[0];
        // Slots with a positive quantity are skipped; the first empty slot ends the method, so a
        // pouch with every scanned slot filled leads to no action.
        while (isLess(slot, slotCount)) {
            if (isPositive(RunePouch.RuneSlot.values()[slot].getQuantity())) {
                "".length();
                if (-" ".length() > 0) {
                    return;
                }
                ++slot;
                continue;
            } else {
                final Item sourceItem = Inventory.getFirst(item -> item.getName().toLowerCase().endsWith(ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[16]]));
                // No source item means nothing to use, so the method leaves without acting.
                if (isNull(sourceItem)) {
                    return;
                }
                sourceItem.useOn(targetItem);
                return;
            }
        }
    }

    @Subscribe
    public void onChatMessage(final ChatMessage message) {
        // Matching is a plain substring test on the message text; repeated matches while the flag
        // is already set change nothing.
        if (isNonZero(message.getMessage().contains(ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[15]]) ? 1 : 0)) {
            messageSeen = (ClaimDeathItemsTask.constants[1] != 0);
        }
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    // Decodes a Base64 string and XORs it with the repeated key characters
    private static String decryptXor(final String encoded, final String key) {
        // The Base64 bytes are read as UTF-8 first, so the XOR works on chars rather than raw
        // bytes.
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = ClaimDeathItemsTask.constants[0];
        final char[] chars = decoded.toCharArray();
        final int length = chars.length;
        int index = ClaimDeathItemsTask.constants[0];
        while (isLess(index, length)) {
            final char current = chars[index];
            // The key repeats by keyIndex modulo its length; with a two-char key "ab" over a
            // three-char text, chars 0, 1 and 2 are XORed with a, b and a.
            builder.append((char)(current ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++index;
            "".length();
            if (" ".length() >= "   ".length()) {
                return null;
            }
        }
        return String.valueOf(builder);
    }

    // Decodes a Base64 string encrypted with a cipher keyed by the full digest of the key text
    private static String decryptCipher(final String encoded, final String key) {
        try {
            // Unlike decryptDes, the full digest is the key, so its length follows the digest
            // algorithm rather than being cut to 8 bytes.
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(ClaimDeathItemsTask.constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isPositive(final int value) {
        return value > 0;
    }

    private static boolean isNotNull(final Object object) {
        return object != null;
    }

    /**
     * constants[19] is 17, and the index constants used here evaluate to 0 through 16 in order, so
     * each of the 17 slots is written exactly once, spread over the three decoders.
     */
    private static void initStrings() {
        (strings = new String[ClaimDeathItemsTask.constants[19]])[ClaimDeathItemsTask.constants[0]] = decryptDes("", "");
        ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[1]] = decryptCipher("", "");
        ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[2]] = decryptDes("", "");
        ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[4]] = decryptDes("", "");
        ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[6]] = decryptCipher("", "");
        ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[7]] = decryptXor("", "");
        ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[8]] = decryptDes("", "");
        ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[9]] = decryptCipher("", "");
        ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[10]] = decryptXor("", "");
        ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[11]] = decryptXor("", "");
        ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[12]] = decryptDes("", "");
        ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[13]] = decryptDes("", "");
        ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[14]] = decryptDes("", "");
        ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[15]] = decryptCipher("", "");
        ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[16]] = decryptXor("", "");
        ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[17]] = decryptXor("", "");
        ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[18]] = decryptXor("", "");
    }

    /**
     * Each expression reduces to a small int; for instance [0] is 4 & ~4 = 0, [1] is 1, [2] is 2,
     * [4] is 3 and [6] is 0x17 ^ 0x13 = 4.
     */
    private static void initConstants() {
        (constants = new int[20])[0] = (0x3A ^ 0x3E) & ~(0x5E ^ 0x5A);
        ClaimDeathItemsTask.constants[1] = " ".length();
        ClaimDeathItemsTask.constants[2] = "  ".length();
        ClaimDeathItemsTask.constants[3] = ~0x3924 & 0x3B7E;
        ClaimDeathItemsTask.constants[4] = "   ".length();
        ClaimDeathItemsTask.constants[5] = -(~0x512D & 0x592F) & (~0x4000 & 0xFBFF);
        ClaimDeathItemsTask.constants[6] = 0x17 ^ 0x13;
        ClaimDeathItemsTask.constants[7] = 7 ^ 2;
        ClaimDeathItemsTask.constants[8] = 0x8C ^ 0xC1 ^ (0x62 ^ 0x29);
        ClaimDeathItemsTask.constants[9] = 0x76 ^ 0x71;
        // Evaluates to (45 + 26 + 16 + 55) ^ (57 + 35 - 14 + 56) = 142 ^ 134 = 8, the byte count
        // decryptDes keeps from the digest.
        ClaimDeathItemsTask.constants[10] = 45 + 26 - -16 + 55 ^ 57 + 35 - 14 + 56;
        ClaimDeathItemsTask.constants[11] = 0x89 ^ 0x80;
        ClaimDeathItemsTask.constants[12] = 94 + 91 - 92 + 63 ^ 105 + 55 - 91 + 81;
        ClaimDeathItemsTask.constants[13] = 4 ^ 0x6F ^ (0x3E ^ 0x5E);
        ClaimDeathItemsTask.constants[14] = 0xBE ^ 0xB2;
        ClaimDeathItemsTask.constants[15] = 0x66 ^ 0x78 ^ (0x92 ^ 0x81);
        ClaimDeathItemsTask.constants[16] = 0xBF ^ 0x9A ^ (0x98 ^ 0xB3);
        ClaimDeathItemsTask.constants[17] = 72 + 13 - -63 + 12 ^ 110 + 15 - 4 + 54;
        ClaimDeathItemsTask.constants[18] = 0x6F ^ 0x7F;
        // 0x1A ^ 0x0B gives 17, the size of the strings table.
        ClaimDeathItemsTask.constants[19] = 0xAD ^ 0xB7 ^ (0x36 ^ 0x3D);
    }

    private static boolean isNull(final Object object) {
        return object == null;
    }

    /**
     * Checks run in a fixed priority and each branch returns after at most one action, so a pin
     * window, a dialog or a full inventory is always handled before the item widget is touched.
     */
    @Override
    public boolean runTask() {
        if (isZero(messageSeen ? 1 : 0)) {
            return ClaimDeathItemsTask.constants[0] != 0;
        }
        // With a pin window open it only logs and returns true, without acting and without
        // touching the flag.
        if (isNonZero(Bank.isPinWindowOpen() ? 1 : 0)) {
            Log.info(ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[0]]);
            return ClaimDeathItemsTask.constants[1] != 0;
        }
        // A dialog that can continue ends the cycle: the flag is cleared, so later calls return
        // false until another matching chat message arrives.
        if (isNonZero(Dialog.canContinue() ? 1 : 0)) {
            messageSeen = (ClaimDeathItemsTask.constants[0] != 0);
            return ClaimDeathItemsTask.constants[0] != 0;
        }
        if (isNonZero(Dialog.isViewingOptions() ? 1 : 0)) {
            // Picks the option at index constants[2], which is 2.
            Dialog.chooseOption(ClaimDeathItemsTask.constants[2]);
            "".length();
            return ClaimDeathItemsTask.constants[1] != 0;
        }
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            final ConfigStorageBox gearBox = this.config.kephriMelee();
            final int[] selectedIds = this.context.getSelectedIds(gearBox);
            // If any id from the kephriMelee selection is in the inventory, that gear is equipped;
            // otherwise the rune pouch is refilled. Both paths return true.
            if (isNonZero(Inventory.contains(selectedIds) ? 1 : 0)) {
                Log.info(ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[1]]);
                this.context.swapToGear(selectedIds);
                "".length();
                if ("  ".length() <= " ".length()) {
                    return ((0x28 ^ 0x20) & ~(0x73 ^ 0x4B)) != 0x0;
                }
            } else {
                Log.info(ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[2]]);
                this.restockRunePouch();
            }
            return ClaimDeathItemsTask.constants[1] != 0;
        }
        // Child 3 (constants[4]) of group constants[3]; while it is hidden the task interacts with
        // the nearest death object instead.
        final Widget itemsWidget = Widgets.get(ClaimDeathItemsTask.constants[3], ClaimDeathItemsTask.constants[4]);
        if (isZero(Widgets.isVisible(itemsWidget) ? 1 : 0)) {
            Log.info(ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[4]]);
            final TileObject nearest = TileObjects.getNearest(new int[] { ClaimDeathItemsTask.deathObjectId });
            // No object in range returns false with the flag still set, so the next call searches
            // again.
            if (isNull(nearest)) {
                return ClaimDeathItemsTask.constants[0] != 0;
            }
            nearest.interact(ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[6]]);
            return ClaimDeathItemsTask.constants[1] != 0;
        } else {
            final Widget[] children = itemsWidget.getChildren();
            // Proceeds only when the container has at least one child and at least one is visible;
            // a null, empty or fully hidden list falls through to the final branch below.
            if (isNonZero(isNotNull(children) ? 1 : 0) && isNonZero(children.length) && !isNonZero(this.noneVisible(children) ? 1 : 0)) {
                // Child 6 (constants[8]) of the same group is checked for action strings[6] first
                // and then strings[9]; the first one present is invoked as strings[8] or
                // strings[11] respectively.
                final Widget actionWidget = Widgets.get(ClaimDeathItemsTask.constants[3], ClaimDeathItemsTask.constants[8]);
                if (isNonZero(Widgets.isVisible(actionWidget) ? 1 : 0)) {
                    final String[] firstActions = new String[ClaimDeathItemsTask.constants[1]];
                    firstActions[ClaimDeathItemsTask.constants[0]] = ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[8]];
                    if (isNonZero(actionWidget.hasAction(firstActions) ? 1 : 0)) {
                        Log.info(ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[9]]);
                        actionWidget.interact(ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[10]]);
                        return ClaimDeathItemsTask.constants[1] != 0;
                    }
                }
                if (isNonZero(Widgets.isVisible(actionWidget) ? 1 : 0)) {
                    final String[] secondActions = new String[ClaimDeathItemsTask.constants[1]];
                    secondActions[ClaimDeathItemsTask.constants[0]] = ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[11]];
                    if (isNonZero(actionWidget.hasAction(secondActions) ? 1 : 0)) {
                        Log.info(ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[12]]);
                        actionWidget.interact(ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[13]]);
                        return ClaimDeathItemsTask.constants[1] != 0;
                    }
                }
                // Visible children but neither action available returns false, keeping the flag
                // set for the next call.
                return ClaimDeathItemsTask.constants[0] != 0;
            }
            Log.info(ClaimDeathItemsTask.strings[ClaimDeathItemsTask.constants[7]]);
            // Clearing the flag here makes later calls return false until onChatMessage sets it
            // again.
            this.messageSeen = (ClaimDeathItemsTask.constants[0] != 0);
            return ClaimDeathItemsTask.constants[1] != 0;
        }
    }
}
