// Stand-in for the game client's API (not the real client): where an overlay is drawn in the layer stack.
package net.runelite.client.ui.overlay;

public enum OverlayLayer
{
	UNDER_WIDGETS,
	ABOVE_SCENE
}
