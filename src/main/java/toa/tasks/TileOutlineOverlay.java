/*
 * Marks the 3x3 block of tiles around the centres of the first two distinct areas queued in the
 * spawn monitor, the first in green and the second in orange, each with a faint fill of the same
 * hue. The constructor anchors the overlay in the scene under widgets with high priority. render
 * redraws from the monitor's current queue on every frame, so the markers follow the queue as it
 * changes.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class TileOutlineOverlay extends Overlay {
    /**
     * Indexed by how many areas have been drawn so far; the cap of two in drawTiles means only the
     * green and orange entries are used.
     */
    private static final Color[] colors;
    private final TOAConfig config;
    private final Client client;
    private final SpawnMonitor tracker;
    
    static {
    	colors = new Color[5];
        colors[0] = Color.GREEN;
        colors[1] = Color.ORANGE;
        colors[2] = Color.YELLOW;
        colors[3] = Color.RED;
        colors[4] = Color.BLACK;
    }
    
    @Inject
    protected TileOutlineOverlay(Client client, SpawnMonitor tracker, TOAConfig config) {
        this.client = client;
        this.tracker = tracker;
        this.config = config;
        
        setPriority(OverlayPriority.HIGH);
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.UNDER_WIDGETS);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        drawTiles(graphics);
        return null;
    }
    
    private void drawTiles(Graphics2D g) {
        Queue<AkkhaArea> areas = tracker.getAreas();
        // Centres already drawn; a repeated centre is skipped without using up one of the two
        // slots, so a queue of A, A, B, C draws A green, B orange and leaves C out.
        Set<WorldPoint> rendered = new HashSet<>();
        int drawn = 0;
        
        // only the first two distinct areas are drawn
        for(AkkhaArea area : areas) {
            if(drawn >= 2)
                break;
            
            WorldPoint center = area.toWorldPoint(client);
            if(rendered.contains(center))
                continue;
            
            Color color = colors[drawn];
            rendered.add(center);
            ++drawn;
            
            //draw the 3x3 tiles around the point of this node
            for(int dx = -1; dx <= 1; ++dx) {
                for(int dy = -1; dy <= 1; ++dy) {
                    WorldPoint worldPoint = center.dx(dx).dy(dy);
                    // Tiles outside the loaded scene have no local point and are skipped one by
                    // one, so a block at the scene edge may be drawn only in part.
                    LocalPoint localPoint = LocalPoint.fromWorld(client, worldPoint);
                    if(localPoint == null)
                        continue;
                    
                    // The projected point is taken from the block's centre, not from this tile, so
                    // if it is null none of the nine tiles is drawn.
                    Point centerPoint = Perspective.tileCenter(client, center);
                    
                    Polygon tilePoly = Perspective.getCanvasTilePoly(client, localPoint);
                    
                    if(tilePoly != null)
                        if(centerPoint != null) {
                            // Fill is the outline colour at alpha 25 of 255, so the tile stays
                            // see-through.
                            Color fillColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), 25);
                            OverlayUtil.renderPolygon(g, tilePoly, color, fillColor, new BasicStroke(1.0f));
                        }
                }
            }

        }
            
    }
}
