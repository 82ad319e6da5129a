package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Cracking scarab", priority = 50)
public class ScarabCrackTask extends ToaTask {
	private final InventoryTracker helper;
	private final SquireAutoTOA autoToa;
	private int lastCrackTick;

	@Inject
	protected ScarabCrackTask(Client client, InventoryTracker helper, SquireAutoTOA autoToa) {
		super(client);
		this.helper = helper;
		this.autoToa = autoToa;
	}

	public boolean run() {
		if (isLessThan(client.getTickCount() - lastCrackTick, intConstants[0])) {
			return intConstants[1] != 0;
		}
		if (isLessThan(Skills.getLevel(Skill.PRAYER) - Skills.getBoostedLevel(Skill.PRAYER), intConstants[2])) {
			return intConstants[1] != 0;
		}
		Item item = Inventory.getFirst(candidate -> ToaItems.BLESSED_CRYSTAL_SCARAB.matches(candidate.getId()));
		if (isNull(item)) {
			return intConstants[1] != 0;
		}
		item.interact(strings[intConstants[1]]);
		lastCrackTick = client.getTickCount();
		return intConstants[3] != 0;
	}

	private static int[] intConstants;

	static {
		initIntConstants();
		initStrings();
	}

	private static String[] strings;

	private static void initIntConstants() {
		intConstants = new int[4];
		intConstants[0] = 9 ^ 0x77 ^ (0xe4 ^ 0xb2);
		intConstants[1] = (0x6e ^ 0xc) & ~(0x6c ^ 0xe);
		intConstants[2] = 92 + 102 - 168 + 149 ^ 161 + 113 - 113 + 4;
		intConstants[3] = " ".length();
	}

	private static void initStrings() {
		strings = new String[intConstants[3]];
		strings[intConstants[1]] = decodeXor("", "");
	}

	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[1];
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		for (int i = intConstants[1]; isLessThan(i, length); i++) {
			char c = chars[i];
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			keyIndex++;
			"".length();
			if ((0x55 ^ 0x1c ^ (0xf0 ^ 0xbd)) > 0) continue;
			return null;
		}
		return String.valueOf(builder);
	}

	private static boolean isNull(Object value) {
		return value == null;
	}

	private static boolean isLessThan(int left, int right) {
		return left < right;
	}
}
