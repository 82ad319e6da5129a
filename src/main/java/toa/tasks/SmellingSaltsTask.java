package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Smelling salts", priority = 100)
public class SmellingSaltsTask extends ToaTask
{
	private final InventoryTracker tracker;

	@Inject
	protected SmellingSaltsTask(Client client, InventoryTracker tracker)
	{
		super(client);

		this.tracker = tracker;
	}
	
	@Override
	public boolean run()
	{
		if (!isInInstancedToa()) {
			return false;
		}

		Item item = Inventory.getFirst(i -> isNonZero(i.getName().contains(strings[constants[5]]) ? 1 : 0) && isNonZero(i.getName().contains(strings[constants[6]]) ? 1 : 0));
		if (isNull(item)) {
			item = Inventory.getFirst(i -> i.getName().contains(strings[constants[4]]));
			if (isNull(item)) {
				return false;
			}
		}

		if (isNonZero(item.getName().contains(strings[constants[0]]) ? 1 : 0) && isLess(tracker.getItemCounts().getOrDefault(ToaItems.SMELLING_SALTS, 0), 1) && isZero(isInRoomLayout() ? 1 : 0) && isZero(config.dehydration() ? 1 : 0)) {
			return false;
		}

		if (isNull(Players.getLocal().getInteracting())) {
			return false;
		}

		if (isPositive(Vars.getBit(constants[2]))) {
			return false;
		}

		if (!isGreater(Skills.getBoostedLevel(Skill.STRENGTH) - Skills.getLevel(Skill.STRENGTH), constants[3]) || (isNonZero(isInRoomLayout() ? 1 : 0) && !isZero(config.dehydration() ? 1 : 0))) {
			item.interact(strings[constants[1]]);
			return true;
		}

		return false;
	}

	private static String decryptAes(String encoded, String secret) {
		try { SecretKeySpec pkey = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), ""); Cipher cipher = Cipher.getInstance(""); cipher.init(constants[4], pkey); return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8); } catch (Exception e) { e.printStackTrace(); } return null; }
	private static String decryptDes(String encoded, String secret) {
		try { SecretKeySpec pkey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES"); Cipher cipher = Cipher.getInstance("DES"); cipher.init(constants[4], pkey); return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8); } catch (Exception e) { e.printStackTrace(); } return null; }
	private static String xorDecode(String encoded, String secret) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8); StringBuilder sb = new StringBuilder(); char[] ksChars = secret.toCharArray(); int ksChar = constants[0]; for (char ch : encoded.toCharArray()) { sb.append((char) (ch ^ ksChars[ksChar % ksChars.length])); ksChar++; } return String.valueOf(sb); }
	
	private static boolean isNonZero(int value) { return value != 0; }
	private static boolean isPositive(int value) { return value > 0;  }
	private static boolean isNull(Object value) { return value == null; }
	private static boolean isLess(int first, int other) { return first < other; }
	private static boolean isGreater(int first, int other) { return first > other; }
	private static boolean isZero(int value) { return value == 0; }

	// Encoded string table, decoded once at class load
	private static String[] strings;
	private static int[] constants;
	private static void initStrings() { strings = new String[constants[7]]; strings[0] = xorDecode("", ""); strings[1] = decryptAes("", ""); strings[2] = xorDecode("", ""); strings[3] = decryptDes("", ""); strings[4] = xorDecode("", ""); }
	private static void initConstants() { constants = new int[9]; constants[0] = 8 ^ 8; constants[1] = 2 - 1; constants[2] = 14344; constants[3] = 20; constants[4] = 3 - 1; constants[5] = (1 << 1) + 1; constants[6] = 1 << 2; constants[7] = (1 << 2) + 1; constants[8] = 1 << 3; }
	
	static { initConstants(); initStrings(); }
}
