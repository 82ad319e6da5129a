package toa.tasks;

import com.openosrs.client.util.WeaponStyle;

import net.runelite.api.Prayer;

class SwitchMaps {

	static final int[] $SwitchMap$com$openosrs$client$util$WeaponStyle;

	private static int[] constants;

	static final int[] $SwitchMap$net$runelite$api$Prayer;

	// A missing enum constant at runtime only leaves its entry unset
	static {
		SwitchMaps.initConstants();
		$SwitchMap$net$runelite$api$Prayer = new int[Prayer.values().length];
		try {
			$SwitchMap$net$runelite$api$Prayer[Prayer.PROTECT_FROM_MELEE.ordinal()] = SwitchMaps.constants[0];
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$net$runelite$api$Prayer[Prayer.PROTECT_FROM_MISSILES.ordinal()] = SwitchMaps.constants[1];
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$net$runelite$api$Prayer[Prayer.PROTECT_FROM_MAGIC.ordinal()] = SwitchMaps.constants[2];
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$net$runelite$api$Prayer[Prayer.ULTIMATE_STRENGTH.ordinal()] = SwitchMaps.constants[3];
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$net$runelite$api$Prayer[Prayer.CHIVALRY.ordinal()] = SwitchMaps.constants[4];
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$net$runelite$api$Prayer[Prayer.PIETY.ordinal()] = SwitchMaps.constants[5];
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$net$runelite$api$Prayer[Prayer.RIGOUR.ordinal()] = SwitchMaps.constants[6];
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$net$runelite$api$Prayer[Prayer.AUGURY.ordinal()] = SwitchMaps.constants[7];
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$com$openosrs$client$util$WeaponStyle = new int[WeaponStyle.values().length];
		try {
			$SwitchMap$com$openosrs$client$util$WeaponStyle[WeaponStyle.MELEE.ordinal()] = SwitchMaps.constants[0];
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$openosrs$client$util$WeaponStyle[WeaponStyle.RANGE.ordinal()] = SwitchMaps.constants[1];
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$openosrs$client$util$WeaponStyle[WeaponStyle.MAGIC.ordinal()] = SwitchMaps.constants[2];
		} catch (NoSuchFieldError e) {
		}
	}

	private static void initConstants() {
		SwitchMaps.constants = new int[8];
		SwitchMaps.constants[0] = " ".length();
		SwitchMaps.constants[1] = "  ".length();
		SwitchMaps.constants[2] = "   ".length();
		SwitchMaps.constants[3] = 0xB6 ^ 0xB2;
		SwitchMaps.constants[4] = 0xC0 ^ 0xC5;
		SwitchMaps.constants[5] = 0x1E ^ 0x18;
		SwitchMaps.constants[6] = 0x85 ^ 0x82;
		SwitchMaps.constants[7] = 0x27 ^ 0x2F;
	}
}
