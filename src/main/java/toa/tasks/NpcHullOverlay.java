/*
 * Outlines, in blue with a one-pixel stroke, the convex hull of every NPC the tracker currently
 * returns. The constructor anchors the overlay in the scene, under widgets, with high priority.
 * render draws the hulls each frame without reporting a size.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class NpcHullOverlay extends ToaBaseOverlay {
    private final NpcTracker npcs;
    private final Client client2;

    @Inject
    protected NpcHullOverlay(TOAConfig config, Client client, NpcTracker npcs) {
        super(config);
        this.client2 = client;
        this.npcs = npcs;

        setPriority(OverlayPriority.HIGH);
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.UNDER_WIDGETS);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        drawHulls(graphics);
        return null;
    }

    private void drawHulls(Graphics2D g) {
        for(NPC npc : npcs.getNpcs()) {
            Shape hull = npc.getConvexHull();
            // A null hull means the client has no shape for that NPC at the moment, so it is
            // skipped rather than drawn.
            if(hull == null)
                continue;

            OverlayUtil.renderPolygon(g, hull, Color.BLUE, new BasicStroke(1));
        }
    }
}
