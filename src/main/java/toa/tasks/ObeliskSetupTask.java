/*
 * Decides whether an obelisk step applies and drives the interaction with it, using NPC, object,
 * dialog and reachability lookups from the unethicalite API. Every name, action and number it
 * compares against comes from two static tables, ints and strings, which the static block fills
 * before deriving the region, object and NPC constants. interactWithNpc uses the obelisk object
 * when the NPC cannot be interacted with, continues any open dialog, and otherwise picks one of
 * two NPC actions.
 */
package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class ObeliskSetupTask extends BaseTask
{
	private static final int objectId;
	private static final int npcId;
	protected static final List<Integer> obeliskIds;
	private static final int regionId;
	private static final int altRegionId;
	private static int[] ints;
	private static String[] strings;

	@Inject
	protected ObeliskSetupTask(Client client, PluginContext gearSwapHelper, TOAConfig toaConfig)
	{
		super(client, gearSwapHelper, toaConfig);
	}

	@Override
	protected boolean hasTarget()
	{
		// True only when no NPC matches strings[0] and no NPC whose name contains strings[8]
		// either offers action strings[9] or is playing animation ints[13] (9670).
		return NPCs.getNearest(strings[0]) == null &&
			NPCs.getNearest(npc -> npc.getName().contains(strings[8])
				&& (npc.hasAction(strings[9]) || npc.getAnimation() == ints[13])) == null;
	}

	@Override
	public boolean isSpecial()
	{
		return NPCs.getNearest(strings[1]) == null;
	}

	@Override
	public boolean isNpcReachable()
	{
		// The player is in the alternate region (altRegionId) or an object with objectId is
		// nearby.
		return isInMapRegion(altRegionId) || TileObjects.getNearest(objectId) != null;
	}

	@Override
	public boolean interactWithNpc()
	{
		NPC npc = NPCs.getNearest(strings[2]);
		// If the NPC cannot be interacted with, the obelisk object is used instead. If that object
		// is absent too, the method returns ints[3] != 0, which is false because ints[3] is 0.
		if (!Reachable.isInteractable(npc))
		{
			TileObject obelisk = TileObjects.getNearest(strings[3]);
			if (obelisk == null)
			{
				return ints[3] != 0;
			}
			obelisk.interact(strings[4]);
		}
		else if (Dialog.canContinue())
		{
			Dialog.continueSpace();
		}
		else
		{
			// Uses action strings[6] when the NPC offers strings[5], otherwise strings[7].
			if (npc.hasAction(strings[5]))
			{
				npc.interact(strings[6]);
			}
			else
			{
				npc.interact(strings[7]);
			}
		}

		// ints[1] is 14672, so every path that reaches here returns true.
		return ints[1] != 0;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetup()
	{
		return config.obeliskGear();
	}

	@Override
	public int getRegionId()
	{
		return regionId;
	}

	private static void initStringConstants()
	{
		// ints[17] is 10, which matches the indices 0 to 9 filled below.
		strings = new String[ints[17]];
		strings[0] = decryptDes("", "");
		strings[1] = decryptDes("", "");
		strings[2] = decryptAes("", "");
		strings[3] = decryptDes("", "");
		strings[4] = decryptDes("", "");
		strings[5] = decryptAes("", "");
		strings[6] = decryptDes("", "");
		strings[7] = decryptDes("", "");
		strings[8] = decryptDes("", "");
		strings[9] = decodeXor("", "");
	}

	/**
	 * Indices 2 and 5 to 12 hold the small numbers 1 to 9, used as plain constants: for example,
	 * ints[5] = 2 is the decrypt mode passed to Cipher.init, and ints[11] = 8 is the DES key
	 * length.
	 */
	private static void initIntConstants()
	{
		ints = new int[18];
		ints[0] = 15184;
		ints[1] = 14672;
		ints[2] = 1;
		ints[3] = 0;
		ints[4] = 44942;
		ints[5] = 2;
		ints[6] = 3;
		ints[7] = 4;
		ints[8] = 5;
		ints[9] = 6;
		ints[10] = 7;
		ints[11] = 8;
		ints[12] = 9;
		ints[13] = 9670;
		ints[14] = 11690;
		ints[15] = 45750;
		ints[16] = 45751;
		ints[17] = 10;
	}

	/**
	 * Base64-decodes the input to text, then XORs each character with the key, cycling from index
	 * ints[3] = 0. A three-character key applies key characters 0, 1, 2, 0, 1 and so on.
	 */
	private static String decodeXor(String input, String key)
	{
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder stringBuilder = new StringBuilder();
		char[] keyCharacters = key.toCharArray();
		int index = ints[3];

		for (char ch: input.toCharArray())
		{
			char keyChar = keyCharacters[index % keyCharacters.length];
			char result = (char) (ch ^ keyChar);
			stringBuilder.append(result);

			++index;
		}

		return String.valueOf(stringBuilder);
	}

	/**
	 * Hashes key1, truncates the digest to 8 bytes for a DES key, and decrypts the Base64 input.
	 * Any exception is printed and null is returned, so a strings entry may be null.
	 */
	private static String decryptDes(String input, String key1)
	{
		try
		{
			// Convert key1 to SecretKeySpec for DES
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key1.getBytes(StandardCharsets.UTF_8)), ints[11]), "DES");

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ints[5], key);

			byte[] decodedInput = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
			byte[] decoded = cipher.doFinal(decodedInput);

			return new String(decoded, StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			e.printStackTrace();

			return null;
		}
	}

	/**
	 * Same as decryptDes, but the full digest is the key.
	 */
	private static String decryptAes(String input, String key1)
	{
		try
		{
			SecretKeySpec key = new SecretKeySpec(
				MessageDigest.getInstance("").digest(key1.getBytes(StandardCharsets.UTF_8)),
				"");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(ints[5], key);
			byte[] decodedInput = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
			byte[] decoded = cipher.doFinal(decodedInput);
			return new String(decoded, StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			e.printStackTrace();

			return null;
		}
	}

	private static boolean equal(int i, int i8)
	{
		return i == i8;
	}

	private static boolean lt(int i, int i8)
	{
		return i < i8;
	}

	/**
	 * not and true1 treat 0 as false and any other value as true.
	 */
	private static boolean not(int i)
	{
		return i == 0;
	}

	private static boolean notNone(Object o)
	{
		return o != null;
	}

	private static boolean none(Object o)
	{
		return o == null;
	}

	private static boolean true1(int i)
	{
		return i != 0;
	}

	static
	{
		// Runs once when the class loads. ints must come first, because strings takes its size
		// from ints and the decoders read from it.
		initIntConstants();
		initStringConstants();

		objectId = ints[4];
		npcId = ints[14];
		// For example, regionId is ints[0] = 15184 and altRegionId is ints[1] = 14672.
		regionId = ints[0];
		// Immutable list of the two ids 45750 and 45751.
		obeliskIds = List.of(ints[15], ints[16]);
		altRegionId = ints[1];
	}
}
