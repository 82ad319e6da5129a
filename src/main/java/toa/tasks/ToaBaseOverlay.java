/*
 * Supplies a shared base for RuneLite scene overlays that projects local scene coordinates onto
 * the canvas and draws tiles, area squares, outlines and shadowed text. getAreaPolygon finds the
 * square's corners in local units and gives each corner a height with interpolateHeight, which
 * blends the client's tile heights. It then maps each corner to the screen with
 * Perspective.localToCanvas. The drawing helpers take a Polygon from either path and stroke it,
 * fill it, or both, in the given colour. Every method reads the static constants table, which the
 * static initializer fills when the class loads, before any call can run.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Polygon;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.FontManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public abstract class ToaBaseOverlay extends Overlay {
    /**
     * Values used across the class: [0]=1, [1]=0, [2]=128, [3]=2, [4]=104, [5]=3, [6]=7, [7]=127,
     * [8]=32, [9]=12, [10]=50.
     */
    private static int[] constants;
    protected final TOAConfig config;
    @Inject
    protected Client client;

    static {
        initConstants();
    }

    /**
     * Returns a canvas quadrilateral for a square area, or null when the point's scene tile is
     * outside 0..103 or any corner fails to project; each side spans distance*(128+offset) local
     * units.
     */
    public static Polygon getAreaPolygon(Client client, LocalPoint point, int distance, int offset, boolean expand) {
        int plane = client.getPlane();
        int startX, startY, endX, endY;
        if (isNonZero(expand ? 1 : 0)) {
            // Expanding centres the square on the point: distance 3, offset 0 gives 3*128/2 = 192
            // units each side, a 384-unit square.
            startX = point.getX() - (distance * (constants[2] + offset)) / constants[3];
            startY = point.getY() - (distance * (constants[2] + offset)) / constants[3];
            endX = point.getX() + (distance * (constants[2] + offset)) / constants[3];
            endY = point.getY() + (distance * (constants[2] + offset)) / constants[3];
        } else {
            // Otherwise the square starts half a tile south-west of the point and grows
            // north-east: distance 3, offset 0 gives start -64 and end -64+384 = +320.
            startX = point.getX() - (constants[2] + offset) / constants[3];
            startY = point.getY() - (constants[2] + offset) / constants[3];
            endX = point.getX() - (constants[2] + offset) / constants[3] + (distance * (constants[2] + offset));
            endY = point.getY() - (constants[2] + offset) / constants[3] + (distance * (constants[2] + offset));
        }
        var tileSettings = client.getTileSettings();
        var x = point.getSceneX();
        var y = point.getSceneY();
        if (isNonNegative(x) && isNonNegative(y) && isLessThan(x, constants[4]) && !isAtLeast(y, constants[4])) {
            // tiles flagged on plane 1 take their heights from the plane above
            if (isLessThan(plane, constants[5]) && isEqual(tileSettings[constants[0]][x][y] & constants[3], constants[3])) {
                plane++;
            }
            // Each corner gets its own ground height, so the square follows sloped terrain instead
            // of staying flat.
            var p1Height = interpolateHeight(client, startX, startY, plane);
            var p2Height = interpolateHeight(client, endX, startY, plane);
            var p3Height = interpolateHeight(client, endX, endY, plane);
            var p4Height = interpolateHeight(client, startX, endY, plane);
            var lp1 = Perspective.localToCanvas(client, startX, startY, p1Height);
            var lp2 = Perspective.localToCanvas(client, endX, startY, p2Height);
            var lp3 = Perspective.localToCanvas(client, endX, endY, p3Height);
            var lp4 = Perspective.localToCanvas(client, startX, endY, p4Height);
            // One corner off-screen makes the whole area undrawable, so null is returned rather
            // than a partial shape.
            if (isNotNull(lp1) && isNotNull(lp2) && isNotNull(lp3) && !isNull(lp4)) {
                var p = new Polygon();
                p.addPoint(lp1.getX(), lp1.getY());
                p.addPoint(lp2.getX(), lp2.getY());
                p.addPoint(lp3.getX(), lp3.getY());
                p.addPoint(lp4.getX(), lp4.getY());
                return p;
            }
        }
        return null;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    /**
     * Uses offset 0, so each tile step is exactly 128 local units.
     */
    public static Polygon getAreaPolygon(Client client, LocalPoint point, int distance, boolean expand) {
        return getAreaPolygon(client, point, distance, constants[1], expand);
    }

    private static boolean isEqual(int i, int expected) {
        return i == expected;
    }

    /**
     * Draws one scene tile with a 1-pixel outline and a fill at alpha 50; a null point or a tile
     * with no canvas polygon draws nothing.
     */
    protected void drawTile(Graphics2D graphics, Color color, LocalPoint point) {
        if (isNull(point)) {
            return;
        }
        Polygon poly = Perspective.getCanvasTilePoly(client, point);
        if (isNull(poly)) {
            return;
        }
        drawFilledPolygon(graphics, color, poly, constants[0], constants[10]);
    }

    /**
     * The outline uses the colour's own alpha, then the fill is drawn on top with fillAlpha, so
     * the fill covers the inner half of the stroke.
     */
    protected void drawFilledPolygon(Graphics2D graphics, Color color, Polygon poly, int stroke, int fillAlpha) {
        if (isNotNull(poly)) {
            graphics.setColor(color);
            graphics.setStroke(new BasicStroke(stroke));
            graphics.draw(poly);

            graphics.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), fillAlpha));
            graphics.fill(poly);
        }
    }

    protected void drawOutlinedPolygon(Graphics2D graphics, Color color, Polygon poly, int stroke) {
        if (isNotNull(poly)) {
            graphics.setColor(color);
            graphics.setStroke(new BasicStroke(stroke));
            graphics.draw(poly);
        }
    }

    protected void drawTile(Graphics2D graphics, WorldPoint point, Color color, int stroke,
                            int outlineAlpha, int alpha) {
        // Tiles 32 or more tiles from the local player are skipped.
        if (isAtLeast(point.distanceTo(client.getLocalPlayer().getWorldLocation()), constants[8])) {
            return;
        }

        LocalPoint lp = LocalPoint.fromWorld(client, point);
        if (isNull(lp)) {
            return;
        }

        Polygon poly = Perspective.getCanvasTilePoly(client, lp);
        if (isNull(poly)) {
            return;
        }

        // Outline and fill each take a separate alpha here, unlike the LocalPoint overload, which
        // fixes the fill at 50.
        graphics.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), outlineAlpha));
        graphics.setStroke(new BasicStroke(stroke));
        graphics.draw(poly);
        graphics.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha));
        graphics.fill(poly);
    }

    protected void drawPolygon(Graphics2D graphics, Color color, Polygon polygon) {
        // Uses a 2-pixel stroke with no fill.
        drawOutlinedPolygon(graphics, color, polygon, constants[3]);
    }

    private static boolean isNotNull(Object p) {
        return p != null;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isLessThan(int x, int limit) {
        return x < limit;
    }

    public void drawTextWithShadow(Graphics2D graphics, String text, Color color, Point point) {
        if (isNotNull(point)) {
            // A plain (style 0) 12-point font with the RuneScape small font's name.
            graphics.setFont(new Font(FontManager.getRunescapeSmallFont().getName(), constants[1], constants[9]));
            Point textPoint = new Point(point.getX(), point.getY());
            // The black copy sits 1 pixel down and right and is drawn first, so the coloured text
            // covers it and leaves a drop shadow.
            Point shadowPoint = new Point(point.getX() + constants[0], point.getY() + constants[0]);
            OverlayUtil.renderTextLocation(graphics, shadowPoint, text, Color.BLACK);
            OverlayUtil.renderTextLocation(graphics, textPoint, text, color);
        }
    }

    private static boolean isNonNegative(int x) {
        return x >= 0;
    }

    public static Polygon getAreaPolygon(Client client, LocalPoint point, int distance, int offset) {
        // constants[0] is 1, so this overload always expands, centring the square on the point.
        return getAreaPolygon(client, point, distance, offset, constants[0] != 0);
    }

    private static boolean isAtLeast(int y, int limit) {
        return y >= limit;
    }

    @Inject
    protected ToaBaseOverlay(TOAConfig config) {
        this.config = config;
        setPosition(OverlayPosition.DYNAMIC);
        setPriority(OverlayPriority.HIGH);
        setLayer(OverlayLayer.ABOVE_SCENE);
    }

    // bilinear interpolation of the four corner heights of the tile containing (x, y)
    private static int interpolateHeight(Client client, int x, int y, int plane) {
        // Shifting by 7 turns local units into a scene tile index; masking with 127 keeps the
        // offset within that tile.
        var scaledX = x >> constants[6];
        var scaledY = y >> constants[6];
        if (isNonNegative(scaledX) && isNonNegative(scaledY) && isLessThan(scaledX, constants[4]) && isLessThan(scaledY, constants[4])) {
            var tileHeights = client.getTileHeights();
            var xInTile = x & constants[7];
            var yInTile = y & constants[7];
            // Worked case: at xInTile 64 the south height is (64*h00 + 64*h10)>>7, the average of
            // the two south corners.
            var southHeight = ((constants[2] - xInTile) * tileHeights[plane][scaledX][scaledY] + xInTile * tileHeights[plane][scaledX + constants[0]][scaledY]) >> constants[6];
            var northHeight = ((constants[2] - xInTile) * tileHeights[plane][scaledX][scaledY + constants[0]] + xInTile * tileHeights[plane][scaledX + constants[0]][scaledY + constants[0]]) >> constants[6];
            return ((constants[2] - yInTile) * southHeight + yInTile * northHeight) >> constants[6];
        }
        // Points outside the scene get height 0.
        return constants[1];
    }

    private static void initConstants() {
        constants = new int[11];
        constants[0] = " ".length();
        constants[1] = 0;
        constants[2] = 128;
        constants[3] = "  ".length();
        constants[4] = 104;
        constants[5] = "   ".length();
        constants[6] = 7;
        constants[7] = 127;
        constants[8] = 32;
        constants[9] = 12;
        constants[10] = 50;
    }
}
