package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Queue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Solving memory puzzle", priority = 200, blocking = true)
public class MemoryPuzzleSolver extends AkkhaTask
{
	private final SpawnMonitor state;
	private static int[] intConstants;
	private static String[] stringConstants;

	static {
		initIntConstants();
		initStringConstants();
	}

	@Inject
	protected MemoryPuzzleSolver(Client client, PluginContext gearHelper, TOAConfig config, SpawnMonitor state)
	{
		super(client, gearHelper, config);
		this.state = state;
	}

	// Decrypts Base64 ciphertext with a key derived from a digest of the given key.
	private static String decryptBlowfish(String ciphertext, String key)
	{
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");

			cipher.init(intConstants[2], secretKey);

			return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isNull(Object value) {
		return value == null;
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

	private static boolean isNotNull(Object value) {
		return value != null;
	}

	private static boolean isAtMost(int value, int bound) {
		return value <= bound;
	}

	private static boolean isBelow(int value, int bound) {
		return value < bound;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	private static void initIntConstants() {
		intConstants = new int[2 + 1];
		intConstants[1] = " ".length();
		intConstants[2] = "  ".length();
		intConstants[0] = (43 ^ 27) & ~(155 ^ 171);
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[2]];
		stringConstants[intConstants[0]] = decryptBlowfish("", "");
		stringConstants[intConstants[1]] = decodeXorString("", "");
	}

	@Override
	public void reset() {
		state.getAreas().clear();
	}

	@Override
	public boolean execute()
	{
		if (isNotNull(getTargetNpc()))
			return intConstants[0] != 0;
		Queue<AkkhaArea> areas = state.getAreas();

		if (isNonZero(areas.isEmpty() ? 1 : 0))
			return intConstants[0] != 0;

		AkkhaArea current = areas.peek();

		WorldPoint target = current.toWorldPoint(client);
		if (target == null)
			return intConstants[0] != 0;

		WorldPoint playerPosition = Players.getLocal().getWorldLocation();

		if (isAtMost(target.distanceTo(playerPosition), intConstants[1]))
		{
			if (isNonZero(NPCs.getAll((x) ->
						isNotNull(x.getName()) &&
								isNonZero(x.getName().toLowerCase().contains(stringConstants[intConstants[1]]) ? 1 : 0) &&
								isNonZero(x.getWorldLocation().equals(playerPosition) ? 1 : 0)
					).isEmpty() ? 1 : 0))
				return intConstants[1] != 0;
		}

		if (isZero(Movement.isRunEnabled() ? 1 : 0))
		{
			Movement.toggleRun();
		}

		try
		{
			walkTo(target);
		}
		catch (NullPointerException e)
		{
			Log.info(stringConstants[intConstants[0]]);
			e.printStackTrace();
			Movement.setDestination(target);
		}

		return intConstants[1] != 0;
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}
}
