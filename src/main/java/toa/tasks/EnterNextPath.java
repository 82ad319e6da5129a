/*
 * Drives one blocking step of a run: when the player is in the region held by nexusRegionId, it
 * takes the four rooms chosen in TOAConfig in order and interacts with the nearest tile object of
 * the first room whose object is found. Each room checked with no object found is registered with
 * the TargetTracker. If none is found, a fallback object is looked up by name and interacted with.
 * The action and name strings are decrypted once in the static block before any task runs.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Entering next path", priority = 20, blocking = true)
public class EnterNextPath extends ToaTask {
	private static final int nexusRegionId;

    /**
     * Holds three decrypted strings, filled by initDecodedStrings at indices 0, 1 and 2; any entry
     * is null if its decryption failed.
     */
    private static String[] decodedStrings;
	private final TargetTracker roomTracker;
	private final TOAConfig toaConfig;
	private static int[] constants;

	private static boolean isLessThan(int left, int right) { return left < right; }

	private static void initDecodedStrings() {
		decodedStrings = new String[constants[5]];
		decodedStrings[constants[1]] = decryptBlowfish("yWKDJWFgQUVdUSA5Wjl2Hg==", "VIPuv");
		decodedStrings[constants[3]] = decryptDes("liNG+LRiDtE=", "ldEcX");
		decodedStrings[constants[4]] = decodeXor("PSIiLDhBEiU7Nh4=", "lWKOS");
	}

	// Base64-decodes the input, then XORs it with the repeating key
	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		// constants[1] evaluates to 0, so the key starts at its first character and wraps via the
		// modulo below.
		int keyIndex = constants[1];

		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int i = constants[1];
		while (isLessThan(i, length)) {
			char c = chars[i];
			result.append(((char) ((c ^ keyChars[keyIndex % keyChars.length]))));
			keyIndex++;
			i++;
		}

		return String.valueOf(result);
	}

	private static boolean isNull(Object value) { return value == null; }

	private static boolean isNotNull(Object value) { return value != null; }

	private static boolean isZero(int value) { return value == 0; }

	private static void initConstants() {
		// Worked values: constants[1] is 0, [2] is 4, [3] is 1, [4] is 2, [5] is 3 and [6] is 8.
		constants = new int[7];
		constants[0] = (~0x82B & 0x3F7B);
		constants[1] = (0x49 ^ 0x79 ^ (0x95 ^ 0xB8)) & (0x48 ^ 0x4D ^ (0x6D ^ 0x75) ^ -" ".length());
		constants[2] = (5 ^ 1);
		constants[3] = " ".length();
		constants[4] = " ".length() << " ".length();
		constants[5] = "   ".length();
		constants[6] = 0xF8 ^ 0xB3 ^ (0x27 ^ 0x64);
	}

	static {
		// Must run first: both decrypt methods and the nexusRegionId assignment read the constants
		// array.
		initConstants();
		initDecodedStrings();
		nexusRegionId = constants[0];
	}

	// Blowfish decryption with the MD5 digest of the key
	private static String decryptBlowfish(String encrypted, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");

			Cipher cipher = Cipher.getInstance("Blowfish");
			// Mode 2 is Cipher.DECRYPT_MODE.
			cipher.init(constants[4], keySpec);

			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// On any failure the stack trace is printed and null is returned, leaving a null entry
			// in decodedStrings.
			e.printStackTrace();
		}
		return null;
	}

	// DES decryption with the first bytes of the key's MD5 digest
	private static String decryptDes(String encrypted, String key) {

		try {
			// The 16-byte MD5 digest is cut to its first 8 bytes, the key length DES requires.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[4], keySpec);

			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}


	@Inject
	protected EnterNextPath(Client client, TargetTracker roomTracker, TOAConfig toaConfig) {
		super(client);
		this.roomTracker = roomTracker;
		this.toaConfig = toaConfig;
	}

	@Override
	public boolean run() {
		// The ternary gives 0 when the player is outside the region, so the task returns false at
		// once.
		if (isZero(isInMapRegion(nexusRegionId) ? constants[3] : constants[1])) {
			return constants[1] != 0;
		}


		// Four slots filled at indices 0 to 3; this order sets which room's object is tried first.
		Listener[] rooms = new Listener[constants[2]];
		rooms[constants[1]] = toaConfig.firstRoom();
		rooms[constants[3]] = toaConfig.secondRoom();
		rooms[constants[4]] = toaConfig.thirdRoom();
		rooms[constants[5]] = toaConfig.fourthRoom();

		for (Listener room : rooms) {
			TileObject nextPath = TileObjects.getNearest(room.getObjectId());

			if (!isNull(nextPath)) {
				nextPath.interact(decodedStrings[constants[1]]);
				// Returns true after the first match, so later rooms are neither checked nor
				// registered.
				return constants[3] != 0;
			}

			roomTracker.register(room);
		}

		// Reached only when no room object was found; the lookup here is by name rather than by
		// id.
		TileObject nearestObject = TileObjects.getNearest(decodedStrings[constants[3]]);
		if (isNotNull(nearestObject)) {
			nearestObject.interact(decodedStrings[constants[4]]);
			return constants[3] != 0;
		}
		return constants[1] != 0;
	}
}
