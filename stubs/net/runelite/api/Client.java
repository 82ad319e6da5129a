// Stand-in for the game client's API (not the real client): the root of the game state.
package net.runelite.api;

import java.awt.Canvas;
import java.util.Deque;
import net.runelite.api.widgets.Widget;

public interface Client
{
	/** World x of scene tile 0 (the scene is 104x104 tiles). */
	int getBaseX();

	/** World y of scene tile 0. */
	int getBaseY();

	int getTickCount();

	int getGameCycle();

	int getPlane();

	Player getLocalPlayer();

	Scene getScene();

	int[] getMapRegions();

	boolean isInInstancedRegion();

	Deque<GraphicsObject> getGraphicsObjects();

	int getBoostedSkillLevel(Skill skill);

	int getRealSkillLevel(Skill skill);

	int getVarbitValue(int varbit);

	/** Item container, or null when absent. */
	ItemContainer getItemContainer(InventoryID id);

	ItemComposition getItemComposition(int id);

	ItemComposition getItemDefinition(int id);

	/** Widget by packed id (group << 16 | child), or null. */
	Widget getWidget(int packedId);

	int getKeyboardIdleTicks();

	int getMouseIdleTicks();

	/** Non-null component: key events are dispatched on it. */
	Canvas getCanvas();

	/** Nullable. */
	String getDiscordId();

	/** Nullable. */
	String getDiscordUsername();

	int[][][] getTileHeights();

	byte[][][] getTileSettings();

	/** Raw menu action (identifier, opcode, param0, param1). */
	void interact(int identifier, int opcode, int param0, int param1);
}
