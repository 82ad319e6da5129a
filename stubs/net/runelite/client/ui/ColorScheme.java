// Stand-in for the game client's API (not the real client): interface colours.
package net.runelite.client.ui;

import java.awt.Color;

public final class ColorScheme
{
	public static final Color BRAND_ORANGE = new Color(220, 138, 0);
	public static final Color BRAND_YELLOW = new Color(240, 200, 40);

	private ColorScheme()
	{
	}
}
