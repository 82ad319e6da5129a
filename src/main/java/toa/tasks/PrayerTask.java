package toa.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.Task;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

public abstract class PrayerTask extends Task
{
	protected final SquireAutoTOA plugin;
	protected final TOAConfig config;
	
	private static String[] lookupStrings;
	static
	{
		initConstants();
		initStrings();
	}
	// Prayers are switched off while the local player is in this pose
	public static final int idlePoseAnimation;
	private static int[] constants;
	private static void initConstants()
	{
		constants = new int[9];
		constants[0] = 0x0 & ~0x0; // 0
		constants[1] = 0x1; // 1
		constants[2] = 0x3; // 3
		constants[3] = -0x1; // -1
		constants[4] = 0x2; // 2
		constants[5] = 0x3C; // 60
		constants[6] = 0xF45; // 3909
		constants[7] = 0x64 ^ 0x22; // 70
		constants[8] = 0x15A2; // 5538
	}
	private static void initStrings()
	{
		lookupStrings = new String[constants[2]];
		lookupStrings[constants[0]] = decrypt("", "");
		lookupStrings[constants[1]] = xorDecode("", "");
		lookupStrings[constants[4]] = decrypt("", "");
	}
	static
	{
		idlePoseAnimation = constants[8];
	}
	public PrayerTask(SquireAutoTOA plugin, TOAConfig config)
	{
		this.plugin = plugin;
		this.config = config;
	}
	public abstract List<Prayer> getPrayers();
	public abstract boolean isReady();
	public abstract int getRegionId();
	public abstract FlickMode getMode();
	public abstract boolean isPaused();
	
	private static boolean isNonZero(int value)
	{
		return value != 0;
	}
	private static boolean isZero(int value)
	{
		return value == 0;
	}
	private static boolean isNotNull(Object value)
	{
		return value != null;
	}
	private static boolean isNull(Object value)
	{
		return value == null;
	}
	private static boolean isSame(Object first, Object second)
	{
		return first == second;
	}
	private static boolean isNotSame(Object first, Object second)
	{
		return first != second;
	}
	private static boolean isEqual(int first, int second)
	{
		return first == second;
	}
	private static boolean isNotEqual(int first, int second)
	{
		return first != second;
	}
	private static boolean isGreater(int first, int second)
	{
		return first > second;
	}
	private static boolean isGreaterOrEqual(int first, int second)
	{
		return first >= second;
	}
	private static boolean isLess(int first, int second)
	{
		return first < second;
	}
	
	/**
	 * Returns the configured offensive prayer for the equipped weapon's style,
	 * falling back to the selected attack style and then to melee.
	 */
	public Prayer getCombatPrayer()
	{
		ItemContainer equipment = Static.getClient().getItemContainer(InventoryID.EQUIPMENT);
		if (isNull(equipment))
		{
			return config.meleePrayer().getPrayer();
		}
		Item weapon = equipment.getItem(constants[2]);
		if (isNotNull(weapon))
		{
			WeaponStyle style = WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE);
			switch (style)
			{
				case MELEE:
					return config.meleePrayer().getPrayer();
				case RANGE:
					return config.rangePrayer().getPrayer();
				case MAGIC:
					return config.magePrayer().getPrayer();
			}
		}
		Widget attackStyle = Widgets.get(Combat.getAttackStyle().getWidgetInfo());
		if (isNotNull(attackStyle))
		{
			String[] actions = attackStyle.getActions();
			if (isNotNull(actions) && isEqual(actions.length, constants[1]))
			{
				String actionName = actions[constants[0]];
				int styleIndex = constants[3];
				switch (actionName.hashCode())
				{
					case -2145894367:
						if (isNonZero(actionName.equals(lookupStrings[constants[4]]) ? 1 : 0))
						{
							styleIndex = constants[4];
						}
						break;
					case 78729436:
						if (isNonZero(actionName.equals(lookupStrings[constants[0]]) ? 1 : 0))
						{
							styleIndex = constants[0];
						}
						break;
					case -2067063020:
						if (isNonZero(actionName.equals(lookupStrings[constants[1]]) ? 1 : 0))
						{
							styleIndex = constants[1];
						}
						break;
				}
				switch (styleIndex)
				{
					case 0:
						return config.rangePrayer().getPrayer();
					case 1:
						// Fall through
					case 2:
						return config.magePrayer().getPrayer();
				}
			}
		}
		return config.meleePrayer().getPrayer();
	}
	public boolean activatePrayers(List<Prayer> prayersToUse)
	{
		// Turns off unwanted prayers and records the prayers that conflict with them,
		// so those are only switched on in the second pass
		Map<Prayer, Prayer> conflicts = new HashMap<>();
		for (Prayer prayer : Prayer.values())
		{
			if (isNonZero(prayersToUse.contains(prayer) ? 1 : 0) || isZero(Prayers.isEnabled(prayer) ? 1 : 0))
			{
				continue;
			}
			clickPrayer(prayer);
			switch (prayer)
			{
				case PROTECT_FROM_MELEE:
					conflicts.put(Prayer.PROTECT_FROM_MAGIC, prayer);
					conflicts.put(Prayer.PROTECT_FROM_MISSILES, prayer);
					break;
				case PROTECT_FROM_MISSILES:
					conflicts.put(Prayer.PROTECT_FROM_MELEE, prayer);
					conflicts.put(Prayer.PROTECT_FROM_MAGIC, prayer);
					break;
				case PROTECT_FROM_MAGIC:
					conflicts.put(Prayer.PROTECT_FROM_MELEE, prayer);
					conflicts.put(Prayer.PROTECT_FROM_MISSILES, prayer);
					break;
				case PIETY:
				case CHIVALRY:
				case ULTIMATE_STRENGTH:
					conflicts.put(Prayer.RIGOUR, prayer);
					conflicts.put(Prayer.EAGLE_EYE, prayer);
					conflicts.put(Prayer.AUGURY, prayer);
					break;
				case RIGOUR:
					conflicts.put(Prayer.PIETY, prayer);
					conflicts.put(Prayer.AUGURY, prayer);
					break;
				case AUGURY:
					conflicts.put(Prayer.PIETY, prayer);
					conflicts.put(Prayer.RIGOUR, prayer);
					break;
			}
		}
		boolean toggledConflicts = processPrayers(prayersToUse, constants[0] != 0, conflicts);
		if (isNonZero(toggledConflicts ? 1 : 0))
		{
			sleep(constants[1]);
		}
		processPrayers(prayersToUse, constants[1] != 0, conflicts);
		return constants[1] != 0;
	}
	public boolean clickPrayers(List<Prayer> prayers, boolean force)
	{
		int skipped = constants[0];
		for (Prayer prayer : prayers)
		{
			if (isNonZero(Prayers.isEnabled(prayer) ? 1 : 0) && !isNonZero(force ? 1 : 0))
			{
				if (isNonZero(Prayers.isEnabled(prayer) ? 1 : 0))
				{
					skipped = constants[1];
				}
			}
			else
			{
				Widget widget;
				if (isNull(widget = Widgets.get(prayer.getWidgetInfo())))
				{
					continue;
				}
				WidgetPackets.widgetFirstOption(widget);
			}
		}
		return (skipped & 1) != 0;
	}
	
	private void clickPrayer(Prayer prayer)
	{
		Widget prayerWidget = Widgets.get(prayer.getWidgetInfo());
		if (isNull(prayerWidget))
		{
			return;
		}
		WidgetPackets.widgetFirstOption(prayerWidget);
	}
	private Prayer getLevelPrayer()
	{
		if (isGreaterOrEqual(Skills.getLevel(Skill.PRAYER), constants[5]) && !isZero(Vars.getVarp(constants[6])))
		{
			return isGreaterOrEqual(Skills.getLevel(Skill.PRAYER), constants[7]) ? Prayer.PIETY : Prayer.CHIVALRY;
		}
		return Prayer.ULTIMATE_STRENGTH;
	}
	// Without force, prayers listed in conflicts are left for the forced pass, which takes only those
	private boolean processPrayers(List<Prayer> prayers, boolean force, Map<Prayer, Prayer> conflicts)
	{
		int skipped = constants[0];
		for (Prayer prayer : prayers)
		{
			if (isSame(prayer, Prayer.PROTECT_ITEM))
			{
				continue;
			}
			else if (isZero(force ? 1 : 0) == isNonZero(conflicts.containsKey(prayer) ? 1 : 0))
			{
				continue;
			}
			if (isNonZero(Prayers.isEnabled(prayer) ? 1 : 0))
			{
				if (isNonZero(Prayers.isEnabled(prayer) ? 1 : 0))
				{
					skipped = constants[1];
				}
			}
			else
			{
				clickPrayer(prayer);
			}
		}
		return (skipped & 1) != 0;
	}
	private boolean containsValue(int[] values, int value)
	{
		for (int candidate : values)
		{
			if (isEqual(candidate, value))
			{
				return constants[1] != 0;
			}
		}
		return constants[0] != 0;
	}
	private boolean isInTargetRegion()
	{
		final int[] mapRegions = Static.getClient().getMapRegions();
		boolean valid = false;
		for (int region : mapRegions)
		{
			if (isEqual(region, getRegionId()))
			{
				valid = true;
				break;
			}
		}
		return valid;
	}
	
	public boolean run()
	{
		if (isNonZero(isInTargetRegion() ? 1 : 0) && isNotSame(getMode(), FlickMode.NONE) && !isZero(isPaused() ? 1 : 0))
		{
			if (isNotEqual(Players.getLocal().getPoseAnimation(), idlePoseAnimation) && !isZero(Prayers.getPoints()))
			{
				List<Prayer> prayers = getPrayers();
				if (isZero(isReady() ? 1 : 0))
				{
					disableAllPrayers();
					return constants[0] != 0;
				}
				if (isGreater(Combat.getCurrentHealth(), Skills.getLevel(Skill.HITPOINTS)))
				{
					prayers = new ArrayList<>(prayers);
					prayers.add(Prayer.RAPID_HEAL);
				}
				if (isSame(getMode(), FlickMode.FLICK))
				{
					Prayers.flick(prayers);
				}
				else
				{
					for (Prayer prayer : prayers)
					{
						if (isZero(Prayers.isEnabled(prayer) ? 1 : 0))
						{
							Prayers.toggle(prayer);
						}
					}
				}
				return constants[1] != 0;
			}
			disableAllPrayers();
			return constants[0] != 0;
		}
		return constants[0] != 0;
	}
	
	private static String decrypt(String data,
	                              String encKey)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("");
			SecretKeySpec keySpec = new SecretKeySpec(digest.digest(encKey.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[4], keySpec);
			byte[] encDecoded = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(encDecoded), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	private static String xorDecode(String b64, String key)
	{
		b64 = new String(Base64.getDecoder()
		                       .decode(b64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[0];
		char[] chars = b64.toCharArray();
		int length = chars.length;
		for (int i = constants[0]; isLess(i, length); ++i)
		{
			char c = chars[i];
			char outputChar = (char) (c ^ keyChars[keyIndex % keyChars.length]);
			sb.append(outputChar);
			keyIndex++;
		}
		return String.valueOf(sb);
	}
	
	private static void disableAllPrayers()
	{
		Prayers.disableAll();
	}
}
