// Stand-in for the game client's API (not the real client): weapon combat styles.
package com.openosrs.client.util;

public enum WeaponStyle
{
	MAGIC,
	MELEE,
	RANGE
}
