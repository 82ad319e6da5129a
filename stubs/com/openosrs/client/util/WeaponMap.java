// Stand-in for the game client's API (not the real client): weapon item id -> combat style (filled by the scenario).
package com.openosrs.client.util;

import java.util.HashMap;
import java.util.Map;

public final class WeaponMap
{
	public static final Map<Integer, WeaponStyle> StyleMap = new HashMap<>();

	private WeaponMap()
	{
	}
}
