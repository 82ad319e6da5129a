package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Using sun keris special", priority = 1500)
public class SunKerisSpecTask extends ToaTask {
    private final InventoryTracker tracker;

    private final SquireAutoTOA toa;

    @Inject
    protected TOAConfig config5;
    private static String[] lookupStrings;
    private static int[] constants;

    public boolean run() {
        NPC zebakNpc = toa.findTargetNpc();
        if (zebakNpc != null && zebakNpc.getName().contains(lookupStrings[constants[0]]) && config5.dehydration()) {
            return constants[0] != 0;
        }
        if (tracker.isInSafeRegion() && !isNpcAnimating()) {
            if (getTargetNpcId() >= constants[1] && Combat.getSpecEnergy() < constants[2] && Combat.getCurrentHealth() > constants[3]) {
                return constants[0] != 0;
            }

            if (getTargetNpcId() == constants[4]) {
                return constants[0] != 0;
            }
            if (getTargetNpcId() != constants[4] && Inventory.contains(item -> ToaItems.AMBROSIA.matches(item.getId()))) {
                return constants[0] != 0;
            }
            toa.setThreshold(constants[5]);
        }

        if (isNpcAnimating()) {
            toa.setThreshold(constants[6]);
        }

        if (Combat.getCurrentHealth() > toa.getThreshold()) {
            toa.resetState();
            return constants[0] != 0;
        }

        return managePrayerAndSpec();
    }

    private static void initStrings() {
        lookupStrings = new String[constants[7]];
        lookupStrings[constants[0]] = convertXor("", "");
    }

    private static void initConstants() {
        constants = new int[8];
        constants[0] = 0;
        constants[1] = 11753;
        constants[2] = 100;
        constants[3] = 35;
        constants[4] = 11690;
        constants[5] = 46;
        constants[6] = 27;
        constants[7] = 1;
    }

    @Inject
    protected SunKerisSpecTask(Client client, SquireAutoTOA toa, InventoryTracker tracker) {
        super(client);
        this.toa = toa;
        this.tracker = tracker;
    }

    // Base64-decodes the input and XORs it with the key characters
    private static String convertXor(String s, String k) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        final StringBuilder sb = new StringBuilder();
        char[] keyChars = k.toCharArray();
        int index = constants[0];
        for (char c : s.toCharArray()) {
            sb.append((char) (c ^ keyChars[index % keyChars.length]));
            index++;
        }
        return String.valueOf(sb);
    }

    static {
        initConstants();
        initStrings();
    }
}
