// Stand-in for the game client's API (not the real client): a panel child: draws itself with its top-left corner at the graphics origin.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;

public interface LayoutableRenderableEntity
{
	/** Draws at the origin; returns the size used. */
	Dimension render(Graphics2D graphics);
}
