package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Luring Akkha to Quadrant")
public class LureAkkha extends AkkhaTask
{
	private final SpawnMonitor state;
	private final SquireAutoTOA autoToa;
	private static int[] intConstants;
	private static String[] stringConstants;

	static {
		initIntConstants();
		initStringConstants();
	}

	private static boolean isNull(Object value) {
		return value == null;
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	@Inject
	protected LureAkkha(Client client, PluginContext gearHelper, TOAConfig config, SpawnMonitor state, SquireAutoTOA autoToa)
	{
		super(client, gearHelper, config);
		this.state = state;
		this.autoToa = autoToa;
	}

	private static boolean isEqual(int a, int b) {
		return a == b;
	}

	private NPC findNpcNear(WorldPoint worldPoint) {
		return NPCs.getNearest(worldPoint, new String[] {
				stringConstants[intConstants[0]]
		});
	}

	private static boolean isNotEqual(int a, int b) {
		return a != b;
	}

	private static boolean isNotNull(Object value) {
		return value != null;
	}

	@Override
	public boolean execute()
	{
		if (isNonZero(isShadowAlive() ? 1 : 0))
			return intConstants[0] != 0;
		List<NPC> shadows = getShadows();

		NPC targetNpc = getTargetNpc();
		if (isNull(targetNpc)) {
			return intConstants[0] != 0;
		}

		if ((!isNonZero(isAttackingOther(targetNpc) ? 1 : 0) || isNotEqual(shadows.size(), intConstants[1])) && !isNonZero(isMemoryPuzzle() ? 1 : 0)) {
			WorldPoint worldPoint = Players.getLocal().getWorldLocation();
			// Walkable tile nearby that lies farthest from the nearest matching NPC
			WorldPoint bestSpot = worldPoint.createWorldArea(intConstants[2])
					.toWorldPointList().stream()
					.filter((x) -> {
						NPC n = findNpcNear(x);
						if (isNotNull(n) && isAbove(n.distanceTo(x), intConstants[2])) {
							return intConstants[3] != 0;
						} else {
							return intConstants[0] != 0;
						}
					})
					.filter((x) -> Reachable.isWalkable(x.getWorldLocation()))
					.max(Comparator.comparingDouble((x) ->
							x.getWorldLocation()
							.distanceToHypotenuse(
							findNpcNear(x.getWorldLocation())
									.getWorldLocation()
							)
					)).orElse(null);
			if (isNull(bestSpot)) {
				return intConstants[0] != 0;
			}
			int maxDistance;
			if (isNonZero(isAttackingOther(targetNpc) ? 1 : 0)) {
				maxDistance = intConstants[1];
			} else {
				maxDistance = intConstants[3];
			}

			if (isNonZero(isAttackingOther(targetNpc) ? 1 : 0)
					&& isAbove(targetNpc.distanceTo(worldPoint), intConstants[4])
					&& isNonZero(config.keepBack() ? 1 : 0)) {
				Movement.setDestination(targetNpc.getWorldLocation());
				return intConstants[3] != 0;
			} else if (isBelow(worldPoint.distanceTo(bestSpot.getWorldLocation()), maxDistance)) {
				return intConstants[0] != 0;
			} else {
				if (isNonZero(state.isActive() ? 1 : 0) && isNonZero(shadows.stream().allMatch((x) -> isEqual(x.getAnimation(), intConstants[5])) ? 1 : 0)) {
					return intConstants[3] != 0;
				}
				autoToa.setPaused(intConstants[0] != 0);
				walkTo(bestSpot.getWorldLocation());
				return intConstants[3] != 0;
			}
		}

		return intConstants[0] != 0;
	}

	private static void initIntConstants() {
		intConstants = new int[5 + 1];
		intConstants[0] = (10 + 25 - -41 + 16 ^ 118 + 143 - 171 + 67) & (53 + 149 - 151 + 115 ^ 123 + 80 - 77 + 1 ^ -" ".length());
		intConstants[1] = 64 ^ 68;
		intConstants[2] = 48 + 141 - 179 + 140 ^ 36 + 51 - -32 + 37;
		intConstants[3] = " ".length();
		intConstants[4] = "   ".length();
		intConstants[5] = -" ".length();
	}

	private static boolean isBelow(int value, int bound) {
		return value < bound;
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[3]];
		stringConstants[intConstants[0]] = decodeXorString("", "");
	}

	private static boolean isAbove(int value, int bound) {
		return value > bound;
	}

	// Base64-decodes the input, then XORs it with the repeating key.
	private static String decodeXorString(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder out = new StringBuilder();

		char[] keyChars = key.toCharArray();

		int keyIndex = intConstants[0];
		for (char c : encoded.toCharArray()) {
			out.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}

		return String.valueOf(out);
	}
}
