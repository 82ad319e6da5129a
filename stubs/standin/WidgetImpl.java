// Stand-in for the game client (not the real client): an interface component (Gson-loaded: group, child, hidden, actions, item, nested children).
package standin;

import net.runelite.api.widgets.Widget;

public class WidgetImpl implements Widget
{
	int group;
	int child;
	boolean hidden;
	String[] actions;
	int itemId = -1;
	int itemQuantity;
	WidgetImpl[] children;
	/** Set when the world is loaded: the parent of a nested child, and the child's index in it. */
	transient WidgetImpl parent;
	transient int index = -1;

	public WidgetImpl()
	{
	}

	WidgetImpl(int group, int child)
	{
		this.group = group;
		this.child = child;
	}

	/** Packed id: group << 16 | child. */
	int packedId()
	{
		return group << 16 | child;
	}

	/** Visible when neither it nor a parent is hidden. */
	boolean visible()
	{
		return !hidden && (parent == null || parent.visible());
	}

	@Override
	public String[] getActions()
	{
		return actions;
	}

	@Override
	public Widget[] getChildren()
	{
		return children;
	}

	@Override
	public int getItemId()
	{
		return itemId;
	}

	@Override
	public int getItemQuantity()
	{
		return itemQuantity;
	}

	@Override
	public void interact(String action)
	{
		Recorder.record(this + " interact " + Match.q(action) + (hasAction(action) ? "" : " (no such action)"));
	}

	@Override
	public String toString()
	{
		return "widget " + group + ":" + child + (index >= 0 ? "[" + index + "]" : "") + (itemId >= 0 ? " item " + itemId : "");
	}
}
