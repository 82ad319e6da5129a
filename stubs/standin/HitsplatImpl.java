// Stand-in for the game client (not the real client): a damage splat carried by a HitsplatApplied event.
package standin;

import net.runelite.api.Hitsplat;

public class HitsplatImpl implements Hitsplat
{
	private final int amount;
	private final boolean mine;

	HitsplatImpl(int amount, boolean mine)
	{
		this.amount = amount;
		this.mine = mine;
	}

	@Override
	public int getAmount()
	{
		return amount;
	}

	@Override
	public boolean isMine()
	{
		return mine;
	}
}
