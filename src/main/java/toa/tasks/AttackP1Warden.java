package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(
		name = "Attacking p1 warden",
		priority = 10
)
public class AttackP1Warden extends BaseWardenTask {

	private static int[] numbers;
	private static String[] strings;

	static {
		initNumbers();
		initStrings();
	}

	@Inject
	protected AttackP1Warden(Client client, PluginContext context, TOAConfig config) {
		super(client, context, config);
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	// Decrypts a Base64 string with a key built from the digest of the given key string
	private static String decrypt(String data, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(numbers[3], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	private static void initNumbers() {
		numbers = new int[9];
		numbers[0] = (0x51 ^ 0xb) & ~(0x77 ^ 0x2d);
		numbers[1] = " ".length();
		numbers[2] = 0xc5 ^ 0xbe ^ (0x1b ^ 0x7c);
		numbers[3] = "  ".length();
		numbers[4] = -(~0x8f6 & 0x1af7) & (~0x4002 & 0x7fef);
		numbers[5] = -(~0x1b09 & 0x5b1b) & (~0x1204 & 0x7fff);
		numbers[6] = -(~0x2946 & 0x3b47) & (~0 & 0x3fec);
		numbers[7] = -(~0xf10 & 0x4f13) & (~0x1014 & 0x7dff);
		numbers[8] = "   ".length();
	}

	private static boolean isEqual(int first, int second) {
		return first == second;
	}

	private static void initStrings() {
		strings = new String[numbers[8]];
		strings[numbers[0]] = decrypt("", "");
		strings[numbers[1]] = decrypt("", "");
		strings[numbers[3]] = decrypt("", "");
	}

	@Override
	public boolean execute() {
		NPC npc = this.findNearestNpc();
		if (isNull(npc)) {
			return numbers[0] != 0;
		}
		String[] actions = new String[numbers[1]];
		actions[numbers[0]] = strings[numbers[0]];
		if (isZero(npc.hasAction(actions) ? 1 : 0)) {
			return numbers[0] != 0;
		}
		prepareInteraction();
		autoToa.setThreshold(numbers[2]);
		npc.interact(strings[numbers[1]]);
		return numbers[1] != 0;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetup() {
		String[] names = new String[numbers[1]];
		names[numbers[0]] = strings[numbers[3]];
		NPC npc = NPCs.getNearest(names);
		if (isNull(npc)) {
			return config.mageP2Warden();
		}
		int id = npc.getId();
		if (isNotEqual(id, numbers[4]) && !isEqual(id, numbers[5])) {
			if (isNotEqual(id, numbers[6]) && !isEqual(id, numbers[7])) {
				return config.mageP2Warden();
			}
			return config.mageP2Warden();
		}
		return config.rangedP2Warden();
	}

	private static boolean isNotEqual(int first, int second) {
		return first != second;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}
}
