package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;

public abstract class BaseWardenTask extends BaseTask {

	private static final int REGION_ID;
	private static final int FLAGS;
	private static int[] numbers;
	private static String[] strings;

	static {
		initNumbers();
		initStrings();
		REGION_ID = numbers[0];
		FLAGS = numbers[1];
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	private static boolean isNotEqual(int first, int second) {
		return first != second;
	}

	@Override
	public int getRegionId() {
		return numbers[0];
	}

	// Decrypts a Base64 string with a key built from the digest of the given key string
	private static String decrypt(String data, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(numbers[11], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	private static boolean isLess(int first, int second) {
		return first < second;
	}

	// Base64-decodes the data and XORs it with the repeating key characters
	private static String xorDecode(String data, String key) {
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder stringBuilder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = numbers[7];
		char[] dataChars = data.toCharArray();
		int length = dataChars.length;
		int index = numbers[7];
		while (isLess(index, length)) {
			char c = dataChars[index];
			stringBuilder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			keyIndex++;
			index++;
			"".length();
			if (((0xb3 ^ 0x86) & ~(0xa1 ^ 0x94)) > "  ".length()) {
				return null;
			}
		}
		return String.valueOf(stringBuilder);
	}

	// Ready when the condition holds, otherwise only inside one of the listed areas
	@Override
	public boolean interactWithObject() {
		if (isNonZero(isInMapRegion(numbers[1]) ? 1 : 0)) {
			return numbers[2] != 0;
		}
		int targetNpcId = this.getTargetNpcId();
		int result;
		if (isNotEqual(targetNpcId, numbers[3]) && isNotEqual(targetNpcId, numbers[4]) && isNotEqual(targetNpcId, numbers[5]) && !isEqual(targetNpcId, numbers[6])) {
			result = numbers[7];
		} else {
			result = numbers[2];
			"".length();
			if ((0x9c ^ 0x98) < 0) {
				return ((0x13 ^ 0x30) & ~(0x65 ^ 0x46) & 1) != 0;
			}
		}
		return (result & 1) != 0;
	}

	@Override
	public boolean isSpecial() {
		return numbers[7] != 0;
	}

	private static boolean isNotNull(Object object) {
		return object != null;
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	public NPC findNearestNpc() {
		int[] ids = new int[numbers[8]];
		ids[numbers[7]] = numbers[9];
		ids[numbers[2]] = numbers[10];
		ids[numbers[11]] = numbers[12];
		ids[numbers[13]] = numbers[14];
		ids[numbers[15]] = numbers[16];
		ids[numbers[17]] = numbers[18];
		return NPCs.getNearest(ids);
	}

	private static boolean isEqual(int first, int second) {
		return first == second;
	}

	private static void initStrings() {
		strings = new String[numbers[13]];
		strings[numbers[7]] = xorDecode("", "");
		strings[numbers[2]] = decryptDes("", "");
		strings[numbers[11]] = decrypt("", "");
	}

	private static void initNumbers() {
		numbers = new int[20];
		numbers[0] = -(~0x2c51 & 0x6cff) & (~0x402 & 0x7fff);
		numbers[1] = ~0x485 & 0x3dd5;
		numbers[2] = " ".length();
		numbers[3] = -"   ".length() & (~0x20c & 0x2fff);
		numbers[4] = ~0x1005 & 0x3df7;
		numbers[5] = -(~0x19b2 & 0x59b7) & (~0x200 & 0x6ff7);
		numbers[6] = -(~0x27d0 & 0x67dc) & (~0 & 0x6dff);
		numbers[7] = (2 + 36 - -22 + 79 ^ 68 + 110 - 155 + 112) & (0x8c ^ 0xa1 ^ (0x36 ^ 0x17) ^ -" ".length());
		numbers[8] = 0x34 ^ 0x6e ^ (0x1d ^ 0x41);
		numbers[9] = -(~0x2fc8 & 0x7fcf) & (~0x210 & 0x7fff);
		numbers[10] = -(0x3c ^ 0x29) & (~0x200 & 0x2ffe);
		numbers[11] = "  ".length();
		numbers[12] = ~0x4210 & 0x6ffb;
		numbers[13] = "   ".length();
		numbers[14] = -(~0x2008 & 0x721c) & (~0 & 0x7fff);
		numbers[15] = 0xde ^ 0xa6 ^ (0xfc ^ 0x80);
		numbers[16] = ~2 & 0x2def;
		numbers[17] = 0x89 ^ 0x8c;
		numbers[18] = ~0x1201 & 0x3fef;
		numbers[19] = 66 + 14 - -58 + 2 ^ 32 + 89 - 47 + 58;
	}

	// True when no NPC with the matching name and action is nearby
	@Override
	public boolean isNpcReachable() {
		int result;
		if (isNull(NPCs.getNearest(npc -> {
			int matches;
			if (isNonZero(npc.getName().contains(strings[numbers[2]]) ? 1 : 0)) {
				String[] actions = new String[numbers[2]];
				actions[numbers[7]] = strings[numbers[11]];
				if (isNonZero(npc.hasAction(actions) ? 1 : 0)) {
					matches = numbers[2];
					"".length();
					if (" ".length() < " ".length()) {
						return ((0x54 ^ 0x5b) & ~(0x59 ^ 0x56) & 1) != 0;
					}
					return (matches & 1) != 0;
				}
			}
			matches = numbers[7];
			return (matches & 1) != 0;
		}))) {
			result = numbers[2];
			"".length();
			if (null != null) {
				return ((0x98 ^ 0xb4) & ~(0x28 ^ 4) & 1) != 0;
			}
		} else {
			result = numbers[7];
		}
		return (result & 1) != 0;
	}

	@Override
	public boolean hasTarget() {
		String[] names = new String[numbers[2]];
		names[numbers[7]] = strings[numbers[7]];
		int result;
		if (isNull(NPCs.getNearest(names)) && !isNotNull(this.findNearestNpc())) {
			result = numbers[7];
		} else {
			result = numbers[2];
			"".length();
			if (-(0xa5 ^ 0xa1) >= 0) {
				return ((0xdd ^ 0x9e) & ~(0xee ^ 0xad) & 1) != 0;
			}
		}
		return (result & 1) != 0;
	}

	@Inject
	protected BaseWardenTask(Client client, PluginContext context, TOAConfig config) {
		super(client, context, config);
	}

	// Decrypts a Base64 string with DES, keyed by the truncated digest of the given key string
	private static String decryptDes(String data, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[19]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(numbers[11], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}
}
