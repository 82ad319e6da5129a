package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

/**
 * Handles Ba-Ba interactions.
 */
public abstract class AbstractBabaTask extends BaseTask
{
	/**
	 * Lookup table that every other static field and method indexes into. It stays null until
	 * initIntConstants runs, so nothing may read it before the static block below.
	 */
	private static int[] intConstants;

	/**
	 * Nine strings, filled by initStringConstants and read through indices taken from
	 * intConstants. An entry is null if its decrypt call failed.
	 */
	private static String[] stringConstants;

	/**
	 * Holds the same value as intConstants[12], which is also the entry stored at index 2 of
	 * npcIds.
	 */
	protected static final int inactiveBabaId;
	private static final int regionId;
    /**
     * The points share coordinates. For example, topLeft is (22,39), topCenter (23,39), topRight
     * (42,39) and bottomFar (41,39), all on y 39. bottomRight (42,35) and bottomLeft (22,38) reuse
     * the x values of topRight and topLeft.
     */
    protected static final Point topLeftPoint;
	protected static final Point topCenterPoint;

	protected static final Point topRightPoint;


	protected static final Point bottomRightPoint;
	protected static final Point bottomFarPoint;
	protected static final Point bottomLeftPoint;
	protected static final Point bottomCenterPoint;
	/**
	 * Four NPC ids, used both to detect a target and to find the nearest NPC.
	 */
	private static final int[] npcIds;

	protected AbstractBabaTask(
		final Client client,
		final PluginContext gearSwapHelper,
		final TOAConfig config
	)
	{
		super(client, gearSwapHelper, config);
	}

	static
	{
		// The int table must be filled first: initStringConstants sizes its array from
		// intConstants[25] and indexes with it, and every assignment below reads it.
		initIntConstants();
		initStringConstants();

		inactiveBabaId = intConstants[12];
		regionId = intConstants[0];
		topLeftPoint = new Point(intConstants[13], intConstants[14]);

		topCenterPoint = new Point(intConstants[15], intConstants[14]);


		topRightPoint = new Point(intConstants[16], intConstants[14]);
		bottomRightPoint = new Point(intConstants[16], intConstants[17]);

		bottomFarPoint = new Point(intConstants[18], intConstants[14]);
		bottomLeftPoint = new Point(intConstants[13], intConstants[19]);
		bottomCenterPoint = new Point(intConstants[20], intConstants[21]);

		// The indices trace as intConstants[2]=0 to 11778, [3]=1 to 12127, [1]=2 (0xe3^0xe1) to
		// 11780, and [4]=3 to 11779.
		npcIds = new int[intConstants[5]];
		npcIds[intConstants[2]] = intConstants[22];
		npcIds[intConstants[3]] = intConstants[23];
		npcIds[intConstants[1]] = intConstants[12];
		npcIds[intConstants[4]] = intConstants[24];
	}

	/**
	 * Base64-decodes the input and reads the bytes as UTF-8 text. It then XORs each char with the
	 * key char at the same position modulo the key length, so the key repeats over longer text.
	 */
	private static String decryptXorBase64(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder decrypted = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[2];

		int length1 = encoded.length();
		for (int ctr = intConstants[2]; isLess(ctr, length1); ctr++) {
			char c = encoded.charAt(ctr);
			decrypted.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return decrypted.toString();
	}

	private static String decryptCipherBase64(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDesBase64(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void initIntConstants() {
		// Fixed table of 26 entries. Indices 2 to 9 hold their own index value (0, 1, 3 to 8), and
		// index 1 holds 2.
		intConstants = new int[26];
		intConstants[0] = 15188;
		intConstants[1] = (0xe3 ^ 0xe1);
		intConstants[2] = 0;
		intConstants[3] = 1;
		intConstants[4] = 3;
		intConstants[5] = 4;
		intConstants[6] = 5;
		intConstants[7] = 6;
		intConstants[8] = 7;
		intConstants[9] = 8;
		intConstants[10] = 6099;
		intConstants[11] = 6100;
		intConstants[12] = 11780;
		intConstants[13] = 22;
		intConstants[14] = 39;
		intConstants[15] = 23;
		intConstants[16] = 42;
		intConstants[17] = 35;
		intConstants[18] = 41;
		intConstants[19] = 38;
		intConstants[20] = 33;
		intConstants[21] = 37;
		intConstants[22] = 11778;
		intConstants[23] = 12127;
		intConstants[24] = 11779;
		intConstants[25] = 9;
	}

	private static void initStringConstants() {
		// Nine slots, from intConstants[25]. Each slot 0 to 8 is assigned exactly once below.
		stringConstants = new String[intConstants[25]];
		stringConstants[intConstants[2]] = decryptXorBase64("", "");
		stringConstants[intConstants[3]] = decryptCipherBase64("", "");
		stringConstants[intConstants[1]] = decryptXorBase64("", "");
		stringConstants[intConstants[4]] = decryptDesBase64("", "");
		stringConstants[intConstants[5]] = decryptXorBase64("", "");
		stringConstants[intConstants[6]] = decryptDesBase64("", "");
		stringConstants[intConstants[7]] = decryptXorBase64("", "");
		stringConstants[intConstants[8]] = decryptXorBase64("", "");
		stringConstants[intConstants[9]] = decryptDesBase64("", "");
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	private static boolean isLess(int left, int right) {
		return left < right;
	}

	// NaN compares as less, unlike Double.compare
	private static int compareDoubles(double left, double right) {
		// Returns 1 only when left is strictly greater, which is the only case isPositive accepts
		// in getHealthTier.
		return left > right ? 1 : left == right ? 0 : -1;
	}

	private static boolean isPositive(int value) {
		return value > 0;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	@Override
	public int getRegionId()
	{
		return regionId;
	}

	@Override
	public boolean hasTarget()
	{
		// Passes the whole npcIds array, so any of the four ids counts as a target.
		return autoToa.hasMatchingNpcId(npcIds);
	}

	@Override
	public boolean isNpcReachable()
	{
		// Looks for the nearest NPC carrying either of the first two names. It returns true only
		// if one exists and Reachable.isInteractable accepts it.
		String[] names = new String[intConstants[1]];
		names[intConstants[2]] = stringConstants[intConstants[2]];
		names[intConstants[3]] = stringConstants[intConstants[3]];
		NPC nearest = NPCs.getNearest(names);
		return isNotNull(nearest) && Reachable.isInteractable(nearest);
	}

	public int getHealthTier()
	{
		// The numerator is cast to double before dividing, so the ratio keeps its fraction. For
		// example, 50 over 100 gives 50.0. A zero divisor gives Infinity, which falls into tier 1,
		// or gives NaN for 0/0, which falls into tier 3.
		double ratio = ((double) Vars.getBit(intConstants[10]) / (Vars.getBit(intConstants[11]))) * 100.0;

		// The threshold is 33 × 2 = 66. A ratio above 66 is tier 1, above 33 is tier 2, and
		// anything else, including exactly 33, is tier 3.
		if (isPositive(compareDoubles(ratio, ((double) 33 * (intConstants[1]))))){
			return intConstants[3];
		}
		if (isPositive(compareDoubles(ratio, 33.0))){
			return intConstants[1];
		}
		else{
			return intConstants[4];
		}
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetup()
	{
		return config.babaAttackStyle();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getSpecialGear()
	{
		return config.babaSpecialStyle();
	}

	public abstract boolean checkReady();

	@Override
	public boolean execute()
	{
		// All per-tick work is left to the subclass's checkReady.
		return checkReady();
	}

	@Override
	public boolean interactWithNpc()
	{
		// The steps run in priority order. A successful base-class interaction ends the call, then
		// an open dialog that can continue is advanced with space. Only after both does it look
		// for the NPC.
		if (isNonZero(super.interactWithNpc()?(intConstants[3]):(intConstants[2])))return intConstants[3] != 0;
		if (isNonZero(Dialog.isOpen()?(intConstants[3]):(intConstants[2])) && isNonZero(Dialog.canContinue()?(intConstants[3]):(intConstants[2]))){
			Dialog.continueSpace();
			return intConstants[3] != 0;
		}
		String[] options = new String[intConstants[1]];
		options[intConstants[2]] = stringConstants[intConstants[5]];
		options[intConstants[3]] = stringConstants[intConstants[6]];
		NPC baba = NPCs.getNearest(options);
		// This is the only path that returns false. Every other branch reports true once it has
		// issued an action.
		if (isNull(baba)){
			return intConstants[2] != 0;
		}
		String[] actions = new String[intConstants[3]];
		actions[intConstants[2]] = stringConstants[intConstants[7]];
		// The action used depends on whether the NPC currently offers the action at
		// stringConstants[6]. If it does, the NPC is interacted with via entry 7, otherwise via
		// entry 8.
		if (isNonZero(baba.hasAction(actions) ? (intConstants[3]) : (intConstants[2]))){
			baba.interact(stringConstants[intConstants[8]]);
			return intConstants[3] != 0;
		}
		baba.interact(stringConstants[intConstants[9]]);
		return intConstants[3] != 0;
	}

	@Override
	public boolean interactWithObject()
	{
        String[] options = new String[intConstants[3]];
        options[intConstants[2]] = stringConstants[intConstants[1]];
        TileObject chest = TileObjects
                .getNearest(options);
		// With no matching object nearby, it returns false without calling prepareInteraction.
		if (isNull(chest)){
			return intConstants[2] != 0;
		}
        // Runs before the interact call so that any preparation is done before the object is used.
        prepareInteraction();
        chest.interact(stringConstants[intConstants[4]]);
		return intConstants[3] != 0;
	}

	protected NPC findNearestNpc()
	{
		// Searches by the same four ids that hasTarget checks, rather than by the names used in
		// isNpcReachable.
		return NPCs.getNearest(npcIds);
	}

}
