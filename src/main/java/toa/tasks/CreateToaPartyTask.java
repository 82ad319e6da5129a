/*
 * A lobby task that, on each run, either clicks a party widget or interacts with the nearest of
 * two objects, and returns true only when it issued one of those interactions. It returns false
 * when the party varbit reads 1 or when the selected bank loadout still needs banking. Its log
 * messages and interaction actions come from a string table that the static block fills once. That
 * block must fill the int table first, because the decoders and the string indices read from it.
 */
package toa.tasks;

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
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Creating TOA Party", priority = 5, blocking = true)
public class CreateToaPartyTask extends LobbyTask {

	/**
	 * Set to 14345 (intConstants[0]) in the static block, after initInts has run.
	 */
	final private static int partyVarbit;

	@Inject
	protected CreateToaPartyTask(Client client, TOAConfig config) {
		super(client, config);
	}

	@Override
	public boolean runTask() {
		int partyFormedVarbit = Vars.getBit(partyVarbit);
		if (intsEqual(partyFormedVarbit, 1)) {
			return false;
		}

		// Banking comes before any party step: while the selected loadout still needs a bank trip,
		// this task does nothing and returns false.
		if (isNonZero(config.loadout().selected(BankLoadout.class).needsToBank() ? 1 : 0)) {
			return false;
		}

		// The widget is checked before the objects, so once the widget is showing the task clicks
		// it instead of interacting with an object again.
		Widget partyWidget = client.getWidget(50593856);
		if (isNonZero(Widgets.isVisible(partyWidget) ? 1 : 0)) {
			Log.info(stringConstants[0]);
			partyWidget.interact(stringConstants[1]);
			return true;
		}

		// Either id matches, and TileObjects.getNearest returns the closest such object.
		int[] ids = { 46068, 46069 };
		TileObject partyObject = TileObjects.getNearest(ids);
		if (isNotNull(partyObject)) {
			Log.info(stringConstants[2]);
			partyObject.interact(stringConstants[3]);
			return true;
		}

		return false;
	}

	private static boolean intsEqual(int i, int i1) {
		return i == i1;
	}

	private static int[] intConstants;
	private static String[] stringConstants;
	private static String desDecrypt(String encoded, String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
			byte[] digest = md.digest(keyBytes);
			// The digest is cut to 8 bytes (intConstants[9]), the key length DES takes.
			byte[] desKey = Arrays.copyOf(digest, intConstants[9]);
			SecretKeySpec keySpec = new SecretKeySpec(desKey, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			// Mode 2 ('v' ^ 't') is Cipher.DECRYPT_MODE.
			cipher.init(intConstants[4], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure in hashing, key setup, Base64 or decryption is printed and gives null
		// instead of a string.
		return null;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		// The key index starts at 0 (intConstants[2]) and wraps by modulo, so the key repeats;
		// with a 3-char key, characters 0 to 3 use key chars 0, 1, 2, 0.
		int idx = intConstants[2];
		for (char c : encoded.toCharArray()) {
			sb.append((char) (c ^ keyChars[idx % keyChars.length]));
			idx++;
		}
		return String.valueOf(sb);
	}

	private static void initInts() {
		intConstants = new int[10];
		intConstants[0] = 14345;
		intConstants[1] = 1;
		intConstants[2] = 0;
		intConstants[3] = 50593856;
		intConstants[4] = 'v' ^ 't';
		intConstants[5] = 46068;
		intConstants[6] = 46069;
		intConstants[7] = 'S' ^ 'P';
		intConstants[8] = 4;
		intConstants[9] = 8;
	}

	private static void initStrings() {
		// The table holds 4 entries (intConstants[8]); slots 0 to 3 are filled through
		// intConstants[2], [1], [4] and [7], whose values are 0, 1, 2 and 3.
		stringConstants = new String[intConstants[8]];
		stringConstants[intConstants[2]] = xorDecode("", "");
		stringConstants[intConstants[1]] = desDecrypt("", "");
		stringConstants[intConstants[4]] = xorDecode("", "");
		stringConstants[intConstants[7]] = xorDecode("", "");
	}

	static {
		// initInts must come first, since initStrings and every decoder index intConstants.
		initInts();
		initStrings();
		partyVarbit = intConstants[0];
	}
}
