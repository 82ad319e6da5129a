// Stand-in for the game client's API (not the real client): a config option holding the selected entry of a stored list (an equipment setup, a bank loadout...).
package net.runelite.client.config;

import com.google.gson.Gson;

public class ConfigStorageBox<T>
{
	private static final Gson GSON = new Gson();

	T selected;

	public ConfigStorageBox()
	{
	}

	public ConfigStorageBox(T selected)
	{
		this.selected = selected;
	}

	/** The selection as the given class, or null when nothing is selected (a raw JSON selection is converted with Gson). */
	public <V> V selected(Class<V> type)
	{
		if (selected == null)
		{
			return null;
		}
		if (type.isInstance(selected))
		{
			return type.cast(selected);
		}
		return GSON.fromJson(GSON.toJsonTree(selected), type);
	}

	public boolean isSelected()
	{
		return selected != null;
	}
}
