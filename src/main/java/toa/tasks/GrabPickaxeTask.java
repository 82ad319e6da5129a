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
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Grabbing Pickaxe", priority = 100, blocking = true)
public class GrabPickaxeTask extends LootingTask {
	private static int[] constants;

	private static String[] strings;

    static {
        initConstants();
        initStrings();
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    @Override
    public boolean execute() {
        if (isZero(Vars.getBit(GrabPickaxeTask.constants[0]))) {
            return GrabPickaxeTask.constants[1] != 0;
        }
        final TileObject pickaxe = TileObjects
                .getNearest(tileObject -> isEqual(tileObject.getId(),
                        GrabPickaxeTask.constants[9])
                        && isNonZero(Reachable.isInteractable(tileObject) ? 1 : 0)
                        ? GrabPickaxeTask.constants[3] != 0
                        : GrabPickaxeTask.constants[1] != 0);
        if (isNull(pickaxe)) {
            return GrabPickaxeTask.constants[1] != 0;
        }
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            int interacted = GrabPickaxeTask.constants[1];
            final List<Item> all = Inventory.getAll(item -> {
                final String firstAction = GrabPickaxeTask.strings[GrabPickaxeTask.constants[7]];
                final String secondAction = GrabPickaxeTask.strings[GrabPickaxeTask.constants[8]];
                int n2;
                if (isNonZero(
                        item.hasAction(firstAction::equals)
                                ? 1
                                : 0)
                        && isNonZero(
                                item.hasAction(
                                        action -> secondAction.equals(action))
                                                ? 1
                                                : 0)) {
                    n2 = GrabPickaxeTask.constants[3];
                    "".length();
                    if ("   ".length() == "  ".length()) {
                        return (((173 + 175 - 281 + 146 ^ 177 + 88 - 256 + 178)
                                & (31 + 123 - 115 + 78 ^ 188 + 84 - 229 + 161 ^ -" ".length()))
                                & 1) != 0;
                    }
                } else {
                    n2 = GrabPickaxeTask.constants[1];
                }
                return (n2 & 1) != 0;
            });
            if (isZero(all.isEmpty() ? 1 : 0)) {
                for (int i = GrabPickaxeTask.constants[1]; isLess(i, Math.min(GrabPickaxeTask.constants[2],
                        all.size() - GrabPickaxeTask.constants[3])); ++i) {
                    all.get(i).interact(GrabPickaxeTask.strings[GrabPickaxeTask.constants[1]]);
                    interacted = GrabPickaxeTask.constants[3];
                    final String message = GrabPickaxeTask.strings[GrabPickaxeTask.constants[3]];
                    final Object[] args = new Object[GrabPickaxeTask.constants[3]];
                    args[GrabPickaxeTask.constants[1]] = all.get(i).getName();
                    Log.info(message, args);
                    "".length();
                    if (-" ".length() != "   ".length()) {
                        continue;
                    }
                    return (((0xC3 ^ 0xC8) & ~(0x77 ^ 0x72)) & -(60 + 56 - 64 + 85 ^ 35 + 22 - 29 + 134)) != 0x0;
                }
            }
            if (isNonZero(interacted)) {
                return GrabPickaxeTask.constants[3] != 0;
            }
            final List<Item> all2 = Inventory.getAll(item -> {
                final String firstAction = GrabPickaxeTask.strings[GrabPickaxeTask.constants[5]];
                final String secondAction = GrabPickaxeTask.strings[GrabPickaxeTask.constants[6]];
                int n2;
                if (isNonZero(
                        item.hasAction(firstAction::equals)
                                ? 1
                                : 0)
                        && isNonZero(
                                item.hasAction(
                                        action -> secondAction.equals(action))
                                                ? 1
                                                : 0)) {
                    n2 = GrabPickaxeTask.constants[3];
                    "".length();
                    if (" ".length() <= -" ".length()) {
                        return ((129 + 83 - 131 + 134 ^ 104 + 78 - 109 + 64) & (0x52 ^ 0x55)
                                & -(0x5B ^ 0x7E ^ (0x3D ^ 0x26))) != 0x0;
                    }
                } else {
                    n2 = GrabPickaxeTask.constants[1];
                }
                return (n2 & 1) != 0;
            });
            if (isZero(all2.isEmpty() ? 1 : 0)) {
                for (int j = GrabPickaxeTask.constants[1]; isLess(j, Math.min(GrabPickaxeTask.constants[2],
                        all2.size() - GrabPickaxeTask.constants[3])); ++j) {
                    all2.get(j).interact(GrabPickaxeTask.strings[GrabPickaxeTask.constants[4]]);
                    "".length();
                    if (" ".length() <= 0) {
                        return ((0xA2 ^ 0xA7) & ~(0x5 ^ 0x2)) != 0x0;
                    }
                }
                return GrabPickaxeTask.constants[3] != 0;
            }
        }
        pickaxe.interact(GrabPickaxeTask.strings[GrabPickaxeTask.constants[2]]);
        return GrabPickaxeTask.constants[3] != 0;
    }

    private static String xorDecode(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = GrabPickaxeTask.constants[1];
        final char[] charArray2 = s.toCharArray();
        final int length = charArray2.length;
        int i = GrabPickaxeTask.constants[1];
        while (isLess(i, length)) {
            final char c = charArray2[i];
            sb.append((char) (c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            ++i;
            "".length();
            if (-" ".length() > 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static String decryptAes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(
                    MessageDigest.getInstance("")
                            .digest(s2.getBytes(StandardCharsets.UTF_8)),
                    "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(GrabPickaxeTask.constants[4], secretKeySpec);
            return new String(instance
                    .doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)),
                            GrabPickaxeTask.constants[10]),
                    "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(GrabPickaxeTask.constants[4], secretKeySpec);
            return new String(instance
                    .doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static void initStrings() {
        GrabPickaxeTask.strings = new String[GrabPickaxeTask.constants[10]];
        GrabPickaxeTask.strings[GrabPickaxeTask.constants[1]] = decryptDes(
                "", "");
        GrabPickaxeTask.strings[GrabPickaxeTask.constants[3]] = decryptAes(
                "", "");
        GrabPickaxeTask.strings[GrabPickaxeTask.constants[4]] = decryptAes(
                "", "");
        GrabPickaxeTask.strings[GrabPickaxeTask.constants[2]] = decryptAes(
                "", "");
        GrabPickaxeTask.strings[GrabPickaxeTask.constants[5]] = xorDecode("",
                "");
        GrabPickaxeTask.strings[GrabPickaxeTask.constants[6]] = decryptDes(
                "", "");
        GrabPickaxeTask.strings[GrabPickaxeTask.constants[7]] = xorDecode("",
                "");
        GrabPickaxeTask.strings[GrabPickaxeTask.constants[8]] = decryptAes(
                "", "");
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    @Inject
    protected GrabPickaxeTask(final Client client, final PluginContext gearSwapHelper,
            final TOAConfig toaConfig) {
        super(client, gearSwapHelper, toaConfig);
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static void initConstants() {
        GrabPickaxeTask.constants = new int[11];
        GrabPickaxeTask.constants[0] = -(~12356 & 13772)
                & (~512 & 16367);
        GrabPickaxeTask.constants[1] = (0xAE ^ 0xB9) & ~(0x78 ^ 0x6F);
        GrabPickaxeTask.constants[2] = "   ".length();
        GrabPickaxeTask.constants[3] = " ".length();
        GrabPickaxeTask.constants[4] = "  ".length();
        GrabPickaxeTask.constants[5] = 150 + 23 - 56 + 43
                ^ 108 + 55 - 116 + 117;
        GrabPickaxeTask.constants[6] = 0x66 ^ 0x63;
        GrabPickaxeTask.constants[7] = 1 ^ 0x71 ^ (0x4B ^ 0x3D);
        GrabPickaxeTask.constants[8] = 0x2D ^ 1 ^ (0x1F ^ 0x34);
        GrabPickaxeTask.constants[9] = -(~16937 & 18029)
                & (~16384 & 62943);
        GrabPickaxeTask.constants[10] = 30 + 107 - 108 + 154
                ^ 70 + 157 - 56 + 20;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }
}
