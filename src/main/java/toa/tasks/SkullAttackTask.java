package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.StatChanged;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Attacking skulls", priority = 100, blocking = true, register = true)
public class SkullAttackTask extends WardenTask
{
	private boolean retreating;

	private static final Point searchPoint;
	private static final Point safePoint;
	private static final Point resetPoint;

	private final Set<NPC> skulledNpcs = new HashSet<>();
	private NPC lastTarget;
	private int spawnTick;

	@Inject
	protected SkullAttackTask(final Client client, final PluginContext context, final TOAConfig config)
	{
		super(client, context, config);
	}

	@Override
	public boolean execute()
	{
		if (notEquals(getTargetNpcId(), 11763) || intEquals(getTargetNpcId(), 11764))
		{
			prepareInteraction();
		}

		if (isFalse(isIdle() ? 1 : 0))
		{
			retreating = false;
		}

		if (isTrue(retreating ? 1 : 0))
		{
			if (isFalse(Players.getLocal().isMoving() ? 1 : 0))
			{
				retreating = false;
			}

			return retreating;
		}

		NPC target = NPCs.getNearest(toWorldPoint(searchPoint), npc -> intEquals(npc.getId(), 11772) &&
			isFalse(skulledNpcs.contains(npc) ? 1 : 0) && isFalse(npc.isDead() ? 1 : 0));

		if (isTrue(isIdle() ? 1 : 0))
		{
			if (isNull(target))
			{
				if (isFalse(retreating ? 1 : 0))
				{
					WorldPoint reset = toWorldPoint(new Point(32, 37));
					if (isPositive(reset.distanceTo(Players.getLocal())))
					{
						if (isTrue(getGraphicsTileSet().contains(reset) ? 1 : 0))
						{
							return true;
						}

						Movement.setDestination(reset);
					}
				}

				return true;
			}

			WorldPoint safe = toWorldPoint(safePoint);
			if (isFalse(Players.getLocal().getWorldLocation().equals(safe) ? 1 : 0))
			{
				if (isTrue(getGraphicsTileSet().contains(safe) ? 1 : 0))
				{
					return true;
				}

				Movement.setDestination(safe);
			}

			return true;
		}

		if (isNull(target))
		{
			target = NPCs.getNearest(npc -> intEquals(npc.getId(), 11772) &&
				isFalse(npc.isDead() ? 1 : 0));
			if (isNull(target))
			{
				WorldPoint reset;

				// no such npc at all, not even a dead one
				if (isNull(NPCs.getNearest(11772)))
				{
					reset = toWorldPoint(new Point(32, 41));
					if (isPositive(reset.distanceTo(Players.getLocal())) && isTrue(isIdle() ? 1 : 0))
					{
						Movement.setDestination(reset);
						return true;
					}

					return false;
				}

				reset = toWorldPoint(new Point(32, 37));
				if (isPositive(reset.distanceTo(Players.getLocal())))
				{
					Movement.setDestination(reset);
					return true;
				}

				return false;
			}

			skulledNpcs.clear();
		}

		target.interact(decodedStrings[constants[2]]);
		lastTarget = target;
		return true;
	}

	@Subscribe
	public void onNpcSpawned(NpcSpawned event)
	{
		if (intEquals(event.getNpc().getId(), 11772))
		{
			spawnTick = client.getTickCount();
		}
	}

	@Subscribe
	public void onNpcDespawned(NpcDespawned event)
	{
		if (intEquals(event.getNpc().getId(), 11772))
		{
			Log.info(decodedStrings[constants[5]]);
			Movement.setDestination(toWorldPoint(resetPoint));
			retreating = true;
		}
	}

	@Subscribe
	public void onStatChanged(StatChanged event)
	{
		if (isNull(lastTarget))
		{
			return;
		}

		Skill skill = event.getSkill();
		if (refEquals(skill, Skill.HITPOINTS))
		{
			return;
		}

		skulledNpcs.add(lastTarget);
	}

	@Override
	public void reset()
	{
		super.reset();
		skulledNpcs.clear();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetup()
	{
		return config.skullsGear();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getSpecialGear()
	{
		return null;
	}

	private static String decryptString(String data, String key)
	{
		try
		{
			byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(constants[13], secretKey);
			byte cipherText[] = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
			byte decryptedBytes[] = cipher.doFinal(cipherText);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static int[] constants;
	private static String[] decodedStrings;

	private static void initStrings()
	{
		decodedStrings = new String[constants[13]];
		decodedStrings[constants[2]] =
			decryptString("igB2YYOtPa4=",
				"GDbyR");
		decodedStrings[constants[5]] =
			decryptString("mVsHfSFiZodoTC31jWIxyx2gJI+HB7kz",
				"wVDUR");
	}

	private static void initConstants()
	{
		constants = new int[14];
		constants[0] = (0xFFFF & 0x3DF7) & ~(0xFFFF & 0x1004);
		constants[1] = (0xFFFF & 0x6FFE) & ~(0xFFFF & 0x420A);
		constants[2] = (0x6d ^ 0x20) & ~(0x33 ^ 0x7e);
		constants[3] = 62 + 58 - 86 + 93 ^ 73 ^ 22;
		constants[4] = 0x28 ^ 0xd;
		constants[5] = " ".length();
		constants[6] = -(~0x842 & 0x5843) & (~1 & 0x7dfd);
		constants[7] = 52 + 49 - 0 + 71 ^ 31 + 18 - -77 + 7;
		constants[8] = 0xc ^ 0x1b;
		constants[9] = 75 ^ 123;
		constants[10] = 27 ^ 61;
		constants[11] = 233 ^ 195;
		constants[12] = 142 ^ 172;
		constants[13] = "  ".length();
	}

	static
	{
		initConstants();
		initStrings();
		searchPoint = new Point(constants[8], constants[9]);
		safePoint = new Point(constants[10], constants[11]);
		resetPoint = new Point(constants[12], constants[11]);
	}

	private static boolean isTrue(int i)
	{
		return i != 0;
	}

	private static boolean intEquals(int i, int j)
	{
		return i == j;
	}

	private static boolean isNull(Object o)
	{
		return o == null;
	}

	private static boolean isPositive(int i)
	{
		return i > 0;
	}

	private static boolean isFalse(int i)
	{
		return i == 0;
	}

	private static boolean notEquals(int i, int j)
	{
		return i != j;
	}

	private static boolean refEquals(Object obj1, Object obj2)
	{
		return obj1 == obj2;
	}

}
