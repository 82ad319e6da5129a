package toa.tasks;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The raid's own supplies, each with the item ids of all its doses.
 */
public enum ToaItems
{
	TEARS_OF_ELIDINIS(27327, 27329, 27331, 27333),
	AMBROSIA(27347, 27349),
	NECTAR(27315, 27317, 27319, 27321),
	LIQUID_ADRENALINE(27339, 27341),
	SILK_DRESSING(27323, 27325),
	SMELLING_SALTS(27343, 27345),
	BLESSED_CRYSTAL_SCARAB(27335, 27337);

	private final List<Integer> itemIds;

	ToaItems(int... itemIds)
	{
		this.itemIds = Arrays.stream(itemIds).boxed().collect(Collectors.toUnmodifiableList());
	}

	public boolean matches(int itemId)
	{
		return itemIds.contains(itemId);
	}

	public Collection<Integer> getItemIds()
	{
		return itemIds;
	}

	/**
	 * @return the supply the item is a dose of, or null
	 */
	public static ToaItems fromItemId(int itemId)
	{
		for (ToaItems item : values())
		{
			if (item.matches(itemId))
			{
				return item;
			}
		}
		return null;
	}
}
