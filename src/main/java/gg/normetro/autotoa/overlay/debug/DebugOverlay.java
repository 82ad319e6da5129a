/*
 * A RuneLite overlay panel, anchored top-left at low priority, that rebuilds its rows on every
 * frame unless the plugin reports painting disabled. It shows time elapsed since the plugin's
 * start instant, the task manager's current task, wipe, completed and streak counts, and then one
 * row per entry in the inventory tracker's item counts. Every row label and the title come from a
 * static string table. Three decode helpers fill that table once, when the class loads, and it is
 * indexed through a small int table that has to be filled first.
 */
package gg.normetro.autotoa.overlay.debug;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskManager;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Singleton;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

import toa.tasks.InventoryTracker;
import toa.tasks.ToaItems;

@Singleton
public class DebugOverlay extends OverlayPanel {
    /**
     * Row labels that render reads by index. Filled once by initStrings, and a slot stays null if
     * its decode helper failed.
     */
    private static String[] strings;

    /**
     * Nine ints set in initConstants and then used as array indices, as the size of the strings
     * table, as a key length and as the Cipher mode argument.
     */
    private static final int[] constants = new int[9];

    static {
        // The order matters: initStrings sizes its array and picks its slots from constants, so
        // running it first would see only the default zeros.
        initConstants();
        initStrings();
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String str, String key) {
        // The Base64 bytes are read back as UTF-8 before the XOR, so the key is applied per char
        // and not per byte.
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keychars = key.toCharArray();
        // l always equals i, and the modulo wraps it so the key repeats. With a 3-char key, chars
        // 0, 3 and 6 all use key char 0.
        for (int i = 0, l = 0, n = str.toCharArray().length; i < n; i++, l++) {
            char b = str.toCharArray()[i];
            sb.append((char) (b ^ keychars[l % keychars.length]));
        }
        return String.valueOf(sb);
    }

    private static void initConstants() {
        constants[0] = (0xa5 ^ 0x80 ^ (0x3b ^ 0x15)) & (150 + 76 - 64 + 7 ^ 98 + 113 - 95 + 46 ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = (0x55 ^ 0x56) & (77 ^ 73) ^ (0xF3 ^ 0xF4) ^ "   ".length() & (-" ".length());
        constants[5] = 0x9a ^ 0x9c ^ "   ".length();
        constants[6] = 0x56 ^ 0x50;
        constants[7] = 0xb2 ^ 0xb5;
        constants[8] = 0xba ^ 0xb2;
    }

    // DES decryption with a key taken from the first bytes of the key's digest
    private static String desDecrypt(String data, String key) {
        try {
            // Arrays.copyOf keeps the first constants[8] bytes of the digest, padding with zeros
            // if the digest is shorter, and those bytes become the DES key.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[2] is passed as the Cipher operation mode.
            cipher.init(constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initStrings() {
        // Holds constants[8] entries, and the lines below write the slots that render later reads
        // through constants[0] to constants[7].
        strings = new String[constants[8]];
        strings[constants[0]] = digestKeyDecrypt("", "");
        strings[constants[1]] = digestKeyDecrypt("", "");
        strings[constants[2]] = desDecrypt("", "");
        strings[constants[3]] = xorDecode("", "");
        strings[constants[4]] = digestKeyDecrypt("", "");
        strings[constants[5]] = xorDecode("", "");
        strings[constants[6]] = xorDecode("", "");
        strings[constants[7]] = desDecrypt("", "");
    }

    // Decrypts with a key built from the full digest of the key string
    private static String digestKeyDecrypt(String encryptedString, String key) {
        try {
            // Unlike desDecrypt, the whole digest is used as the key bytes, with no truncation.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

private final SquireAutoTOA plugin;

    private final TaskManager taskManager;

    private final InventoryTracker metrics;

    @Inject
    protected DebugOverlay(SquireAutoTOA plugin, InventoryTracker metrics) {
        this.plugin = plugin;
        this.taskManager = plugin.getManager();
        this.metrics = metrics;
        this.setPosition(OverlayPosition.TOP_LEFT);
        this.setPriority(OverlayPriority.LOW);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        // When painting is disabled the method returns null and nothing is drawn.
        if (!plugin.isPaintDisabled()) {
            // The elapsed time runs from the plugin's start instant to now and is formatted by
            // Time.format for the first data row.
            Duration duration = Duration.between(this.plugin.getStarted(), Instant.now());
            // Rows are appended on every call. This relies on OverlayPanel clearing the panel's
            // children after super.render, otherwise rows would pile up from frame to frame.
            panelComponent.getChildren().add(TitleComponent.builder()
                    .color(ColorScheme.BRAND_ORANGE)
                    .text(strings[constants[0]])
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[1]])
                    .right(Time.format(duration))
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[2]])
                    .right(strings[constants[3]])
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[4]])
                    .right(taskManager.getCurrentTask())
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[5]])
                    .right(String.valueOf(this.plugin.getWipeCount()))
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[6]])
                    .right(String.valueOf(this.plugin.getCompletedCount()))
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[7]])
                    .right(String.valueOf(this.plugin.getStreakCount()))
                    .build());

            // One row per tracked item, in the map's iteration order. Each value is looked up
            // again by key and shown through its toString.
            for (ToaItems item : metrics.getItemCounts().keySet()) {
                panelComponent.getChildren().add(LineComponent.builder()
                        .left(item.toString())
                        .right(metrics.getItemCounts().get(item).toString())
                        .build());
            }

            // super.render lays out and draws the rows added above and returns the panel's size.
            return super.render(graphics);
        }

        return null;
    }
}
