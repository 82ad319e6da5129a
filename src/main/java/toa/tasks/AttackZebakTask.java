package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Gear;

@TaskDesc(name = "Attacking Zebak", priority = 10)
public class AttackZebakTask extends AbstractWaveTask
{
	private static final Point START_POINT = new Point(21, 32);
	private static final String INTERACT_ACTION = decode("OyQzJC8R", "zPGEL");

	@Inject
	protected AttackZebakTask(Client client, PluginContext ctx, TOAConfig config)
	{
		super(client, ctx, config);
	}

	@Override
	public boolean isWaveComplete()
	{
		NPC zebak = getNearestWaveNpc();
		if (zebak == null)
		{
			return false;
		}

		Player player = Players.getLocal();
		boolean wearingZebakGear = Gear.isEquipped(Gear.matching(config.gearSwapZebak()));
		if (player.getInteracting() != null && wearingZebakGear)
		{
			return false;
		}

		int distFromStart = player.distanceTo(toWorldPoint(START_POINT));
		if (!canAttack(zebak, true) && distFromStart > getWeaponType() && getWaveType() != CombatMode.ATTACK)
		{
			return false;
		}

		zebak.interact(INTERACT_ACTION);
		return true;
	}

	// Base64-decodes the text, then XORs it with the repeating key
	private static String decode(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray())
		{
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}
}
