/*
 * Reads the current tile objects and watched NPCs from the injected SpawnMonitor on every render
 * and draws them straight away. The overlay keeps no state of its own. Tile outlines are painted
 * first, so NPC hulls appear over them.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

/**
 * Outlines tracked tile objects and the convex hulls of tracked NPCs.
 */
public class ObjectHullOverlay extends Overlay {
    
    private final Client client;
    
    private final SpawnMonitor sceneState;
    
    private final TOAConfig config;
    
    
    private void renderTileObjects(Graphics2D graphics)
    {
        for (var tileObject : sceneState.getTileObjects())
        {
            var poly = tileObject.getCanvasTilePoly();
            // A null polygon gives nothing to draw this frame. Skipping it keeps null out of
            // renderPolygon.
            if (poly == null)
                continue;
            OverlayUtil.renderPolygon(graphics, poly, ColorScheme.BRAND_YELLOW, new BasicStroke(1));
        }
    }
    
    /**
     * This class extends Overlay directly, so no config is passed to a superclass. It is placed
     * dynamically under widgets, with high priority.
     */
    @Inject
    protected ObjectHullOverlay(Client client, SpawnMonitor sceneState, TOAConfig config)
    {
        this.client = client;
        this.sceneState = sceneState;
        this.config = config;
        setPriority(OverlayPriority.HIGH);
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.UNDER_WIDGETS);
    }
    
    @Override
    public Dimension render(Graphics2D graphics)
    {
        renderTileObjects(graphics);
        renderNpcHulls(graphics);
        return null;
    }
    
    private void renderNpcHulls(Graphics2D graphics)
    {
        for (var npc : sceneState.getWatchedNpcs())
        {
            var hull = npc.getConvexHull();
            // An NPC with no hull this frame is skipped instead of being passed to renderPolygon
            // as null.
            if (hull != null)
            {
                OverlayUtil.renderPolygon(graphics, hull, ColorScheme.BRAND_ORANGE, new BasicStroke(1));
            }
        }
    }
    
}
