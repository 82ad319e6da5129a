package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking Ambrosia", priority = 105)
public class DrinkAmbrosiaTask extends ToaTask {

    private final SquireAutoTOA autoToa;
    private final InventoryTracker state;
    private static int[] intArray;
    private static String[] strings;

    @Inject
    protected DrinkAmbrosiaTask(Client client, InventoryTracker state, SquireAutoTOA autoToa) {
        super(client);
        this.state = state;
        this.autoToa = autoToa;
    }

    public boolean run() {
        if (autoToa.isPaused()) return intArray[0] != 0;
        if (!isInRoomLayout()) return intArray[0] != 0;
        if (!state.isRecentlyMarked()) return intArray[0] != 0;
        // Health threshold is lower while nectar is still carried
        int threshold;
        if (Inventory.contains(item -> ToaItems.NECTAR.matches(item.getId()))) {
            threshold = intArray[1];
            "".length();
            if (-" ".length() >= 0) return intArray[0] != 0;
        }
        else {
            threshold = intArray[2];
        }
        if (hasNearbyNpc()) {
            threshold = intArray[3];
        }
        if (Combat.getCurrentHealth() > threshold) return intArray[0] != 0;
        Item ambrosia = Inventory.getFirst(item -> ToaItems.AMBROSIA.matches(item.getId()));
        if (ambrosia == null) {
            return intArray[0] != 0;
        }
        ambrosia.interact(strings[intArray[0]]);
        state.markLastTick();
        return intArray[4] != 0;
    }

    private static void initStrings() {
        strings = new String[intArray[4]];
        strings[intArray[0]] = xorDecode("", "");
    }

    static {
        initConstants();
        initStrings();
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String xorDecode(String string, String key) {
        string = new String(Base64.getDecoder()
                .decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intArray[0];
        char[] chars = string.toCharArray();
        int n = chars.length;
        int i = intArray[0];
        while (DrinkAmbrosiaTask.lessThan(i, n)) {
            char c = chars[i];
            stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
        }
        return String.valueOf(stringBuilder);
    }

    private static void initConstants() {
        intArray = new int[5];
        DrinkAmbrosiaTask.intArray[0] = 0;
        DrinkAmbrosiaTask.intArray[1] = 20;
        DrinkAmbrosiaTask.intArray[2] = 45;
        DrinkAmbrosiaTask.intArray[3] = 50;
        DrinkAmbrosiaTask.intArray[4] = 1;
    }

    private static boolean lessThan(int n, int n2) {
        return n < n2;
    }
}
