package gg.normetro.autotoa;

import net.runelite.api.Prayer;
import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import toa.tasks.Listener;

@ConfigGroup("autotoa")
public interface TOAConfig extends Config
{
	/**
	 * An offensive prayer the user picks for a combat style.
	 */
	enum OffensivePrayer
	{
		PIETY(Prayer.PIETY),
		CHIVALRY(Prayer.CHIVALRY),
		ULTIMATE_STRENGTH(Prayer.ULTIMATE_STRENGTH),
		RIGOUR(Prayer.RIGOUR),
		EAGLE_EYE(Prayer.EAGLE_EYE),
		AUGURY(Prayer.AUGURY);

		private final Prayer prayer;

		OffensivePrayer(Prayer prayer)
		{
			this.prayer = prayer;
		}

		public Prayer getPrayer()
		{
			return prayer;
		}
	}

	@ConfigItem(keyName = "loadout", name = "Bank loadout", description = "Loadout to bank for between raids", position = 0)
	default ConfigStorageBox<BankLoadout> loadout()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "worldsHopping", name = "Worlds", description = "Worlds to hop between; empty picks a random world", position = 1)
	default String worldsHopping()
	{
		return "";
	}

	@ConfigItem(keyName = "disableHopping", name = "Disable hopping", description = "Stay on the current world between raids", position = 2)
	default boolean disableHopping()
	{
		return false;
	}

	@ConfigItem(keyName = "firstRoom", name = "First path", description = "Path to enter", position = 3)
	default Listener firstRoom()
	{
		return Listener.APMEKEN;
	}

	@ConfigItem(keyName = "secondRoom", name = "Second path", description = "Path to enter", position = 4)
	default Listener secondRoom()
	{
		return Listener.CRONDIS;
	}

	@ConfigItem(keyName = "thirdRoom", name = "Third path", description = "Path to enter", position = 5)
	default Listener thirdRoom()
	{
		return Listener.SCABARAS;
	}

	@ConfigItem(keyName = "fourthRoom", name = "Fourth path", description = "Path to enter", position = 6)
	default Listener fourthRoom()
	{
		return Listener.HET;
	}

	@ConfigItem(keyName = "meleePrayer", name = "Melee prayer", description = "Offensive prayer for this style", position = 7)
	default OffensivePrayer meleePrayer()
	{
		return OffensivePrayer.PIETY;
	}

	@ConfigItem(keyName = "rangePrayer", name = "Range prayer", description = "Offensive prayer for this style", position = 8)
	default OffensivePrayer rangePrayer()
	{
		return OffensivePrayer.RIGOUR;
	}

	@ConfigItem(keyName = "magePrayer", name = "Mage prayer", description = "Offensive prayer for this style", position = 9)
	default OffensivePrayer magePrayer()
	{
		return OffensivePrayer.AUGURY;
	}

	@ConfigItem(keyName = "dehydration", name = "Dehydration", description = "The dehydration invocation is on", position = 10)
	default boolean dehydration()
	{
		return false;
	}

	@ConfigItem(keyName = "overlyDraining", name = "Overly draining", description = "The overly draining invocation is on", position = 11)
	default boolean overlyDraining()
	{
		return false;
	}

	@ConfigItem(keyName = "redX", name = "Red X", description = "Cycle Ba-Ba's red X", position = 12)
	default boolean redX()
	{
		return false;
	}

	@ConfigItem(keyName = "keepBack", name = "Keep back", description = "Keep back from Akkha while luring", position = 13)
	default boolean keepBack()
	{
		return false;
	}

	@ConfigItem(keyName = "butterfly", name = "Butterfly", description = "Attack with the mage gear at Kephri", position = 14)
	default boolean butterfly()
	{
		return false;
	}

	@ConfigItem(keyName = "anonymize", name = "Anonymize", description = "Leave the player's name out of the loot report", position = 15)
	default boolean anonymize()
	{
		return false;
	}

	@ConfigItem(keyName = "babaAttackStyle", name = "Ba-Ba gear", description = "Gear setup: Ba-Ba gear", position = 16)
	default ConfigStorageBox<EquipmentSetup> babaAttackStyle()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "babaBaboonAttackStyle", name = "Baboon gear", description = "Gear setup: Baboon gear", position = 17)
	default ConfigStorageBox<EquipmentSetup> babaBaboonAttackStyle()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "babaSpecialStyle", name = "Ba-Ba spec gear", description = "Gear setup: Ba-Ba spec gear", position = 18)
	default ConfigStorageBox<EquipmentSetup> babaSpecialStyle()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "gearSwapZebak", name = "Zebak gear", description = "Gear setup: Zebak gear", position = 19)
	default ConfigStorageBox<EquipmentSetup> gearSwapZebak()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "specGearZebak", name = "Zebak spec gear", description = "Gear setup: Zebak spec gear", position = 20)
	default ConfigStorageBox<EquipmentSetup> specGearZebak()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "kephriGearSwap", name = "Kephri gear", description = "Gear setup: Kephri gear", position = 21)
	default ConfigStorageBox<EquipmentSetup> kephriGearSwap()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "kephriMager", name = "Kephri mage scarab gear", description = "Gear setup: Kephri mage scarab gear", position = 22)
	default ConfigStorageBox<EquipmentSetup> kephriMager()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "kephriMelee", name = "Kephri melee gear", description = "Gear setup: Kephri melee gear", position = 23)
	default ConfigStorageBox<EquipmentSetup> kephriMelee()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "kephriRanger", name = "Kephri range gear", description = "Gear setup: Kephri range gear", position = 24)
	default ConfigStorageBox<EquipmentSetup> kephriRanger()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "kephriSwarm", name = "Kephri swarm gear", description = "Gear setup: Kephri swarm gear", position = 25)
	default ConfigStorageBox<EquipmentSetup> kephriSwarm()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "kephriSpecialGear", name = "Kephri spec gear", description = "Gear setup: Kephri spec gear", position = 26)
	default ConfigStorageBox<EquipmentSetup> kephriSpecialGear()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "mageGearAkkha", name = "Mage gear", description = "Gear setup: Mage gear", position = 27)
	default ConfigStorageBox<EquipmentSetup> mageGearAkkha()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "meleeGearAkkha", name = "Melee gear", description = "Gear setup: Melee gear", position = 28)
	default ConfigStorageBox<EquipmentSetup> meleeGearAkkha()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "rangeGearAkkha", name = "Range gear", description = "Gear setup: Range gear", position = 29)
	default ConfigStorageBox<EquipmentSetup> rangeGearAkkha()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "shadowAttackStyle", name = "Akkha shadow gear", description = "Gear setup: Akkha shadow gear", position = 30)
	default ConfigStorageBox<EquipmentSetup> shadowAttackStyle()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "obeliskGear", name = "Obelisk gear", description = "Gear setup: Obelisk gear", position = 31)
	default ConfigStorageBox<EquipmentSetup> obeliskGear()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "rangedP2Warden", name = "Wardens P2 range gear", description = "Gear setup: Wardens P2 range gear", position = 32)
	default ConfigStorageBox<EquipmentSetup> rangedP2Warden()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "mageP2Warden", name = "Wardens P2 mage gear", description = "Gear setup: Wardens P2 mage gear", position = 33)
	default ConfigStorageBox<EquipmentSetup> mageP2Warden()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "finalWardenGear", name = "Wardens P3 gear", description = "Gear setup: Wardens P3 gear", position = 34)
	default ConfigStorageBox<EquipmentSetup> finalWardenGear()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "finalWardenSpec", name = "Wardens P3 spec gear", description = "Gear setup: Wardens P3 spec gear", position = 35)
	default ConfigStorageBox<EquipmentSetup> finalWardenSpec()
	{
		return new ConfigStorageBox<>();
	}

	@ConfigItem(keyName = "skullsGear", name = "Skulls gear", description = "Gear setup: Skulls gear", position = 36)
	default ConfigStorageBox<EquipmentSetup> skullsGear()
	{
		return new ConfigStorageBox<>();
	}
}
