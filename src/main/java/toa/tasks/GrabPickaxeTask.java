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
	private static int[] constants2;

	private static String[] strings;

    static {
        initConstants2();
        initStrings2();
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    @Override
    public boolean execute() {
        if (isZero(Vars.getBit(GrabPickaxeTask.constants2[0]))) {
            return GrabPickaxeTask.constants2[1] != 0;
        }
        final TileObject pickaxe = TileObjects
                .getNearest(tileObject -> isEqual(tileObject.getId(),
                        GrabPickaxeTask.constants2[9])
                        && isNonZero5(Reachable.isInteractable(tileObject) ? 1 : 0)
                        ? GrabPickaxeTask.constants2[3] != 0
                        : GrabPickaxeTask.constants2[1] != 0);
        if (isNull7(pickaxe)) {
            return GrabPickaxeTask.constants2[1] != 0;
        }
        if (isNonZero5(Inventory.isFull() ? 1 : 0)) {
            int interacted = GrabPickaxeTask.constants2[1];
            final List<Item> all = Inventory.getAll(item -> {
                final String firstAction = GrabPickaxeTask.strings[GrabPickaxeTask.constants2[7]];
                final String secondAction = GrabPickaxeTask.strings[GrabPickaxeTask.constants2[8]];
                int n2;
                if (isNonZero5(
                        item.hasAction(firstAction::equals)
                                ? 1
                                : 0)
                        && isNonZero5(
                                item.hasAction(
                                        action -> secondAction.equals(action))
                                                ? 1
                                                : 0)) {
                    n2 = GrabPickaxeTask.constants2[3];
                    "".length();
                    if ("   ".length() == "  ".length()) {
                        return (((173 + 175 - 281 + 146 ^ 177 + 88 - 256 + 178)
                                & (31 + 123 - 115 + 78 ^ 188 + 84 - 229 + 161 ^ -" ".length()))
                                & 1) != 0;
                    }
                } else {
                    n2 = GrabPickaxeTask.constants2[1];
                }
                return (n2 & 1) != 0;
            });
            if (isZero(all.isEmpty() ? 1 : 0)) {
                for (int i = GrabPickaxeTask.constants2[1]; isLess2(i, Math.min(GrabPickaxeTask.constants2[2],
                        all.size() - GrabPickaxeTask.constants2[3])); ++i) {
                    all.get(i).interact(GrabPickaxeTask.strings[GrabPickaxeTask.constants2[1]]);
                    interacted = GrabPickaxeTask.constants2[3];
                    final String message = GrabPickaxeTask.strings[GrabPickaxeTask.constants2[3]];
                    final Object[] args = new Object[GrabPickaxeTask.constants2[3]];
                    args[GrabPickaxeTask.constants2[1]] = all.get(i).getName();
                    Log.info(message, args);
                    "".length();
                    if (-" ".length() != "   ".length()) {
                        continue;
                    }
                    return (((0xC3 ^ 0xC8) & ~(0x77 ^ 0x72)) & -(60 + 56 - 64 + 85 ^ 35 + 22 - 29 + 134)) != 0x0;
                }
            }
            if (isNonZero5(interacted)) {
                return GrabPickaxeTask.constants2[3] != 0;
            }
            final List<Item> all2 = Inventory.getAll(item -> {
                final String firstAction = GrabPickaxeTask.strings[GrabPickaxeTask.constants2[5]];
                final String secondAction = GrabPickaxeTask.strings[GrabPickaxeTask.constants2[6]];
                int n2;
                if (isNonZero5(
                        item.hasAction(firstAction::equals)
                                ? 1
                                : 0)
                        && isNonZero5(
                                item.hasAction(
                                        action -> secondAction.equals(action))
                                                ? 1
                                                : 0)) {
                    n2 = GrabPickaxeTask.constants2[3];
                    "".length();
                    if (" ".length() <= -" ".length()) {
                        return ((129 + 83 - 131 + 134 ^ 104 + 78 - 109 + 64) & (0x52 ^ 0x55)
                                & -(0x5B ^ 0x7E ^ (0x3D ^ 0x26))) != 0x0;
                    }
                } else {
                    n2 = GrabPickaxeTask.constants2[1];
                }
                return (n2 & 1) != 0;
            });
            if (isZero(all2.isEmpty() ? 1 : 0)) {
                for (int j = GrabPickaxeTask.constants2[1]; isLess2(j, Math.min(GrabPickaxeTask.constants2[2],
                        all2.size() - GrabPickaxeTask.constants2[3])); ++j) {
                    all2.get(j).interact(GrabPickaxeTask.strings[GrabPickaxeTask.constants2[4]]);
                    "".length();
                    if (" ".length() <= 0) {
                        return ((0xA2 ^ 0xA7) & ~(0x5 ^ 0x2)) != 0x0;
                    }
                }
                return GrabPickaxeTask.constants2[3] != 0;
            }
        }
        pickaxe.interact(GrabPickaxeTask.strings[GrabPickaxeTask.constants2[2]]);
        return GrabPickaxeTask.constants2[3] != 0;
    }

    private static String xorDecode2(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = GrabPickaxeTask.constants2[1];
        final char[] charArray2 = s.toCharArray();
        final int length = charArray2.length;
        int i = GrabPickaxeTask.constants2[1];
        while (isLess2(i, length)) {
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
            instance.init(GrabPickaxeTask.constants2[4], secretKeySpec);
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
                            GrabPickaxeTask.constants2[10]),
                    "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(GrabPickaxeTask.constants2[4], secretKeySpec);
            return new String(instance
                    .doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero5(final int n) {
        return n != 0;
    }

    private static void initStrings2() {
        GrabPickaxeTask.strings = new String[GrabPickaxeTask.constants2[10]];
        GrabPickaxeTask.strings[GrabPickaxeTask.constants2[1]] = decryptDes(
                "", "");
        GrabPickaxeTask.strings[GrabPickaxeTask.constants2[3]] = decryptAes(
                "", "");
        GrabPickaxeTask.strings[GrabPickaxeTask.constants2[4]] = decryptAes(
                "", "");
        GrabPickaxeTask.strings[GrabPickaxeTask.constants2[2]] = decryptAes(
                "", "");
        GrabPickaxeTask.strings[GrabPickaxeTask.constants2[5]] = xorDecode2("",
                "");
        GrabPickaxeTask.strings[GrabPickaxeTask.constants2[6]] = decryptDes(
                "", "");
        GrabPickaxeTask.strings[GrabPickaxeTask.constants2[7]] = xorDecode2("",
                "");
        GrabPickaxeTask.strings[GrabPickaxeTask.constants2[8]] = decryptAes(
                "", "");
    }

    private static boolean isLess2(final int n, final int n2) {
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

    private static void initConstants2() {
        GrabPickaxeTask.constants2 = new int[11];
        GrabPickaxeTask.constants2[0] = -(~12356 & 13772)
                & (~512 & 16367);
        GrabPickaxeTask.constants2[1] = (0xAE ^ 0xB9) & ~(0x78 ^ 0x6F);
        GrabPickaxeTask.constants2[2] = "   ".length();
        GrabPickaxeTask.constants2[3] = " ".length();
        GrabPickaxeTask.constants2[4] = "  ".length();
        GrabPickaxeTask.constants2[5] = 150 + 23 - 56 + 43
                ^ 108 + 55 - 116 + 117;
        GrabPickaxeTask.constants2[6] = 0x66 ^ 0x63;
        GrabPickaxeTask.constants2[7] = 1 ^ 0x71 ^ (0x4B ^ 0x3D);
        GrabPickaxeTask.constants2[8] = 0x2D ^ 1 ^ (0x1F ^ 0x34);
        GrabPickaxeTask.constants2[9] = -(~16937 & 18029)
                & (~16384 & 62943);
        GrabPickaxeTask.constants2[10] = 30 + 107 - 108 + 154
                ^ 70 + 157 - 56 + 20;
    }

    private static boolean isNull7(final Object o) {
        return o == null;
    }
}
