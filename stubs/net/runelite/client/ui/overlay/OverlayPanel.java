// Stand-in for the game client's API (not the real client): an overlay that draws a panel of text lines (its children), then empties it for the next frame.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import net.runelite.client.ui.overlay.components.PanelComponent;

public abstract class OverlayPanel extends Overlay
{
	protected PanelComponent panelComponent = new PanelComponent();

	/** Draws the panel's children as lines at the panel's origin, clears them and returns the size drawn. */
	@Override
	public Dimension render(Graphics2D graphics)
	{
		Dimension size = panelComponent.render(graphics);
		panelComponent.getChildren().clear();
		return size;
	}
}
