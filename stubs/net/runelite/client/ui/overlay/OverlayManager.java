// Stand-in for the game client's API (not the real client): keeps the registered overlays.
package net.runelite.client.ui.overlay;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OverlayManager
{
	private final List<Overlay> overlays = new CopyOnWriteArrayList<>();

	/** Adds the overlay once (a second add of the same object is ignored); null is ignored. */
	public void add(Overlay overlay)
	{
		if (overlay != null && !overlays.contains(overlay))
		{
			overlays.add(overlay);
		}
	}

	public void remove(Overlay overlay)
	{
		overlays.remove(overlay);
	}

	/** Registered overlays in the order they were added (read-only view). */
	public List<Overlay> getOverlays()
	{
		return Collections.unmodifiableList(overlays);
	}
}
