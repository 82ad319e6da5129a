// Stand-in for the game client's API (not the real client): drawing helpers for overlays.
package net.runelite.client.ui.overlay;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import net.runelite.api.Point;

public final class OverlayUtil
{
	private OverlayUtil()
	{
	}

	/** Outline in the colour (2 px stroke) over a translucent fill of the same colour; a null shape draws nothing. */
	public static void renderPolygon(Graphics2D graphics, Shape shape, Color color)
	{
		renderPolygon(graphics, shape, color, new BasicStroke(2));
	}

	/** Outline in the colour with the stroke over a translucent fill of the same colour. */
	public static void renderPolygon(Graphics2D graphics, Shape shape, Color color, Stroke stroke)
	{
		renderPolygon(graphics, shape, color, color == null ? null : new Color(color.getRed(), color.getGreen(), color.getBlue(), 50), stroke);
	}

	/** Fill with fillColor (if not null), then the outline in color with the stroke. */
	public static void renderPolygon(Graphics2D graphics, Shape shape, Color color, Color fillColor, Stroke stroke)
	{
		if (graphics == null || shape == null)
		{
			return;
		}
		Color oldColor = graphics.getColor();
		Stroke oldStroke = graphics.getStroke();
		if (fillColor != null)
		{
			graphics.setColor(fillColor);
			graphics.fill(shape);
		}
		if (color != null)
		{
			graphics.setColor(color);
			if (stroke != null)
			{
				graphics.setStroke(stroke);
			}
			graphics.draw(shape);
		}
		graphics.setColor(oldColor);
		graphics.setStroke(oldStroke);
	}

	/** Text at the point (baseline) with a 1 px black shadow; nothing when the point or text is null. */
	public static void renderTextLocation(Graphics2D graphics, Point point, String text, Color color)
	{
		if (graphics == null || point == null || text == null || text.isEmpty())
		{
			return;
		}
		Color old = graphics.getColor();
		graphics.setColor(Color.BLACK);
		graphics.drawString(text, point.getX() + 1, point.getY() + 1);
		graphics.setColor(color == null ? Color.WHITE : color);
		graphics.drawString(text, point.getX(), point.getY());
		graphics.setColor(old);
	}
}
