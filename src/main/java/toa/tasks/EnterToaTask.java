/*
 * A lobby task that moves the player toward an entrance object, one action per run. It checks, in
 * order, that the entrance is nearby, that the loadout needs no banking, that the inventory tab is
 * open, that the ancient spellbook is active, and whether dialogue is pending. Only when all of
 * these pass does it interact with the entrance. A wrong spellbook logs a message and stops the
 * plugin through the injected autoToa. It returns true whenever it took a step.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(name = "Entering TOA")
public class EnterToaTask extends LobbyTask {

	/**
	 * Guice injects this field; the shown code uses it only to halt the whole run on a wrong
	 * spellbook.
	 */
	@Inject
	protected SquireAutoTOA autoToa;

	/**
	 * Set to 46089 (intConstants[2]) in the static block.
	 */
	final private static int entranceObjectId;

	@Inject
	protected EnterToaTask(Client client, TOAConfig config) {
		super(client, config);
	}

	@Override
	public boolean runTask() {
		TileObject entrance = TileObjects.getNearest(entranceObjectId);
		if (isNull(entrance)) {
			return false;
		}

		if (isNonZero(config.loadout().selected(BankLoadout.class).needsToBank() ? 1 : 0)) {
			return false;
		}

		// Opening the tab uses up this run, so the spellbook check happens on a later run with the
		// inventory showing.
		if (isZero(Tabs.isOpen(Tab.INVENTORY) ? 1 : 0)) {
			Tabs.open(Tab.INVENTORY);
			return true;
		}

		// Reference comparison works here because SpellBook values are enum constants.
		if (isNotSame(Magic.getCurrentSpellBook(), SpellBook.ANCIENT)) {
			Log.info(stringConstants[0]);
			autoToa.forceStop();
			return false;
		}

		// Continue prompts are cleared before options, and both before the entrance is clicked
		// again, so dialogue the entrance opens is advanced on later runs.
		if (isNonZero(Dialog.canContinue() ? 1 : 0)) {
			Dialog.continueSpace();
			return true;
		}

		if (isNonZero(Dialog.isViewingOptions() ? 1 : 0)) {
			Dialog.chooseOption(stringConstants[1]);
			return true;
		}

		entrance.interact(stringConstants[2]);

		return true;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

	private static boolean isZero(int i) {
		return i == 0;
	}

	private static boolean isNotSame(Object o, Object o1) {
		return o != o1;
	}

	private static int[] intConstants;
	private static String[] stringConstants;
	private static String decryptWithDigest(String encoded, String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] digestKey = md.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(digestKey, "");
			Cipher cipher = Cipher.getInstance("");
			// Mode 2 ('O' ^ 'M') is Cipher.DECRYPT_MODE.
			cipher.init(intConstants[3], keySpec);

			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception is printed and gives null.
		return null;
	}

	private static void initInts() {
		intConstants = new int[5];
		intConstants[0] = 1;
		intConstants[1] = 0;
		intConstants[2] = 46089;
		intConstants[3] = 'O' ^ 'M';
		intConstants[4] = 3;
	}

	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		// Starts at key index 0; the modulo below wraps it so the key repeats over the text.
		int idx = intConstants[1];
		for (char c : encoded.toCharArray()) {
			sb.append((char) (c ^ keyChars[idx % keyChars.length]));
			idx++;
		}
		return String.valueOf(sb);
	}

	private static void initStrings() {
		// Three slots, indices 0, 1 and 2, reached through intConstants[1], [0] and [3].
		stringConstants = new String[intConstants[4]];
		stringConstants[intConstants[1]] = xorDecode("", "");
		stringConstants[intConstants[0]] = decryptWithDigest("", "");
		stringConstants[intConstants[3]] = decryptWithDigest("", "");
	}

	static {
		// Ints come before strings because initStrings and the decoders read intConstants.
		initInts();
		initStrings();
		entranceObjectId = intConstants[2];
	}
}
