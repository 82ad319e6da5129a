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
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Claiming Rewards (Outside)", priority = Integer.MAX_VALUE, blocking = true)
public class ClaimRewardsOutsideTask extends LobbyTask {

	final private static int widgetGroup;
	final private static int widgetChild;

	@Inject
	protected ClaimRewardsOutsideTask(final Client client, final TOAConfig config) {
		super(client, config);
	}

	@Override
	public boolean runTask() {
		TileObject rewardObject = TileObjects.getNearest(stringConstants[0]);
		if (isNotNull(rewardObject) && !isZero(rewardObject.hasAction(stringConstants[1]) ? 1 : 0)) {
			Widget widget = Widgets.get(widgetGroup, widgetChild);
			if (isNonZero(Widgets.isVisible(widget) ? 1 : 0)) {
				Log.info(stringConstants[2]);
				widget.interact(stringConstants[3]);
			} else {
				Log.info(stringConstants[4]);
				rewardObject.interact(stringConstants[5]);
			}
			return true;
		}

		return false;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

	private static boolean isZero(int i) {
		return i == 0;
	}

	private static int[] intConstants;
	private static String[] stringConstants;
	private static String desDecrypt(String encoded, String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
			byte[] digest = md.digest(keyBytes);
			byte[] desKey = Arrays.copyOf(digest, intConstants[8]);
			SecretKeySpec keySpec = new SecretKeySpec(desKey, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[4], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int idx = intConstants[1];
		for (char c : encoded.toCharArray()) {
			sb.append((char) (c ^ keyChars[idx % keyChars.length]));
			idx++;
		}
		return String.valueOf(sb);
	}

	private static String decryptWithDigest(String encoded, String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] digestKey = md.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(digestKey, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[4], keySpec);

			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static void initInts() {
		intConstants = new int[9];
		intConstants[0] = 1;
		intConstants[1] = 0;
		intConstants[2] = 771;
		intConstants[3] = 116 ^ 112;
		intConstants[4] = '\u0006' ^ '\u0004';
		intConstants[5] = 3;
		intConstants[6] = 5;
		intConstants[7] = 6;
		intConstants[8] = 8;
	}

	private static void initStrings() {
		stringConstants = new String[intConstants[7]];
		stringConstants[intConstants[1]] = xorDecode("", "");
		stringConstants[intConstants[0]] = decryptWithDigest("", "");
		stringConstants[intConstants[4]] = decryptWithDigest("", "");
		stringConstants[intConstants[5]] = decryptWithDigest("", "");
		stringConstants[intConstants[3]] = decryptWithDigest("", "");
		stringConstants[intConstants[6]] = desDecrypt("", "");
	}

	static {
		initInts();
		initStrings();
		widgetGroup = intConstants[2];
		widgetChild = intConstants[3];
	}
}
