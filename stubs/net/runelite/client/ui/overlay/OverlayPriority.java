// Stand-in for the game client's API (not the real client): drawing priority of an overlay.
package net.runelite.client.ui.overlay;

public enum OverlayPriority
{
	LOW,
	HIGH
}
