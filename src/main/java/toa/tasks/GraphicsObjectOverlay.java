/*
 * Highlights the tiles where tracked graphics objects sit, colouring each tile by the object's
 * current animation frame and printing that frame number on it. The set of tiles comes from the
 * keys of the tracker's spawn-tick map. The object for each tile is looked up by the same world
 * point in the tracker's spawned-graphics map. render delegates to the drawing loop on each frame
 * and reports no size.
 */
package toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;

import net.runelite.api.GraphicsObject;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayUtil;

@Singleton
public class GraphicsObjectOverlay extends ToaBaseOverlay {
    private final GraphicsTracker tracker;
    
    /**
     * Maps an animation frame to a translucent fill (alpha 25 of 255): frames below 4 are green, 4
     * to 7 orange, 8 to 11 red; for example frame 6 gives orange, while frame 12 is rewritten to
     * -1 and so gives green.
     */
    private Color colorFor(GraphicsObject obj) {
        int frame = obj.getFrame();
        // frames from 12 on are counted as -1 and fall into the first band
        if(frame >= 12)
            frame = -1;
        
        if(frame < 4)
            return new Color(0, 255, 0, 25);
        
        if(frame < 8)
            return new Color(255, 155, 55, 25);
        
        return new Color(255, 0, 0, 25);
    }
    
    @Inject
    protected GraphicsObjectOverlay(TOAConfig config,GraphicsTracker tracker) {
        super(config);
        this.tracker = tracker;
    }
    
    @Override
    public Dimension render(Graphics2D graphics) {
        drawGraphicsObjects(graphics);
        return null;
    }
    
    private void drawGraphicsObjects(Graphics2D g) {
        // Points outside the loaded scene, or whose tile polygon cannot be projected onto the
        // canvas, are skipped before the object is read.
        for(WorldPoint point : tracker.getSpawnTicks().keySet()) {
            LocalPoint localPoint = LocalPoint.fromWorld(client, point);
            if(localPoint == null)
                continue;
            
            Polygon tilePoly = Perspective.getCanvasTilePoly(client, localPoint);
            if(tilePoly == null)
                continue;
            
            // Expects every point keyed in the spawn-tick map to also have an entry here, since
            // the object is used without a null check.
            GraphicsObject obj = tracker.getSpawnedGraphics().get(point);
            Color color = colorFor(obj);
            int frame = obj.getFrame();
            // Frame 13 is dropped after the colour is chosen, so neither label nor outline appears
            // for it; frame 12 still shows, green, with the label 12.
            if(frame == 13)
                continue;
            
            String text = String.valueOf(frame);
            OverlayUtil.renderTextLocation(g, Perspective.getCanvasTextLocation(client, g, localPoint, text, 0), text,
                    Color.WHITE);
            OverlayUtil.renderPolygon(g, tilePoly, color, color, new BasicStroke(0.25F));
        }
    }
}
