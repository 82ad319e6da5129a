/*
 * Draws labelled tile markers for points and NPCs read from NpcState's static getters. On each
 * frame, render checks the start point, the end point, the tracked NPCs and the nearby NPCs in
 * that order, skipping any that are null. Each marker goes through drawLabel, which maps a world
 * point into the loaded scene, draws its tile with the base class, and writes a white label on it.
 * The four label strings are built once when the class loads and are indexed 0 to 3 in the same
 * order render uses.
 */
package toa.tasks;

import com.google.inject.Singleton;

import gg.normetro.autotoa.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

@Singleton
public class ToaHintOverlay extends ToaBaseOverlay {
    /**
     * Holds the indices 0 to 3 and the label count 4; it must be filled before decodedStrings,
     * since building the labels reads it.
     */
    private static int[] intConstants;
    private static String[] decodedStrings;
    private final Client gameClient;
    private final RoomState roomState;
    private final TOAConfig toaConfig;

    static {
        // The order matters: initDecodedStrings and decodeString both index into intConstants.
        initIntConstants();
        initDecodedStrings();
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String decodeString(String encoded, String key) {
        // Decodes the Base64 bytes as UTF-8 first; each resulting char is then XORed with the key
        // char at the same position modulo the key length.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();

        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        for (char text : encoded.toCharArray()) {
            output.append((char) (text ^ keyChars[keyIndex++ % keyChars.length]));
        }

        return String.valueOf(output);
    }

    /**
     * Points outside the loaded scene, or whose tile centre does not project, are skipped; the
     * tile uses the given colour, but the text is always white.
     */
    private void drawLabel(Graphics2D graphics, WorldPoint worldPoint, Color color, String label) {
        LocalPoint localPoint = LocalPoint.fromWorld(gameClient, worldPoint);
        if (isNull(localPoint)) {
            return;
        }

        // Projects the tile centre at the current plane, so the label sits at ground level under
        // the marker.
        Point point = Perspective.localToCanvas(gameClient, localPoint, gameClient.getPlane());
        if (isNull(point)) {
            return;
        }

        // Goes through the base drawTile, which uses the injected client field rather than
        // gameClient, so both must be set.
        drawTile(graphics, color, localPoint);
        OverlayUtil.renderTextLocation(graphics, point, label, Color.WHITE);
    }

    private static void initDecodedStrings() {
        decodedStrings = new String[intConstants[4]];
        decodedStrings[intConstants[0]] = decodeString("", "");
        decodedStrings[intConstants[1]] = decodeString("", "");
        decodedStrings[intConstants[2]] = decodeString("", "");
        decodedStrings[intConstants[3]] = decodeString("", "");
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        if (isNotNull(NpcState.getStartPoint())) {
            drawLabel(graphics, NpcState.getStartPoint(), Color.GREEN, decodedStrings[intConstants[0]]);
        }

        if (isNotNull(NpcState.getEndPoint())) {
            drawLabel(graphics, NpcState.getEndPoint(), Color.BLUE, decodedStrings[intConstants[1]]);
        }

        if (isNotNull(NpcState.getTrackedNpcs())) {
            for (NPC npc : NpcState.getTrackedNpcs()) {
                // Tracked and nearby NPCs share red markers and differ only in their label; an NPC
                // in both collections is drawn twice.
                drawLabel(graphics, npc.getWorldLocation(), Color.RED, decodedStrings[intConstants[2]]);
            }
        }

        if (isNotNull(NpcState.getNearbyNpcs())) {
            for (NPC npc : NpcState.getNearbyNpcs()) {
                drawLabel(graphics, npc.getWorldLocation(), Color.RED, decodedStrings[intConstants[3]]);
            }
        }

        return null;
    }

    private static void initIntConstants() {
        intConstants = new int[5];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 4;
    }

    private static boolean isLessThan(int index, int length) {
        return index < length;
    }

    @Inject
    protected ToaHintOverlay(Client gameClient, RoomState roomState, TOAConfig toaConfig) {
        // Sets the same position, priority and layer as the base constructor, so these calls
        // repeat the base settings.
        super(toaConfig);
        this.gameClient = gameClient;
        this.roomState = roomState;
        this.toaConfig = toaConfig;

        setPriority(OverlayPriority.HIGH);
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.ABOVE_SCENE);
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }
}
