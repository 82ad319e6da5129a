package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Applying Silk", priority = 100)
public class SilkApplyTask extends ToaTask {

	private final InventoryTracker silkHelper;
	private final SquireAutoTOA autoToa;
	private int lastSilkTick;

	public boolean run() {
		if (isNonZero(autoToa.isSilkDisabled() ? 1 : 0)) {
			return intConstants[0] != 0;
		}
		if (isZero(isInRoomLayout() ? 1 : 0)) {
			return intConstants[0] != 0;
		}
		if (!isGreaterOrEqual(Combat.getMissingHealth(), intConstants[1]) || isZero(silkHelper.isPastEventTick() ? 1 : 0)) {
			return intConstants[0] != 0;
		}
		if (isLessThan(client.getTickCount() - lastSilkTick, intConstants[2])) {
			return intConstants[0] != 0;
		}
		Item silk = Inventory.getFirst(item -> item.getName().startsWith(strings[intConstants[3]]));
		if (isNotNull(silk)) {
			silk.interact(strings[intConstants[0]]);
			this.lastSilkTick = client.getTickCount();
			silkHelper.markEventTick();
			return intConstants[3] != 0;
		} else {
			return intConstants[0] != 0;
		}
	}

	@Inject
	protected SilkApplyTask(Client client, InventoryTracker silkHelper, SquireAutoTOA autoToa) {
		super(client);
		this.silkHelper = silkHelper;
		this.autoToa = autoToa;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	private static boolean isNotNull(Object value) {
		return value != null;
	}

	private static boolean isLessThan(int left, int right) {
		return left < right;
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	private static boolean isGreaterOrEqual(int left, int right) {
		return left >= right;
	}

	private static int[] intConstants;
	private static String[] strings;

	static {
		initIntConstants();
		initStrings();
	}

	private static void initIntConstants() {
		intConstants = new int[5];
		intConstants[0] = (0xf9 ^ 0xa5 ^ (0xda ^ 0x93)) & (93 + 62 - 82 + 90 ^ 87 + 6 - -31 + 58 ^ -" ".length());
		intConstants[1] = 0x41 ^ 0x17 ^ (0x79 ^ 0x31);
		intConstants[2] = 0x34 ^ 0x50;
		intConstants[3] = " ".length();
		intConstants[4] = "  ".length();
	}

	private static void initStrings() {
		strings = new String[intConstants[4]];
		strings[intConstants[0]] = decryptDefault("", "");
		strings[intConstants[3]] = decodeXor("", "");
	}

	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[0];
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		for (int i = intConstants[0]; isLessThan(i, length); i++) {
			char c = chars[i];
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			keyIndex++;
			"".length();
			if (((0x19 ^ 0x6c ^ (0x62 ^ 0x57)) & (0x7c ^ 0x52 ^ (0xc4 ^ 0xaa) ^ -" ".length())) <= " ".length()) {
				continue;
			}
			return null;
		}
		return String.valueOf(builder);
	}

	private static String decryptDefault(String encoded, String secret) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("");
			byte[] hashedKey = messageDigest.digest(secret.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(hashedKey, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[4], keySpec);
			byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
