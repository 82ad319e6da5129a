package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling Kephri Prayers", priority = Integer.MAX_VALUE)
public class KephriPrayerTask extends PrayerTask
{
	private static final int GRAPHICS_OBJECT_ID = 2149;

	private static final int GRAPHICS_OBJECT_ID_TICKS = 6;

	private static final int KEPHRI_ROOM = 14164;

	private static final String[] NPCS = {
		decryptCipher("", ""),
		decryptXor("", ""),
		decryptCipher("", "")
	};

	private int ticks = 0;

	@Inject
	public KephriPrayerTask(SquireAutoTOA plugin, TOAConfig config)
	{
		super(plugin, config);
	}

	// Base64-decodes the data, then XORs it with the repeating key
	private static String decryptXor(String data, String key)
	{
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int index = 0;
		for (char c : data.toCharArray())
		{
			builder.append((char) (c ^ keyChars[index % keyChars.length]));
			index++;
		}
		return String.valueOf(builder);
	}

	// Decrypts Base64 data with a key derived from the digest of the given key
	private static String decryptCipher(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean isPaused()
	{
		return true;
	}

	@Override
	public FlickMode getMode()
	{
		return FlickMode.FLICK;
	}

	@Override
	public boolean isReady()
	{
		return plugin.hasMatchingNpcId(new int[]{11719, 11720, 11721});
	}

	@Override
	public int getRegionId()
	{
		return KEPHRI_ROOM;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		if (isGraphicActive())
		{
			ticks = GRAPHICS_OBJECT_ID_TICKS;
		}

		if (ticks > 0)
		{
			ticks--;
			return List.of(getCombatPrayer(), Prayer.PROTECT_FROM_MAGIC);
		}

		NPC nearest = NPCs.getNearest(NPCS[0]);
		if (nearest != null && nearest.getWorldArea().distanceTo(Players.getLocal()) <= 2 && Reachable.isInteractable(nearest))
		{
			return List.of(getCombatPrayer(), Prayer.PROTECT_FROM_MELEE);
		}

		NPC rangedNpc = NPCs.getNearest(NPCS[1], NPCS[2]);
		if (rangedNpc != null)
		{
			return List.of(getCombatPrayer(), Prayer.PROTECT_FROM_MISSILES);
		}

		return List.of(getCombatPrayer());
	}

	private boolean isGraphicActive()
	{
		int count = 0;
		Client client = Static.getClient();
		for (GraphicsObject object : client.getGraphicsObjects())
		{
			if (object.getId() == GRAPHICS_OBJECT_ID)
			{
				count++;
			}
		}
		return count >= GRAPHICS_OBJECT_ID_TICKS;
	}
}
