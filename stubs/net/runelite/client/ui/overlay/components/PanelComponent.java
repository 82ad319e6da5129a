// Stand-in for the game client's API (not the real client): a vertical list of children drawn one under the other.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class PanelComponent implements LayoutableRenderableEntity
{
	static final int PADDING = 4;
	static final int GAP = 2;

	private final List<LayoutableRenderableEntity> children = new ArrayList<>();

	/** The mutable list of children. */
	public List<LayoutableRenderableEntity> getChildren()
	{
		return children;
	}

	/** Draws the children top to bottom inside a padding; returns the panel size. */
	@Override
	public Dimension render(Graphics2D graphics)
	{
		int y = PADDING;
		int width = 0;
		for (LayoutableRenderableEntity child : children)
		{
			if (child == null)
			{
				continue;
			}
			graphics.translate(PADDING, y);
			Dimension d = child.render(graphics);
			graphics.translate(-PADDING, -y);
			if (d != null)
			{
				y += d.height + GAP;
				width = Math.max(width, d.width);
			}
		}
		return new Dimension(width + 2 * PADDING, y - (children.isEmpty() ? 0 : GAP) + PADDING);
	}
}
