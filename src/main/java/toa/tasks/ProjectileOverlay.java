/*
 * Marks projectile target tiles each frame. It first removes expired entries from both RoomState
 * collections, which changes that shared state, then fills each remaining target tile. Tracked
 * projectiles use Color(255, 60, 60, 181) and pending ones use Color(255, 0, 0, 181).
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;

public class ProjectileOverlay extends ToaBaseOverlay {
    
    /**
     * Set once at class load to {255, 60, 181, 0, 1}. The sums 20 + 49 + 69 + 117 and 129 + 10 -
     * 26 + 68 give 255 and 181.
     */
    private static int[] constants;
    
    private final Client client;
    
    private final TOAConfig config;
    
    private final RoomState roomState;
    
    
    static
    {
        initPalette();
    }
    
    @Inject
    protected ProjectileOverlay(Client client, TOAConfig config, RoomState roomState)
    {
        super(config);
        this.client = client;
        this.config = config;
        this.roomState = roomState;
        setPriority(OverlayPriority.HIGH);
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.UNDER_WIDGETS);
    }
    
    private static void initPalette()
    {
        constants = new int[5];
        constants[0] = 20 + 49 - -69 + 117;
        constants[1] = 60;
        constants[2] = 129 + 10 - 26 + 68;
        constants[3] = 0;
        constants[4] = 1;
    }
    
    @Override
    public Dimension render(Graphics2D graphics)
    {
        renderProjectiles(graphics);
        return null;
    }
    
    private void renderProjectiles(Graphics2D graphics)
    {
        // Drop projectiles whose end cycle has already passed
        roomState.getProjectiles().removeIf(projectile-> (!(projectile.getEndCycle() < client.getGameCycle()) ? constants[3] : constants[4])!=0);
        // The ternary gives constants[4] (1) when the end cycle is before the current game cycle,
        // and constants[3] (0) otherwise. The != 0 check turns that into the removeIf test. For
        // example, end cycle 500 at game cycle 501 gives 1, so the entry is removed.
        roomState.getPendingProjectiles().removeIf(projectile-> (!(projectile.getEndCycle() < client.getGameCycle()) ? constants[3] : constants[4])!=0);
        for (var projectileInfo : roomState.getProjectiles())
        {
            var target = projectileInfo.getTarget();
            drawTile(graphics, new Color(constants[0], constants[1], constants[1], constants[2]), target);
        }
        
        for (var projectile : roomState.getPendingProjectiles())
        {
            // Pending targets use the same alpha with green and blue at 0. That pure red sets them
            // apart from tracked targets.
            drawTile(graphics, new Color(constants[0], constants[3], constants[3], constants[2]), projectile.getTarget());
        }
    }
    
    
}
