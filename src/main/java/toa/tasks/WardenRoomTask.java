package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;

public abstract class WardenRoomTask extends BaseTask
{
	protected final RoomState state;

	protected static final int REGION_ID = ~0x4021 & 0x7773;

	private static String[] strings;

	private static int[] constants;
	
	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetup()
	{
		return config.rangedP2Warden();
	}
	
	private static boolean isNotNull(Object object)
	{
		return object != null;
	}
	
	private static boolean isDifferent(Object oneObject, Object anotherObject)
	{
		return oneObject != anotherObject;
	}
	
	@Override
	public boolean isNpcReachable()
	{
		return constants[1] != 0;
	}
	
	private static boolean intEquals(int one, int another)
	{
		return one == another;
	}
	
	private static void initConstants()
	{
		constants = new int[10];
		constants[0] = ~0x4021 & 0x7773;
		constants[1] = 0;
		constants[2] = 1;
		constants[3] = 2;
		constants[4] = 3;
		// object id matched by the wall lookups in execute
		constants[5] = 45335;
		constants[6] = 4;
		constants[7] = 5;
		constants[8] = 6;
		constants[9] = 8;
	}
	
	private static String decryptDes(String string, String string2)
	{
		try
		{
			final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	public boolean hasTarget()
	{
		return ((isZero(isNpcReachable() ? 1 : 0)) ? constants[2] : constants[1]) != 0;
	}
	
	private static String decryptWithKey(String request, String key)
	{
		try
		{
			final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(request.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	public void reset()
	{
		state.reset();
	}
	
	private static boolean isZero(int number)
	{
		return number == 0;
	}
	
	private static boolean isAtMost(int number, int bound)
	{
		return number <= bound;
	}
	
	private static boolean isNull(Object object)
	{
		return object == null;
	}
	
	private static boolean isNonZero(int number)
	{
		return number != 0;
	}
	
	private static boolean isBelow(int number, int bound)
	{
		return number < bound;
	}
	
	private static void initStrings()
	{
		strings = new String[constants[8]];
		strings[constants[1]] = xorDecode("", "");
		strings[constants[2]] = xorDecode("", "");
		strings[constants[3]] = decryptWithKey("", "");
		strings[constants[4]] = decryptDes("", "");
		strings[constants[6]] = decryptWithKey("", "");
		strings[constants[7]] = decryptWithKey("", "");
	}
	
	@Override
	public boolean interactWithObject()
	{
		final TileObject pillar = TileObjects.getNearest(strings[constants[3]]);
		if ((isNotNull(pillar)) && (!isZero(Reachable.isInteractable(pillar) ? 1 : 0)))
		{
			pillar.interact(strings[constants[4]]);
			return constants[2] != 0;
		}
		
		return constants[1] != 0;
	}
	
	public abstract int getTargetX();
	
	@Override
	public boolean execute()
	{
		TileObject bosswall = TileObjects.getNearest((to) -> (isNonZero(to.getName().equals(strings[constants[6]]) ? 1 : 0)) && (isNonZero(to.hasAction(strings[constants[7]]) ? 1 : 0)) && (isAbove(to.getWorldX(), client.getLocalPlayer().getWorldX())));
		if (isNotNull(bosswall))
		{
			bosswall.interact(strings[constants[1]]);
			return constants[2] != 0;
		}
		
		bosswall = TileObjects.getNearest((to) -> (intEquals(to.getId(), constants[5])) && (isAbove(to.getWorldX(), client.getLocalPlayer().getWorldX())));
		if (isNull(bosswall))
		{
			return constants[1] != 0;
		}
		
		// only record the wall's X when no other object with that id shares it
		final TileObject finalBosswall = bosswall;
		if (isNull(TileObjects.getNearest((to) -> (intEquals(to.getId(), constants[5]))&& (intEquals(to.getWorldX(), finalBosswall.getWorldX())) && (isDifferent(to, finalBosswall)))))
		{
			Log.info(strings[constants[2]], bosswall.getWorldX());
			state.setTargetX(bosswall.getWorldX());
		}
		
		return (isAtMost(getTargetX(), state.getTargetX())) ? constants[1] != 0 : isComplete();
	}
	
	@Override
	public int getRegionId()
	{
		return REGION_ID;
	}
	
	public abstract boolean isComplete();
	
	private static String xorDecode(String request, String toDecode)
	{
		request = new String(Base64.getDecoder().decode(request.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		
		final StringBuilder decoded = new StringBuilder();
		int xorIndex = constants[1];
		
		for (char character : request.toCharArray())
		{
			decoded.append((char) ((int) character ^ (int) (toDecode.toCharArray()[xorIndex % toDecode.toCharArray().length])));
			xorIndex++;
		}
		
		return String.valueOf(decoded);
	}
	
	private static boolean isAbove(int number, int bound)
	{
		return number > bound;
	}
	
	protected WardenRoomTask(Client client, PluginContext ctx, TOAConfig config, RoomState state)
	{
		super(client, ctx, config);
		this.state = state;
	}
	
	static
	{
		initConstants();
		initStrings();
	}
}
