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
		TileObject rewardObject = TileObjects.getNearest(stringConstants8[0]);
		if (isNotNull34(rewardObject) && !isZero39(rewardObject.hasAction(stringConstants8[1]) ? 1 : 0)) {
			Widget widget = Widgets.get(widgetGroup, widgetChild);
			if (isNonZero40(Widgets.isVisible(widget) ? 1 : 0)) {
				Log.info(stringConstants8[2]);
				widget.interact(stringConstants8[3]);
			} else {
				Log.info(stringConstants8[4]);
				rewardObject.interact(stringConstants8[5]);
			}
			return true;
		}

		return false;
	}

	private static boolean isNotNull34(Object o) {
		return o != null;
	}

	private static boolean isNonZero40(int i) {
		return i != 0;
	}

	private static boolean isZero39(int i) {
		return i == 0;
	}

	private static int[] intConstants11;
	private static String[] stringConstants8;
	private static String desDecrypt(String encoded, String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
			byte[] digest = md.digest(keyBytes);
			byte[] desKey = Arrays.copyOf(digest, intConstants11[8]);
			SecretKeySpec keySpec = new SecretKeySpec(desKey, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants11[4], keySpec);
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
		int idx = intConstants11[1];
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
			cipher.init(intConstants11[4], keySpec);

			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static void initInts() {
		intConstants11 = new int[9];
		intConstants11[0] = 1;
		intConstants11[1] = 0;
		intConstants11[2] = 771;
		intConstants11[3] = 116 ^ 112;
		intConstants11[4] = '\u0006' ^ '\u0004';
		intConstants11[5] = 3;
		intConstants11[6] = 5;
		intConstants11[7] = 6;
		intConstants11[8] = 8;
	}

	private static void initStrings() {
		stringConstants8 = new String[intConstants11[7]];
		stringConstants8[intConstants11[1]] = xorDecode("", "");
		stringConstants8[intConstants11[0]] = decryptWithDigest("", "");
		stringConstants8[intConstants11[4]] = decryptWithDigest("", "");
		stringConstants8[intConstants11[5]] = decryptWithDigest("", "");
		stringConstants8[intConstants11[3]] = decryptWithDigest("", "");
		stringConstants8[intConstants11[6]] = desDecrypt("", "");
	}

	static {
		initInts();
		initStrings();
		widgetGroup = intConstants11[2];
		widgetChild = intConstants11[3];
	}
}
