package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;

@Singleton
@TaskDesc(name = "Attacking kephri", priority = 10, register = true)
public class KephriAttackTask extends SwarmTask {

	private boolean attacking;
	private int lastAttackTick;

	@Inject
	protected KephriAttackTask(Client client, PluginContext gearSwapHelper, TOAConfig config) {
		super(client, gearSwapHelper, config, RoomType.ATTACK);
	}

	@Override
	protected boolean performStep() {
		Player local = Players.getLocal();
		Actor interacting = local.getInteracting();

		if (isNotNull(interacting) && isZero(interacting.getName().contains(strings[intConstants[3]]) ? 1 : 0)) {
			return false;
		}

		NPC kephri = getNearestNpc();
		if (isNull(kephri)) {
			attacking = false;
			return false;
		}

		if (isZero(hasHealingSpotAnim() ? 1 : 0) && !isSwarmActive()) {
			if (isNonZero(kephri.getWorldArea().isInMeleeDistance(local.getWorldLocation()) ? 1 : 0)) {
				attacking = false;
			}

			prepareAttack(kephri, true);
			kephri.interact(strings[intConstants[4]]);

			inventoryTracker.markLastTick();

			lastAttackTick = client.getTickCount();
			return true;
		}

		return false;
	}

	@Override
	public boolean isSpecial() {
		return attacking;
	}

	@Override
	public void reset() {
		lastAttackTick = intConstants[0];
		attacking = false;
		setSwarmActive(false);
	}

	@Subscribe
	@Override
	public void onChatMessage(ChatMessage chatMessage) {
		if (isNonZero(chatMessage.getMessage().contains(strings[intConstants[0]]) ? 1 : 0) && isLessThan(client.getTickCount() - lastAttackTick, intConstants[1])) {
			attacking = true;
		}

		if (isNonZero(chatMessage.getMessage().contains(strings[intConstants[2]]) ? 1 : 0)) {
			attacking = false;
		}
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getSpecialGear() {
		return config.kephriSpecialGear();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetup() {
		if (isNonZero(attacking ? 1 : 0)) {
			if (isNonZero(config.butterfly() ? 1 : 0)) {
				return config.mageGearAkkha();
			} else {
				return config.rangeGearAkkha();
			}
		} else {
			return super.getGearSetup();
		}
	}

	private static String decryptDes(String str, String secret) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("");
			byte[] hashedKey = messageDigest.digest(secret.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(hashedKey, intConstants[6]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[3], keySpec);
			byte[] decodedBytes = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDefault(String str, String secret) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("");
			byte[] hashedKey = messageDigest.digest(secret.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(hashedKey, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[3], keySpec);
			byte[] decodedBytes = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	private static boolean isNotNull(Object value) {
		return value != null;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	private static boolean isNull(Object value) {
		return value == null;
	}

	private static boolean isLessThan(int left, int right) {
		return left < right;
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	private static int[] intConstants;
	private static String[] strings;

	static {
		initIntConstants();
		initStrings();
	}

	private static void initIntConstants() {
		intConstants = new int[7];
		intConstants[0] = (0x2f ^ 0x28) & ~(0x8e ^ 0x89);
		intConstants[1] = 0x44 ^ 0x41;
		intConstants[2] = " ".length();
		intConstants[3] = "  ".length();
		intConstants[4] = "   ".length();
		intConstants[5] = 1 + 53 - -79 + 16 ^ 83 + 134 - 83 + 11;
		intConstants[6] = 0xb5 ^ 0xc6 ^ (0x17 ^ 0x6c);
	}

	private static void initStrings() {
		strings = new String[intConstants[5]];
		strings[intConstants[0]] = decryptDes("", "");
		strings[intConstants[2]] = decryptDefault("", "");
		strings[intConstants[3]] = decryptDefault("", "");
		strings[intConstants[4]] = decryptDes("", "");
	}
}
