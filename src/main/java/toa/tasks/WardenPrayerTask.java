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

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(name = "Handling Warden Prayers", register = true, priority = Integer.MAX_VALUE)
public class WardenPrayerTask extends PrayerTask
{
	private static final String MELEE_MESSAGE = decrypt("", "");
	private static final String MAGIC_MESSAGE = decryptDes("", "");
	private static final String MISSILES_MESSAGE = decrypt("", "");

	@Inject
	public WardenPrayerTask(SquireAutoTOA plugin, TOAConfig config)
	{
		super(plugin, config);
	}

	private Prayer pendingPrayer;

	@Subscribe
	public void onChatMessage(ChatMessage event)
	{
		if (event.getType() != ChatMessageType.GAMEMESSAGE)
		{
			return;
		}

		String message = event.getMessage();
		if (message.contains(MELEE_MESSAGE)) {
			pendingPrayer = Prayer.PROTECT_FROM_MELEE;
		}
		else if (message.contains(MAGIC_MESSAGE)) {
			pendingPrayer = Prayer.PROTECT_FROM_MAGIC;
		}
		else if (message.contains(MISSILES_MESSAGE)) {
			pendingPrayer = Prayer.PROTECT_FROM_MISSILES;
		}
	}

	@Subscribe
	public void onAnimationChanged(AnimationChanged event)
	{
		Actor actor = event.getActor();
		if (actor instanceof Player) {
			return;
		}

		if (actor.getAnimation() == 9660) {
			pendingPrayer = Prayer.PROTECT_FROM_MISSILES;
		}
		else if (actor.getAnimation() == 9661) {
			pendingPrayer = Prayer.PROTECT_FROM_MAGIC;
		}
	}

	@Override
	public int getRegionId()
	{
		return 15184;
	}

	@Override
	public boolean isReady()
	{
		NPC npc = NPCs.getNearest(11770, 11771);
		if (npc != null) {
			return true;
		}

		return plugin.hasMatchingNpcId(new int[]{
			11753, 11754, 11755, 11756, 11757, 11758
		});
	}

	@Override
	public boolean isPaused()
	{
		return isReady();
	}

	@Override
	public List<Prayer> getPrayers()
	{
		if (pendingPrayer == null) {
			return List.of(getCombatPrayer());
		}

		return List.of(getCombatPrayer(), pendingPrayer);
	}

	@Override
	public FlickMode getMode()
	{
		return FlickMode.FLICK;
	}

	/**
	 * Base64-decodes the text and XORs each character with the repeating key.
	 */
	private static String decrypt(String encoded, String key)
	{
		String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : decoded.toCharArray())
		{
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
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
