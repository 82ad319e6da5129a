/*
 * Tests the prayer handlers through the plug-in's task manager, each with its own room, boss and
 * timed events. Every scenario wields a whip in equipment slot 3, and the weaponStyles map makes
 * it MELEE, so the combat prayer defaults to PIETY. Some tests compare deduplicated prayer actions
 * from prayers(). Others filter the raw lines from Play.run, where the tick a flick happens on
 * matters. The rooms are chosen by region id, and the boss by the NPC list together with varp
 * 1683.
 */
package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;
import standin.Play;

/**
 * J12 (jobs.md §6.4): the prayer handlers, through the plug-in's task manager. Each handler flicks the combat prayer
 * and the protection it picked from its events, only in its room and while its boss is up.
 */
class PrayerTasksTest
{
	/** Wardens P3 (15696), Tumeken (11762) as the HUD target, a whip mapped MELEE. */
	private static final String P3 = "\"baseX\": 3880, \"baseY\": 5096, \"mapRegions\": [15696], \"player\": {\"location\": [3936, 5156]},"
		+ " \"npcs\": [{\"index\": 3, \"id\": %d, \"name\": \"\", \"location\": [3936, 5160], \"size\": 3}], \"varps\": {\"1683\": %<d}";
	/** Wardens P1/P2 (15184), a core NPC 11770 up. */
	private static final String P2 = "\"baseX\": 3752, \"baseY\": 5096, \"mapRegions\": [15184], \"player\": {\"location\": [3808, 5150]},"
		+ " \"npcs\": [{\"index\": 3, \"id\": 11770, \"name\": \"\", \"location\": [3808, 5160], \"size\": 3}]";

	/**
	 * The world argument is appended after levels with a comma already written, so unlike config
	 * it must not start with one. Item 4151 in slot 3 is the whip mapped MELEE, and 12926 and
	 * 11907 are mapped RANGE and MAGIC.
	 */
	private static String scenario(int ticks, String config, String world, String events)
	{
		return """
			{"ticks": %d, "seed": 1, "config": {"loadout": {"selected": {"ids": []}} %s},
			 "weaponStyles": {"4151": "MELEE", "12926": "RANGE", "11907": "MAGIC"},
			 "world": {"instanced": true, "equipment": {"3": {"id": 4151}}, "levels": {"HITPOINTS": 99, "PRAYER": 99}, %s},
			 "events": [%s]}""".formatted(ticks, config, world, events);
	}

	/** The prayer actions in order, with a repeat of the line before left out ("flick prayers [..]", "disable all prayers"). */
	private static List<String> prayers(String scenario) throws Exception
	{
		// Plays the scenario and reduces its lines with the overload below.
		return prayers(Play.run(scenario));
	}

	/**
	 * Drops consecutive repeats so a prayer set held over several ticks counts once. For example,
	 * "[tick 1] flick prayers [PIETY]" and "[tick 2] flick prayers [PIETY]" give the single entry
	 * "flick prayers [PIETY]".
	 */
	private static List<String> prayers(List<String> lines)
	{
		List<String> out = new ArrayList<>();
		for (String line : lines)
		{
			// Skips past the first "] " to cut the "[tick n] " prefix, so equal actions on
			// different ticks compare equal.
			String action = line.substring(line.indexOf("] ") + 2);
			// Only prayer lines are kept, and only when they differ from the last kept entry. A
			// set that comes back later after a different one is listed again.
			if (action.contains("prayers") && (out.isEmpty() || !out.get(out.size() - 1).equals(action)))
			{
				out.add(action);
			}
		}
		return out;
	}

	@Test
	void handlersActOnlyInTheirRoomWhileTheirBossIsUp() throws Exception
	{
		// A puzzle room template; the region id is filled per case.
		String puzzle = "\"baseX\": 3496, \"baseY\": 5224, \"player\": {\"location\": [3550, 5280]}, \"mapRegions\": [%d]";
		// In region 14162 the handler protects from missiles with no combat prayer.
		assertEquals(List.of("flick prayers [PROTECT_FROM_MISSILES]"), prayers(scenario(2, "", puzzle.formatted(14162), "")));
		// In region 14160 no handler acts.
		assertEquals(List.of(), prayers(scenario(2, "", puzzle.formatted(14160), "")));
		// Tumeken's handler is enabled by its boss: with another HUD target it leaves the prayers alone
		assertEquals(List.of(), prayers(scenario(2, "", P3.formatted(11753), "")));
	}

	@Test
	void tumekenProtectsFromWhatItsProjectilesAndSpawnsSay() throws Exception
	{
		// Projectiles 2181 and 2187, and spawns of 11744 carrying graphic 2186 or 2185, each set
		// the protection shown in the expected list. The event order is magic, missiles, magic,
		// missiles.
		String events = """
			{"tick": 2, "type": "projectile", "projectile": {"id": 2181}},
			{"tick": 4, "type": "projectile", "projectile": {"id": 2187}},
			{"tick": 6, "type": "npcSpawned", "npc": {"index": 5, "id": 11744, "graphic": 2186, "location": [3930, 5160]}},
			{"tick": 8, "type": "npcSpawned", "npc": {"index": 6, "id": 11744, "graphic": 2185, "location": [3940, 5160]}}""";
		// P3.formatted fills both the NPC id and, through %<d, varp 1683 with the same id. The
		// bare PIETY line comes before any event.
		assertEquals(List.of("flick prayers [PIETY]", "flick prayers [PIETY, PROTECT_FROM_MAGIC]", "flick prayers [PIETY, PROTECT_FROM_MISSILES]",
			"flick prayers [PIETY, PROTECT_FROM_MAGIC]", "flick prayers [PIETY, PROTECT_FROM_MISSILES]"),
			prayers(scenario(9, "", P3.formatted(11762), events)));
	}

	@Test
	void elidinisSwitchesOnItsAnimationsAndFlips9777() throws Exception
	{
		// Animation 9774 gives magic. A first 9777 gives missiles, and a second 9777 flips back to
		// magic. The 11777 spawn at tick 8 gives missiles.
		String events = """
			{"tick": 2, "type": "animation", "index": 3, "animation": 9774},
			{"tick": 4, "type": "animation", "index": 3, "animation": 9777},
			{"tick": 6, "type": "animation", "index": 3, "animation": 9777},
			{"tick": 8, "type": "npcSpawned", "npc": {"index": 7, "id": 11777, "location": [3930, 5160]}}""";
		assertEquals(List.of("flick prayers [PIETY]", "flick prayers [PIETY, PROTECT_FROM_MAGIC]", "flick prayers [PIETY, PROTECT_FROM_MISSILES]",
			"flick prayers [PIETY, PROTECT_FROM_MAGIC]", "flick prayers [PIETY, PROTECT_FROM_MISSILES]"),
			prayers(scenario(9, "", P3.formatted(11761), events)));
	}

	@Test
	void wardenProtectsOnItsNpcAnimationsOnly() throws Exception
	{
		// The tick 3 animation comes from index -2, not the warden at index 3. The expected tick 3
		// line keeps missiles; only the tick 4 animation on index 3 turns it to magic.
		String events = """
			{"tick": 2, "type": "animation", "index": 3, "animation": 9660},
			{"tick": 3, "type": "animation", "index": -2, "animation": 9661},
			{"tick": 4, "type": "animation", "index": 3, "animation": 9661}""";
		// Raw lines are used so each tick's flick shows, repeats included.
		List<String> lines = Play.run(scenario(4, "", P2, events));
		assertEquals(List.of("[tick 1] flick prayers [PIETY]", "[tick 2] flick prayers [PIETY, PROTECT_FROM_MISSILES]",
			"[tick 3] flick prayers [PIETY, PROTECT_FROM_MISSILES]", "[tick 4] flick prayers [PIETY, PROTECT_FROM_MAGIC]"),
			lines.stream().filter(l -> l.contains("prayers")).toList());
	}

	@Test
	void zebakDefaultsToMissilesAndGuardsItsSpawnTickAboveAQuarterHealth() throws Exception
	{
		// Zebak starts at a health ratio of 30 out of 30, which is full health.
		String zebak = "\"baseX\": 3880, \"baseY\": 5352, \"mapRegions\": [15700], \"player\": {\"location\": [3930, 5400]}, \"varps\": {\"1683\": 11730},"
			+ " \"npcs\": [{\"index\": 3, \"id\": 11730, \"name\": \"\", \"location\": [3930, 5410], \"size\": 5, \"healthRatio\": 30, \"healthScale\": 30}]";
		// The second spawn graphic comes after the ratio drops to 7/30, about 23%, under a
		// quarter.
		String events = """
			{"tick": 2, "type": "graphicsObject", "graphic": {"id": 377, "location": [3930, 5405]}},
			{"tick": 5, "type": "npcUpdate", "index": 3, "set": {"healthRatio": 7}},
			{"tick": 5, "type": "graphicsObject", "graphic": {"id": 377, "location": [3930, 5405]}},
			{"tick": 8, "type": "projectile", "projectile": {"id": 2181}},
			{"tick": 10, "type": "npcDespawned", "index": 3}""";
		// spawn graphic 377 on tick 2 (health 100%) and 5 (23%): magic on tick 4 only; Zebak gone: its handler, always enabled, turns all off
		List<String> lines = Play.run(scenario(10, "", zebak, events));
		// The regex keeps only ticks 3, 4, 5, 7, 8 and 10. The tick 2 graphic, seen at full
		// health, gives magic at tick 4. The one at 23% gives no magic; missiles holds at ticks 5
		// and 7. Projectile 2181 gives magic at tick 8.
		assertEquals(List.of("[tick 3] flick prayers [PIETY, PROTECT_FROM_MISSILES]", "[tick 4] flick prayers [PIETY, PROTECT_FROM_MAGIC]",
			"[tick 5] flick prayers [PIETY, PROTECT_FROM_MISSILES]", "[tick 7] flick prayers [PIETY, PROTECT_FROM_MISSILES]",
			"[tick 8] flick prayers [PIETY, PROTECT_FROM_MAGIC]", "[tick 10] disable all prayers"),
			lines.stream().filter(l -> l.matches("\\[tick (3|4|5|7|8|10)] .*prayers.*")).toList());
	}

	@Test
	void akkhaHoldsAnAttacksProtectionFourTicksThenTakesItsFormsAgain() throws Exception
	{
		// Akkha named as the hidden S0 (null); the form's protection is magic until an NpcChanged gives another
		String akkha = "\"baseX\": 3624, \"baseY\": 5352, \"mapRegions\": [14676], \"player\": {\"location\": [3680, 5400]}, \"varps\": {\"1683\": 11791},"
			+ " \"npcs\": [{\"index\": 3, \"id\": 11791, \"location\": [3680, 5410], \"size\": 3}]";
		// Akkha animates 9772 at tick 2, then at tick 7 turns into 11790, and varp 1683 follows
		// it.
		String events = """
			{"tick": 2, "type": "animation", "index": 3, "animation": 9772},
			{"tick": 7, "type": "npcChanged", "index": 3, "id": 11790}, {"tick": 7, "type": "state", "set": {"varps": {"1683": 11790}}}""";
		List<String> lines = Play.run(scenario(7, "", akkha, events));
		// Magic for the starting form, missiles for the attack, magic again, then melee once the
		// NPC changes.
		assertEquals(List.of("flick prayers [PIETY, PROTECT_FROM_MAGIC]", "flick prayers [PIETY, PROTECT_FROM_MISSILES]", "flick prayers [PIETY, PROTECT_FROM_MAGIC]",
			"flick prayers [PIETY, PROTECT_FROM_MELEE]"), prayers(lines));
		// Four missile lines show the attack's protection was flicked on four ticks.
		assertEquals(4, lines.stream().filter(l -> l.contains("MISSILES")).count());
	}

	@Test
	void kephriProtectsFromMagicForSixTicksAfterSixOfItsGraphics() throws Exception
	{
		// Kephri named "": it matches the hidden ranged names (S1 "", S2 null), so missiles is the default
		String kephri = "\"baseX\": 3496, \"baseY\": 5352, \"mapRegions\": [14164], \"player\": {\"location\": [3550, 5400]}, \"varps\": {\"1683\": 11719},"
			+ " \"npcs\": [{\"index\": 3, \"id\": 11719, \"name\": \"\", \"location\": [3550, 5410], \"size\": 5}]";
		// Six graphics 2149 at x 3540 to 3545, all at tick 2. The joining suffix adds a tick 3
		// event that clears the graphics objects.
		String events = IntStream.range(0, 6).mapToObj(i -> "{\"tick\": 2, \"type\": \"graphicsObject\", \"graphic\": {\"id\": 2149, \"location\": [%d, 5400]}}"
			.formatted(3540 + i)).collect(Collectors.joining(", ", "", ", {\"tick\": 3, \"type\": \"state\", \"set\": {\"graphicsObjects\": []}}"));
		List<String> lines = Play.run(scenario(8, "", kephri, events));
		// Missiles at tick 1 and again at tick 8, with magic in between.
		assertEquals(List.of("[tick 1] flick prayers [PIETY, PROTECT_FROM_MISSILES]", "[tick 8] flick prayers [PIETY, PROTECT_FROM_MISSILES]"),
			lines.stream().filter(l -> l.contains("MISSILES")).toList());
		// Exactly six magic flicks, ticks 2 to 7.
		assertEquals(6, lines.stream().filter(l -> l.contains("flick prayers [PIETY, PROTECT_FROM_MAGIC]")).count());
	}

	@Test
	void babaProtectsFromMissilesFiveTicksAfterAGraphicLandsOnIt() throws Exception
	{
		// Ba-Ba named as the hidden S0 and S2 (""), a boulder as S1 (null); graphic 2111 on Ba-Ba's tiles at tick 2, beside it at tick 8
		String baba = "\"baseX\": 3752, \"baseY\": 5352, \"mapRegions\": [15188], \"player\": {\"location\": [3800, 5400]}, \"varps\": {\"1683\": 11778},"
			+ " \"npcs\": [{\"index\": 3, \"id\": 11778, \"name\": \"\", \"location\": [3800, 5410], \"size\": 3}, {\"index\": 4, \"id\": 11783, \"location\": [3795, 5405]}]";
		// At tick 2 the graphic lands at (3801, 5411), inside Ba-Ba's 3x3 from (3800, 5410). At
		// tick 8 it lands at (3805, 5411), outside that square.
		String events = """
			{"tick": 2, "type": "graphicsObject", "graphic": {"id": 2111, "location": [3801, 5411]}},
			{"tick": 8, "type": "graphicsObject", "graphic": {"id": 2111, "location": [3805, 5411]}}""";
		List<String> lines = Play.run(scenario(8, "", baba, events));
		// The filter keeps missile lines of ticks 2 and 6, the first and last of five missile
		// ticks. Here the protection comes before PIETY in the flicked list.
		assertEquals(List.of("[tick 2] flick prayers [PROTECT_FROM_MISSILES, PIETY]", "[tick 6] flick prayers [PROTECT_FROM_MISSILES, PIETY]"),
			lines.stream().filter(l -> l.contains("MISSILES")).filter(l -> l.matches("\\[tick [26]] .*")).toList());
		// Melee stands at tick 1 and comes back at tick 7. The tick 8 graphic beside Ba-Ba does
		// not move it off melee.
		assertEquals(List.of("[tick 1] flick prayers [PROTECT_FROM_MELEE, PIETY]", "[tick 7] flick prayers [PROTECT_FROM_MELEE, PIETY]",
			"[tick 8] flick prayers [PROTECT_FROM_MELEE, PIETY]"), lines.stream().filter(l -> l.contains("MELEE")).toList());
	}

	@Test
	void baboonAttacksAreProtectedFourTicksOnUnlessTheBaboonDied() throws Exception
	{
		// baboons named "": the hidden ranged name (S8), so missiles by default; 9742 is a melee attack (S3 "")
		String baboons = "\"baseX\": 3752, \"baseY\": 5224, \"mapRegions\": [15186], \"player\": {\"location\": [3806, 5278]}, \"npcs\": ["
			+ "{\"index\": 3, \"id\": 11709, \"name\": \"\", \"location\": [3812, 5278]}, {\"index\": 4, \"id\": 11709, \"name\": \"\", \"location\": [3812, 5282]}]";
		// Baboon 4 attacks at tick 1 and dies at tick 2; baboon 3 attacks at tick 5.
		String events = """
			{"tick": 1, "type": "animation", "index": 4, "animation": 9742}, {"tick": 2, "type": "actorDeath", "index": 4},
			{"tick": 5, "type": "animation", "index": 3, "animation": 9742}""";
		// Only one flick over the run is not missiles: melee at tick 8, from baboon 3's attack.
		// Baboon 4's attack leaves no melee line.
		List<String> lines = Play.run(scenario(9, "", baboons, events));
		// the first attack's baboon died before it landed: nothing overrides the default; the second lands at tick 9
		assertEquals(List.of("[tick 8] flick prayers [PIETY, PROTECT_FROM_MELEE]"),
			lines.stream().filter(l -> l.contains("flick") && !l.contains("MISSILES")).toList());
	}

	@Test
	void combatPrayerFollowsTheWeaponStyleAndItsConfig() throws Exception
	{
		// The weapon in slot 3 changes on ticks 1, 2 and 3. Item 4153 is not in weaponStyles.
		String events = """
			{"tick": 1, "type": "state", "set": {"equipment": {"3": {"id": 12926}}}},
			{"tick": 2, "type": "state", "set": {"equipment": {"3": {"id": 11907}}}},
			{"tick": 3, "type": "state", "set": {"equipment": {"3": {"id": 4153}}}}""";
		// The config replaces the default combat prayer of each style.
		String config = ", \"meleePrayer\": \"CHIVALRY\", \"rangePrayer\": \"EAGLE_EYE\", \"magePrayer\": \"AUGURY\"";
		// a RANGE weapon, a MAGIC one, then one WeaponMap does not know (melee)
		assertEquals(List.of("flick prayers [EAGLE_EYE]", "flick prayers [AUGURY]", "flick prayers [CHIVALRY]"), prayers(scenario(3, config, P2, events)));
	}

	@Test
	void rapidHealJoinsWhileHitpointsAreAboveTheLevel() throws Exception
	{
		// Boosted hitpoints of 105, above the level of 99, add RAPID_HEAL beside PIETY.
		assertEquals(List.of("flick prayers [PIETY, RAPID_HEAL]"), prayers(scenario(1, "", P2 + ", \"boosted\": {\"HITPOINTS\": 105}", "")));
	}

	@Test
	void allPrayersGoOffWithoutPointsOrInTheIdlePose() throws Exception
	{
		// At tick 2 prayer points rise to 40 but pose 5538 is set, so prayers stay off. Pose 808
		// at tick 3 lets PIETY back on.
		String events = """
			{"tick": 2, "type": "state", "set": {"boosted": {"PRAYER": 40}, "player": {"poseAnimation": 5538}}},
			{"tick": 3, "type": "state", "set": {"player": {"poseAnimation": 808}}}""";
		// The run starts with 0 boosted prayer points, so tick 1 disables all prayers.
		List<String> lines = Play.run(scenario(3, "", P2 + ", \"boosted\": {\"PRAYER\": 0}", events));
		assertEquals(List.of("[tick 1] disable all prayers", "[tick 2] disable all prayers", "[tick 3] flick prayers [PIETY]"),
			lines.stream().filter(l -> l.contains("prayers")).toList());
	}
}
