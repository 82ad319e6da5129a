// Stand-in for the game client's API (not the real client): interface fonts.
package net.runelite.client.ui;

import java.awt.Font;

public final class FontManager
{
	private static final Font SMALL = new Font(Font.SANS_SERIF, Font.PLAIN, 11);

	private FontManager()
	{
	}

	public static Font getRunescapeSmallFont()
	{
		return SMALL;
	}
}
