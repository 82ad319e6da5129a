package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

public abstract class LootingTask extends BaseTask
{
	private static String[] encodedStrings;
    private static int[] constants;
	protected static final int bitId;
	protected static final int lootObjectId;
	private static final int[] npcIds;
	private static final int regionId;
	private static final int nearbyObjectId;
	private static final int altObjectId;

	static
	{
        initConstants();
        initStrings();

		bitId = constants[5];
		altObjectId = constants[4];
		lootObjectId = constants[14];
		nearbyObjectId = constants[3];
		regionId = constants[0];
		int[] constantArray = new int[constants[6]];
		constantArray[constants[2]] = constants[15];
		constantArray[constants[1]] = constants[16];

		npcIds = constantArray;
	}

	// Available if a live, reachable NPC of the tracked ids is near, or the tracked object is reachable.
	@Override
	public boolean isNpcReachable()
	{
		NPC npc = NPCs.getNearest(npcIds);
		TileObject nearest = TileObjects.getNearest(constants[4]);

		return isNotNull(npc) && isZero(npc.isDead() ? constants[1] : constants[2])
			&& isNonZero(Reachable.isInteractable(npc) ? constants[1] : constants[2])
			|| isNotNull(nearest) && (isNonZero(Reachable.isInteractable(nearest) ? constants[1] : constants[2]));
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetup()
	{
		return null;
	}

	@Override
	public boolean interactWithNpc()
	{
		if (isNonZero(Vars.getBit(constants[5]))
			&& !isNonZero((isNonZero(Inventory.isFull() ? constants[1] : constants[2])) ? constants[1] : constants[2]))
		{
			TileObject nearest = TileObjects.getNearest(obj -> {
				return isIntEqual(obj.getId(), constants[14])
					&& isNonZero(Reachable.isInteractable(obj) ? constants[1] : constants[2]);
			});

			if (isNull(nearest))
			{
				return constants[2] != 0;
			}

			nearest.interact(encodedStrings[constants[6]]);
			return constants[1] != 0;
		}
		else
		{
			TileObject nearest = TileObjects.getNearest(encodedStrings[constants[2]]);
			if (isNotNull(nearest))
			{
				nearest.interact(encodedStrings[constants[1]]);
				return constants[1] != 0;
			}
		}

		return constants[2] != 0;
	}

	protected LootingTask(Client client, PluginContext context, TOAConfig config)
	{
		super(client, context, config);
	}

	@Override
	public int getRegionId()
	{
		return constants[0];
	}

	@Override
	public boolean hasTarget()
	{
		return isNotNull(TileObjects.getNearest(constants[3])) ? constants[1] != 0 : constants[2] != 0;
	}

	@Override
	public boolean execute()
	{
		TileObject nearest = TileObjects.getNearest(obj -> {
			return isIntEqual(obj.getId(), constants[14])
				&& isNonZero(Reachable.isInteractable(obj) ? constants[1] : constants[2]);
		});

		if (isNull(nearest))
		{
			return constants[2] != 0;
		}

		if (isZero(Vars.getBit(constants[5])))
		{
			nearest.interact(encodedStrings[constants[7]]);
			return constants[1] != 0;
		}

		if (isNonZero(Inventory.isFull() ? constants[1] : constants[2]))
		{
			Item item = Inventory.getFirst(i -> {
				return i.hasAction(encodedStrings[constants[13]]);
			});

			if (isNotNull(item))
			{
				item.interact(encodedStrings[constants[8]]);

				return constants[1] != 0;
			}
		}
		else
		{
			// Most valuable reachable ground item, skipping the excluded name
			TileItem lootItem = TileItems.getAll(Reachable::isInteractable)
				.stream()
				.filter(i -> {
                    return isZero(i.getName().equals(encodedStrings[constants[12]]) ? constants[1] : constants[2]);
				})
				.max(Comparator.comparingInt(i -> Prices.getItemPrice(i.getId()))).orElse(null);

			if (isNotNull(lootItem))
			{
				lootItem.interact(encodedStrings[constants[9]]);
				return constants[1] != 0;
			}
		}

		TileObject object = TileObjects.getNearest(encodedStrings[constants[10]]);
		if (isNotNull(object))
		{
			object.interact(encodedStrings[constants[11]]);
		}

		return constants[1] != 0;
	}
	private static boolean isIntEqual(int a, int b)
	{
		return a == b;
	}

	private static boolean isNonZero(int value)
	{
		return value != 0;
	}

	private static boolean isNull(Object value)
	{
		return value == null;
	}

	private static boolean isZero(int value)
	{
		return value == constants[2];
	}

	private static boolean isNotNull(Object value)
	{
		return value != null;
	}

	// Decodes the string table used for object names and actions
	private static void initStrings()
	{
		encodedStrings = new String[constants[17]];

		encodedStrings[constants[2]] = desDecrypt("", "");
		encodedStrings[constants[1]] = desDecrypt("", "");
		encodedStrings[constants[6]] = xorDecode("", "");
		encodedStrings[constants[7]] = xorDecode("", "");
		encodedStrings[constants[8]] = cipherDecrypt("", "");
		encodedStrings[constants[9]] = desDecrypt("", "");
		encodedStrings[constants[10]] = xorDecode("", "");
		encodedStrings[constants[11]] = xorDecode("", "");
		encodedStrings[constants[12]] = cipherDecrypt("", "");
		encodedStrings[constants[13]] = cipherDecrypt("", "");
	}

	private static void initConstants()
	{
		constants = new int[18];

		constants[0] = 14674;
		constants[1] = 1;
		constants[2] = 0;
		constants[3] = 45489;
		constants[4] = 45486;
		constants[5] = 14440;
		constants[6] = 2;
		constants[7] = 3;
		constants[8] = 4;
		constants[9] = 5;
		constants[10] = 6;
		constants[11] = 7;
		constants[12] = 8;
		constants[13] = 9;
		constants[14] = 45468;
		constants[15] = 11706;
		constants[16] = 11707;
		constants[17] = 10;
	}

	private static String desDecrypt(String value, String key)
	{
		try
		{
			byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[12]);

			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[6], secretKeySpec);

			byte[] decodedValue = Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedValue = cipher.doFinal(decodedValue);

			return new String(decryptedValue, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String cipherDecrypt(String value, String key)
	{
		try
		{
			byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));

			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "");
			Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[6], secretKeySpec);

			byte[] decodedValue = Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedValue = cipher.doFinal(decodedValue);

			return new String(decryptedValue, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String value, String key)
	{
		String decryptedValue = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder normalString = new StringBuilder();
		char[] keyArray = key.toCharArray();
		int keyIndex = constants[2];
		char[] charArray = decryptedValue.toCharArray();

		for (char currentChar : charArray)
		{
			char xorResult = (char) (currentChar ^ keyArray[keyIndex++ % keyArray.length]);
			normalString.append(xorResult);
		}

		return String.valueOf(normalString);
	}
}
