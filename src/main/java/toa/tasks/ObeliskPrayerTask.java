package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Prayer;

@TaskDesc(name = "Handling Obelisk Prayers", priority = Integer.MAX_VALUE)
public class ObeliskPrayerTask extends PrayerTask
{
	private static final String NPC_NAME = decryptDes("", "");

	@Inject
	public ObeliskPrayerTask(SquireAutoTOA plugin, TOAConfig config)
	{
		super(plugin, config);
	}

	@Override
	public int getRegionId()
	{
		return 15184;
	}

	@Override
	public boolean isReady()
	{
		return plugin.hasMatchingTargetNpc(npc -> npc.getName().equals(NPC_NAME));
	}

	@Override
	public boolean isPaused()
	{
		return isReady();
	}

	@Override
	public List<Prayer> getPrayers()
	{
		return List.of(getCombatPrayer());
	}

	@Override
	public FlickMode getMode()
	{
		return FlickMode.FLICK;
	}

	/**
	 * Decrypts Base64 DES text with a key derived from the digest of the given key.
	 */
	private static String decryptDes(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
