/*
 * Draws debug markers from RoomState: world points and path points are numbered from 1, ground
 * objects get green outlines, and each key of the two object-count maps gets a translucent green
 * tile labelled with its count. Each point is converted to a local point, then to a canvas point,
 * and is skipped if either step returns null. The static initializer fills the shared palette
 * before any render reads it.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Map;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class MapDebugOverlay extends ToaBaseOverlay {
    
    /**
     * Filled by initPalette with {0, 255, 25, 1}. The first three give the Color(0, 255, 0, 25)
     * tile fill, and 1 offsets the numbering.
     */
    private static int[] constants;
    
    private final Client client;
    
    private final RoomState roomState;
    
    private final TOAConfig config;
    
    
    /**
     * Runs when the class loads, so constants is set before the first render uses it.
     */
    static
    {
        initPalette();
    }
    
    private void renderMaps(Graphics2D graphics)
    {
        // Both maps are drawn the same way. A GroundObject present in both gets its tile filled
        // twice, with both counts written at the same spot.
        renderObjectMap(graphics, roomState.getObjectCounts());
        renderObjectMap(graphics, roomState.getAltObjectCounts());
    }
    
    private void renderWorldPoints(Graphics2D graphics)
    {
        // n starts at 1 and rises before each point, so the first label is 2 - 1 = 1. Skipped
        // points still use up a number, so each label matches the point's list position.
        var n = constants[3];
        for (var worldPoint : roomState.getWorldPoints())
        {
            n += 1;
            var localPoint = LocalPoint.fromWorld(client, worldPoint);
            if (localPoint == null)
                continue;
            // The point is drawn only when both the tile polygon and its centre exist. A point
            // missing either is skipped after taking its number.
            var point = Perspective.tileCenter(client, worldPoint);
            var poly = Perspective.getCanvasTilePoly(client, localPoint);
            if (poly == null || point == null)
                continue;
            OverlayUtil.renderPolygon(graphics, poly, Color.GREEN);
            OverlayUtil.renderTextLocation(graphics, point, String.valueOf(n - constants[3]), Color.GREEN);
        }
    }
    
    private void renderObjectMap(Graphics2D graphics, Map<GroundObject, Integer> objectCounts)
    {
        for (var obj : objectCounts.keySet())
        {
            var wp = obj.getWorldLocation();
            var lp = LocalPoint.fromWorld(client, wp);
            if (lp == null)
                continue;
            var p = Perspective.localToCanvas(client, lp, client.getPlane());
            if (p == null)
                continue;
            drawTile(graphics, new Color(constants[0], constants[1], constants[0], constants[2]), lp);
            OverlayUtil.renderTextLocation(graphics, p, String.valueOf(objectCounts.get(obj)), Color.WHITE);
        }
    }
    
    private static void initPalette()
    {
        constants = new int[4];
        int tmp = 0;
        constants[0] = tmp;
        tmp = 255;
        constants[1] = tmp;
        tmp = 25;
        constants[2] = tmp;
        tmp = 1;
        constants[3] = tmp;
    }
    
    private void renderGroundObjects(Graphics2D graphics)
    {
        for (var obj : roomState.getGroundObjects())
        {
            LocalPoint lp = obj.getLocalLocation();
            drawTile(graphics, Color.GREEN, lp);
        }
    }
    
    /**
     * The config goes to the base class. The overlay is placed dynamically under widgets, with
     * high priority.
     */
    @Inject
    protected MapDebugOverlay(Client client, RoomState roomState, TOAConfig config)
    {
        super(config);
        this.client = client;
        this.roomState = roomState;
        this.config = config;
        setPriority(OverlayPriority.HIGH);
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.UNDER_WIDGETS);
    }
    
    @Override
    public Dimension render(Graphics2D graphics)
    {
        // Layers paint in this order, so path tiles and object-count tiles cover world points and
        // ground objects.
        renderWorldPoints(graphics);
        renderGroundObjects(graphics);
        renderLocalPoints(graphics);
        renderMaps(graphics);
        return null;
    }
    
    /**
     * Render path points with their 1-based index
     *
     * @param graphics Graphics object
     */
    private void renderLocalPoints(Graphics2D graphics)
    {
        var pathPoints = roomState.getPathPoints();
        if (pathPoints.isEmpty())
            return;
        // The loop starts at constants[0] (0) and each label is i + constants[3], so the first
        // path point shows 1. Skipped points keep their index.
        for (var i = constants[0]; i < pathPoints.size(); i++)
        {
            var wp = pathPoints.get(i);
            var lp = LocalPoint.fromWorld(client, wp);
            if (lp == null)
                continue;
            var p = Perspective.localToCanvas(client, lp, client.getPlane());
            if (p == null)
                continue;
            drawTile(graphics, new Color(constants[0], constants[1], constants[0], constants[2]), lp);
            OverlayUtil.renderTextLocation(graphics, p, String.valueOf(i + constants[3]), Color.WHITE);
        }
    }
    
    
}
