package toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.Hitsplat;
import net.runelite.api.NPC;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class HitsplatDamageTracker
{
	// Constants for magic numbers
	private static int[] constants;

	/**
	 * Must stay above TRACKED_ANIMATION. Static code runs in textual order, so reading constants
	 * before initConstants fills it would throw NullPointerException during class loading.
	 */
	static
	{
		initConstants();
	}

	private static final int TRACKED_ANIMATION = constants[1];

	@Inject
	protected Client client;

	@Getter
	@Setter
	private int damage;

	private NPC lastTarget;

	public int getDamageFrom(NPC npc)
	{
		// Matches by reference, so only the NPC object last hit counts and any other NPC reads as
		// zero.
		if (isSameObject(npc, lastTarget))
		{
			return damage;
		}
		return constants[0]; // 0
	}

	@Subscribe
	public void onHitsplatApplied(HitsplatApplied e)
	{
		Actor actor = e.getActor();
		Hitsplat hitsplat = e.getHitsplat();

		// Only hitsplats dealt by the local player, and not on the local player
		if (!isIntTrue(hitsplat.isMine() ? 1 : 0) || isSameObject(actor, client.getLocalPlayer()))
		{
			return;
		}

		// Only NPC targets are tracked
		NPC npc = actor instanceof NPC ? (NPC) actor : null;

		if (isNull(npc))
		{
			return;
		}

		// Only count damage while the local player performs the tracked animation
		if (notEqualInts(client.getLocalPlayer().getAnimation(), TRACKED_ANIMATION))
		{
			return;
		}

		// Track damage, restarting the total when the target changes
		if (isDifferentObject(lastTarget, npc))
		{
			lastTarget = npc;
			damage = constants[0]; // 0
		}

		damage += hitsplat.getAmount();
	}

	// Utility methods
	private static boolean notEqualInts(int a, int b)
	{
		return a != b;
	}

	private static boolean isSameObject(Object a, Object b)
	{
		return a == b;
	}

	private static boolean isDifferentObject(Object a, Object b)
	{
		return a != b;
	}

	private static boolean isNull(Object obj)
	{
		return obj == null;
	}

	private static boolean isIntTrue(int value)
	{
		return value != 0;
	}

	// Initialize magic numbers
	private static void initConstants()
	{
		constants = new int[2];

		// Base values
		int zero = 0;
		constants[0] = zero; // 0

		// Animation ID 7642
		constants[1] = -(~0x1858 & 0x7a7d) & (~1 & 0x7fff);
	}
}
