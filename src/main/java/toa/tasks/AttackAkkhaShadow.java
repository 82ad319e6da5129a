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
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Attacking Akkha Shadow", priority = 25, blocking = true)
public class AttackAkkhaShadow extends AkkhaTask
{
	private static int[] intConstants;
	private static String[] stringConstants;

	static {
		initIntConstants();
		initStringConstants();
	}

	private static boolean isAtMost(int value, int bound) {
		return value <= bound;
	}

	private static boolean isNotNull(Object value) {
		return value != null;
	}

	private static void initIntConstants() {
		intConstants = new int[6 + 1];
		intConstants[1] = " ".length();
		intConstants[2] = "   ".length();
		intConstants[0] = (56 ^ 34) & ~(175 ^ 181);
		intConstants[4] = "  ".length();
		intConstants[3] = ~0x1404 & 0x7e9f;
		intConstants[5] = 44 ^ 88 ^ (94 ^ 62);
		intConstants[6] = 199 ^ 151;
	}

	private static boolean isBelow(int value, int bound) {
		return value < bound;
	}

	private static boolean isAbove(int value, int bound) {
		return value > bound;
	}

	@Override
	public boolean isSpecial()
	{
		if (isNonZero(Inventory.contains(new int[] {
				intConstants[3]
		}) ? 1 : 0))
			return intConstants[1] != 0;
		Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		if (!isNotNull(weapon) || !isNonZero(weapon.getName().contains(stringConstants[intConstants[4]]) ? 1 : 0) || !isAtLeast(Combat.getMissingHealth(), intConstants[5]) || isAtMost(Combat.getSpecEnergy(), intConstants[6])) {
			return (intConstants[1] & 1) != 0;
		}
		return (intConstants[0] & 1) != 0;
	}

	private static boolean isAtLeast(int value, int bound) {
		return value >= bound;
	}

	// Base64-decodes the input, then XORs it with the repeating key.
	private static String decodeXorString(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder out = new StringBuilder();

		char[] keyChars = key.toCharArray();

		int keyIndex = intConstants[0];
		for (char c : encoded.toCharArray()) {
			out.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}

		return String.valueOf(out);
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	@Inject
	protected AttackAkkhaShadow(Client client, PluginContext gearHelper, TOAConfig config)
	{
		super(client, gearHelper, config);
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetup() {
		return config.shadowAttackStyle();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getSpecialGear() {
		return config.shadowAttackStyle();
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[2]];
		stringConstants[intConstants[0]] = decryptBlowfish("", "ttueQ");
		stringConstants[intConstants[1]] = decodeXorString("", "");
		stringConstants[intConstants[4]] = decodeXorString("", "");
	}

	private static boolean isSameObject(Object a, Object b) {
		return a == b;
	}

	// Decrypts Base64 Blowfish ciphertext with a key derived from a digest of the given key.
	private static String decryptBlowfish(String ciphertext, String key)
	{
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");

			cipher.init(intConstants[4], secretKey);

			return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean execute()
	{
		if (isZero(isShadowAlive() ? 1 : 0))
			return intConstants[0] != 0;
		WorldPoint quadrantTile = getRoom().toWorldPoint(client);
		NPC shadow = NPCs.getNearest(quadrantTile, new String[] {
				stringConstants[intConstants[0]]
		});
		if (isNotNull(shadow) && !isZero(isAttackingOther(shadow) ? 1 : 0)) {
			Player player = Players.getLocal();
			if (isSameObject(player.getInteracting(), shadow) && isZero(player.isMoving() ? 1 : 0) && isAbove(shadow.distanceTo(player), intConstants[2])) {
				walkTo(shadow.getWorldLocation());
				return intConstants[1] != 0;
			}
			prepareInteraction();
			shadow.interact(stringConstants[intConstants[1]]);
		} else {
			return intConstants[0] != 0;
		}
		return intConstants[1] != 0;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}
}
