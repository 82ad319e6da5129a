/*
 * Tracks supply counts read from a bank-style widget and answers combat and timing questions for a
 * task runner. Bank children are summed per ToaItems key into itemCounts, either on WidgetLoaded
 * for the configured group or through countItems, and withdrawItem lowers a count by one before
 * clicking the matching widget. The map is cleared on login outside an instanced region. Tick
 * stamps set by markLastTick and markEventTick feed the tick-gap checks, while needsBrew compares
 * current health with thresholds chosen from nearby NPCs and map regions. All numeric and text
 * lookups come from two static tables filled once in the static initializer.
 */
package toa.tasks;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import net.runelite.api.GameState;
import net.runelite.api.NPC;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@Singleton
public class InventoryTracker {
    /**
     * Text table sized by slot 13 (two entries); index 1 holds the name fragment matched in
     * needsBrew and index 0 the action passed to interact in withdrawItem.
     */
    private static String[] lookupStrings;
    private int lastMarkTick;
    private static final int widgetGroupId;
    private static final int widgetChildId;
    /**
     * Running total per supply, shared by the widget handler, countItems, withdrawItem and the
     * login reset.
     */
    private final Map<ToaItems, Integer> itemCounts;
    private int lastEventTick;
    /**
     * Constant table; slot 1 is 1, slot 2 is 0 and slot 10 is -1, serving as one, zero or false,
     * and the empty-slot item id throughout.
     */
    private static int[] intConstants;

    static {
        // Numbers must be filled first because initStrings and both widget id fields index into
        // intConstants.
        InventoryTracker.initIntConstants();
        InventoryTracker.initStrings();
        widgetChildId = InventoryTracker.intConstants[12];
        widgetGroupId = InventoryTracker.intConstants[11];
    }

    public InventoryTracker() {
        this.itemCounts = new HashMap<ToaItems, Integer>();
    }

    public void markLastTick() {
        this.lastMarkTick = Static.getClient().getTickCount();
    }

    public boolean isInSafeRegion() {
        // True when either region id in slots 7 and 8 is among the client's currently loaded map
        // regions.
        return this.hasMapRegion(InventoryTracker.intConstants[7]) || this.hasMapRegion(InventoryTracker.intConstants[8]);
    }

    public boolean isHealthBelowThreshold() {
        // Inclusive: health equal to the slot 9 value counts as low.
        return Combat.getCurrentHealth() <= InventoryTracker.intConstants[9];
    }

    public boolean needsBrew() {
        // Collected up front but only consulted in the last branch, to choose between the slot 5
        // and slot 6 thresholds.
        final List<NPC> nearbyNpcs = NPCs.getAll(npc -> npc.getInteracting() == Players.getLocal());
        final NPC nearestNamedNpc = NPCs.getNearest(npc -> npc.getName().contains(InventoryTracker.lookupStrings[InventoryTracker.intConstants[1]]));
        // Precedence: a matching named NPC nearby wins over the region test, so slot 3 applies
        // even inside a safe region.
        if (nearestNamedNpc != null) {
            return Combat.getCurrentHealth() < InventoryTracker.intConstants[3];
        }
        if (this.isInSafeRegion()) {
            return Combat.getCurrentHealth() < InventoryTracker.intConstants[4];
        }
        // Strict comparison; with no NPC targeting the local player slot 5 is used, otherwise slot
        // 6.
        return Combat.getCurrentHealth() < InventoryTracker.intConstants[nearbyNpcs.isEmpty() ? 5 : 6];
    }

    @Subscribe
    public void onWidgetLoaded(final WidgetLoaded widgetLoaded) {
        if (widgetLoaded.getGroupId() == InventoryTracker.widgetGroupId) {
            final Widget bankWidget = this.getBankWidget();
            if (bankWidget == null || bankWidget.getChildren() == null) {
                return;
            }
            // Cleared only after the bank widget is confirmed present, so a missing widget keeps
            // the old counts instead of wiping them.
            this.itemCounts.clear();
            for (final Widget itemWidget : bankWidget.getChildren()) {
                // Item id -1 marks an empty slot and is skipped; quantities of several widgets
                // mapping to the same supply are summed.
                if (itemWidget.getItemId() != InventoryTracker.intConstants[10]) {
                    final ToaItems supply = ToaItems.fromItemId(itemWidget.getItemId());
                    final int currentCount = this.itemCounts.getOrDefault(supply, InventoryTracker.intConstants[2]);
                    this.itemCounts.put(supply, currentCount + itemWidget.getItemQuantity());
                }
            }
        }
    }

    public void withdrawItem(final ToaItems supply) {
        final Widget bankWidget = this.getBankWidget();
        if (bankWidget == null || bankWidget.getChildren() == null) {
            return;
        }
        for (final Widget itemWidget : bankWidget.getChildren()) {
            // Takes the first child whose id belongs to the supply, then stops after one
            // interaction.
            if (supply.getItemIds().contains(itemWidget.getItemId())) {
                if (itemWidget.getItemId() == InventoryTracker.intConstants[10]) {
                    continue;
                }
                // Count is lowered by one before clicking; a stored 3 becomes 2, while a stored 1
                // or an absent entry (read as 0) ends at 0 or -1 and the key is removed.
                this.itemCounts.put(supply, this.itemCounts.getOrDefault(supply, InventoryTracker.intConstants[2]) - InventoryTracker.intConstants[1]);
                if (this.itemCounts.get(supply) <= InventoryTracker.intConstants[2]) {
                    this.itemCounts.remove(supply);
                }
                itemWidget.interact(InventoryTracker.lookupStrings[InventoryTracker.intConstants[2]]);
                break;
            }
        }
    }

    public Widget getBankWidget() {
        return Widgets.get(InventoryTracker.widgetGroupId, InventoryTracker.widgetChildId);
    }

    public boolean isRecentlyMarked() {
        // True only when at least slot 0 ticks (4) have passed since both the mark stamp and the
        // event stamp; marked at 100, event at 98, tick 103 gives a gap of 3 and returns false.
        return Static.getClient().getTickCount() - this.lastMarkTick >= InventoryTracker.intConstants[0] && Static.getClient().getTickCount() - this.lastEventTick >= InventoryTracker.intConstants[0];
    }

    private static void initStrings() {
        (InventoryTracker.lookupStrings = new String[InventoryTracker.intConstants[13]])[InventoryTracker.intConstants[2]] = decodeString("", "");
        InventoryTracker.lookupStrings[InventoryTracker.intConstants[1]] = decodeString("", "");
    }

    /**
     * Unlike onWidgetLoaded this adds to existing totals without clearing, so calling it twice on
     * the same widget doubles each count.
     */
    public void countItems(final Widget bankWidget) {
        if (bankWidget == null || bankWidget.getChildren() == null) {
            return;
        }
        for (final Widget itemWidget : bankWidget.getChildren()) {
        	int itemId = itemWidget.getItemId();
            if (itemId == InventoryTracker.intConstants[10]) {
                continue;
            }
            ToaItems supply = ToaItems.fromItemId(itemId);
            int count = this.itemCounts.getOrDefault(supply, InventoryTracker.intConstants[2]);
            this.itemCounts.put(supply, count + itemWidget.getItemQuantity());
        }
    }

    /**
     * Returns the live map, so changes made by callers alter the tracker's state.
     */
    public Map<ToaItems, Integer> getItemCounts() {
        return this.itemCounts;
    }

    public boolean hasMapRegion(final int region) {
        final int[] regions;
        // Linear scan of the client's loaded region ids; an empty array yields false.
        final int length = (regions = Static.getClient().getMapRegions()).length;
        int i = InventoryTracker.intConstants[2];
        while (i < length) {
            final int mapRegion = regions[i];
            if (mapRegion == region) {
                return InventoryTracker.intConstants[1] != 0;
            }
            ++i;
        }
        return InventoryTracker.intConstants[2] != 0;
    }

    @Subscribe
    public void onGameStateChanged(final GameStateChanged gameStateChanged) {
        // A login outside an instance resets counts; logins inside an instanced region keep them.
        if (gameStateChanged.getGameState() == GameState.LOGGED_IN && !Static.getClient().isInInstancedRegion()) {
            this.itemCounts.clear();
        }
    }

    public void markEventTick() {
        this.lastEventTick = Static.getClient().getTickCount();
    }

    public boolean isPastEventTick() {
        // Same gap test as isRecentlyMarked but only against the event stamp.
        return Static.getClient().getTickCount() - this.lastEventTick >= InventoryTracker.intConstants[0];
    }

    public boolean isPastMarkTick() {
        // True as soon as the tick count has advanced past the last mark, that is from the next
        // tick on.
        return Static.getClient().getTickCount() - this.lastMarkTick > 0;
    }

    // Base64-decodes the input, then XORs each char with the repeating key.
    private static String decodeString(String input, final String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder out = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = InventoryTracker.intConstants[2];
        char[] charArray;
        for (int length = (charArray = input.toCharArray()).length, i = InventoryTracker.intConstants[2]; i < length; ++i) {
            final char c = charArray[i];
            // Key index wraps with modulo so a key shorter than the text repeats.
            out.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(out);
    }

    public boolean isBankVisible() {
        return Widgets.isVisible(this.getBankWidget());
    }

    private static void initIntConstants() {
        (InventoryTracker.intConstants = new int[14])[0] = (0x47 ^ 0x43);
        InventoryTracker.intConstants[1] = " ".length();
        InventoryTracker.intConstants[2] = (0xAF ^ 0x8C ^ (0x45 ^ 0x57)) & (128 + 147 - 160 + 33 ^ 64 + 7 - -17 + 77 ^ -" ".length());
        InventoryTracker.intConstants[3] = 7 ^ 0x35;
        InventoryTracker.intConstants[4] = 0xEE ^ 0xA8;
        InventoryTracker.intConstants[5] = 0x8C ^ 0xA6 ^ (0x8F ^ 0xBB);
        InventoryTracker.intConstants[6] = 4 ^ 0x2C;
        InventoryTracker.intConstants[7] = ~0x23 & 0x3D73;
        InventoryTracker.intConstants[8] = -(24 + 11 - 34 + 160) & (~0x409 & 0x3FF9);
        InventoryTracker.intConstants[9] = 0x21 ^ 2;
        InventoryTracker.intConstants[10] = -" ".length();
        InventoryTracker.intConstants[11] = -(~0x11C0 & 0x7DD6) & (~0xA0 & 0x6FBF);
        InventoryTracker.intConstants[12] = 0x4B ^ 0x4E;
        InventoryTracker.intConstants[13] = "  ".length();
    }
}
