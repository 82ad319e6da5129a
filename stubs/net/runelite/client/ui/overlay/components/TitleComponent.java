// Stand-in for the game client's API (not the real client): a panel title line in a colour.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Draws the title left-aligned and unshadowed, sized to its text; the client's TitleComponent
 * centres it across the panel's width, with a shadow.
 */
public class TitleComponent implements LayoutableRenderableEntity
{
	private final String text;
	private final Color color;

	private TitleComponent(String text, Color color)
	{
		this.text = text == null ? "" : text;
		this.color = color == null ? Color.WHITE : color;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		FontMetrics fm = graphics.getFontMetrics();
		Color old = graphics.getColor();
		graphics.setColor(color);
		graphics.drawString(text, 0, fm.getAscent());
		graphics.setColor(old);
		return new Dimension(fm.stringWidth(text), fm.getHeight());
	}

	public static class Builder
	{
		private String text;
		private Color color;

		public Builder text(String text)
		{
			this.text = text;
			return this;
		}

		public Builder color(Color color)
		{
			this.color = color;
			return this;
		}

		public TitleComponent build()
		{
			return new TitleComponent(text, color);
		}
	}
}
