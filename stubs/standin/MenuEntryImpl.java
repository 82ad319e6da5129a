// Stand-in for the game client (not the real client): the raw menu entry behind a clicked menu option.
package standin;

import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;

public class MenuEntryImpl implements MenuEntry
{
	private final int identifier;
	private final MenuAction type;
	private final int param0;
	private final int param1;

	MenuEntryImpl(int identifier, MenuAction type, int param0, int param1)
	{
		this.identifier = identifier;
		this.type = type;
		this.param0 = param0;
		this.param1 = param1;
	}

	@Override
	public int getIdentifier()
	{
		return identifier;
	}

	@Override
	public MenuAction getType()
	{
		return type;
	}

	@Override
	public int getParam0()
	{
		return param0;
	}

	@Override
	public int getParam1()
	{
		return param1;
	}
}
