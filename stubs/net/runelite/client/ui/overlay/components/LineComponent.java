// Stand-in for the game client's API (not the real client): one panel line: a left text and a right text.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public class LineComponent implements LayoutableRenderableEntity
{
	private static final int GAP = 8;

	private final String left;
	private final String right;

	private LineComponent(String left, String right)
	{
		this.left = left == null ? "" : left;
		this.right = right == null ? "" : right;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	/** Left text, then the right text after a gap, in white on one baseline. */
	@Override
	public Dimension render(Graphics2D graphics)
	{
		FontMetrics fm = graphics.getFontMetrics();
		int baseline = fm.getAscent();
		Color old = graphics.getColor();
		graphics.setColor(Color.WHITE);
		graphics.drawString(left, 0, baseline);
		int rightX = fm.stringWidth(left) + (left.isEmpty() || right.isEmpty() ? 0 : GAP);
		graphics.drawString(right, rightX, baseline);
		graphics.setColor(old);
		return new Dimension(rightX + fm.stringWidth(right), fm.getHeight());
	}

	public static class Builder
	{
		private String left;
		private String right;

		public Builder left(String left)
		{
			this.left = left;
			return this;
		}

		public Builder right(String right)
		{
			this.right = right;
			return this;
		}

		public LineComponent build()
		{
			return new LineComponent(left, right);
		}
	}
}
