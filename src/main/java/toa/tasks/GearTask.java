package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;

public abstract class GearTask extends BaseTask
{
	private static int[] intConstants;
	protected static final int objectId;
	protected static final int[] targetNpcIds;
	private static String[] stringConstants;
	protected static final int regionId;
	private static final int reachablePuzzleBit;
	protected static final int npcId;

	private static boolean isNull(final Object object)
	{
		return object == null;
	}

	private static boolean isEqual(final int n, final int n2)
	{
		return n == n2;
	}

	// Decrypts with DES, keyed by the first bytes of the key string's digest.
	private static String decryptDesTruncatedKey(String encoded, final String key) {
		try {
			final MessageDigest messageDigest = MessageDigest.getInstance("");
			byte[] array = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
			array = Arrays.copyOf(array, GearTask.intConstants[13]);
			final SecretKeySpec secretKeySpec = new SecretKeySpec(array, "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(GearTask.intConstants[5], secretKeySpec);
			final byte[] decode = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			final byte[] decrypted = cipher.doFinal(decode);
			final String result = new String(decrypted, StandardCharsets.UTF_8);
			return result;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	// Decrypts using the full digest of the key string as the cipher key.
	private static String decryptDesDefault(String encoded, final String key) {
		try {
			final MessageDigest messageDigest = MessageDigest.getInstance("");
			final byte[] array = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
			final SecretKeySpec secretKeySpec = new SecretKeySpec(array, "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(GearTask.intConstants[5], secretKeySpec);
			final byte[] decode = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			final byte[] decrypted = cipher.doFinal(decode);
			final String result = new String(decrypted, StandardCharsets.UTF_8);
			return result;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	protected GearTask(final Client client, final PluginContext gearManager, final TOAConfig config) {
		super(client, gearManager, config);
	}

	static {
		initIntTable();
		initStringTable();
		objectId = GearTask.intConstants[7];
		npcId = GearTask.intConstants[3];
		regionId = GearTask.intConstants[0];
		reachablePuzzleBit = GearTask.intConstants[4];
		final int[] ids = new int[GearTask.intConstants[8]];
		ids[GearTask.intConstants[2]] = GearTask.intConstants[9];
		ids[GearTask.intConstants[1]] = GearTask.intConstants[10];
		ids[GearTask.intConstants[5]] = GearTask.intConstants[11];
		ids[GearTask.intConstants[6]] = GearTask.intConstants[12];
		targetNpcIds = ids;
	}

	private static void initStringTable() {
		(GearTask.stringConstants = new String[GearTask.intConstants[8]])[GearTask.intConstants[2]] = decryptDesDefault("", "");
		GearTask.stringConstants[GearTask.intConstants[1]] = decryptDesTruncatedKey("", "");
		GearTask.stringConstants[GearTask.intConstants[5]] = xorDecode("", "");
		GearTask.stringConstants[GearTask.intConstants[6]] = decryptDesTruncatedKey("", "");
	}

	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	// Fills the table of integer constants used by this class.
	private static void initIntTable() {
		(GearTask.intConstants = new int[14])[0] = (0x7DD2 & ~(0x4080 & 0x7DD2));
		GearTask.intConstants[1] = " ".length();
		GearTask.intConstants[2] = (0x62 ^ 0x38 ^ (0x57 ^ 0x30)) & (0x81 ^ 0x89 ^ (9 ^ 0x3c) ^ -" ".length());
		GearTask.intConstants[3] = -(~0x1a0 & 0x13e7) & (~0x4000 & 0x7ffe);
		GearTask.intConstants[4] = 7 + 101 - 24 + 72 + (0x58 ^ 0x10) - (0x9f ^ 0xae) + (0x19 ^ 0xc);
		GearTask.intConstants[5] = "  ".length();
		GearTask.intConstants[6] = (0x50 ^ 0x53);
		GearTask.intConstants[7] = -(~0x514e & 0x556f) & (~0x100 & 0x6fbf);
		GearTask.intConstants[8] = 0x63 ^ 0x45 ^ (0x17 ^ 0x35);
		GearTask.intConstants[9] = -(~0x161 & 0x516b) & (~0x200 & 0x7fbd);
		GearTask.intConstants[10] = -(~0x1894 & 0x58df) & (~0x1000 & 0x7dff);
		GearTask.intConstants[11] = -(~0x3a10 & 0x7a5a) & (~0 & 0x6dff);
		GearTask.intConstants[12] = ~0x4208 & 0x6fbf;
		GearTask.intConstants[13] = 0x77 ^ 0x7f;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetup() {
		return this.config.mageGearAkkha();
	}

	@Override
	public boolean isNpcReachable() {
		int n = GearTask.intConstants[2];
		if (!isNull(NPCs.getNearest(GearTask.npcId)) || isEqual(this.getPuzzleBit(), GearTask.reachablePuzzleBit)) {
			n = GearTask.intConstants[1];
		}
		return (n & " ".length()) != 0x0;
	}

	@Override
	public boolean hasTarget() {
		for (final int n : GearTask.targetNpcIds) {
			if (isEqual(this.getTargetNpcId(), n)) {
				return GearTask.intConstants[1] != 0;
			}
		}
		return GearTask.intConstants[2] != 0;
	}

	@Override
	public int getRegionId() {
		return GearTask.regionId;
	}

	@Override
	public boolean interactWithNpc() {
		if (isNonZero(super.interactWithNpc() ? 1 : 0)) {
			return GearTask.intConstants[1] != 0;
		}
		final TileObject nearest = TileObjects.getNearest(GearTask.stringConstants[GearTask.intConstants[5]]);
		if (isNull(nearest)) {
			return GearTask.intConstants[2] != 0;
		}
		nearest.interact(GearTask.stringConstants[GearTask.intConstants[6]]);
		return GearTask.intConstants[1] != 0;
	}

	// Interacts with the matching object that lies furthest north, then furthest east.
	@Override
	public boolean interactWithObject() {
		final TileObject tileObject = TileObjects.getAll(GearTask.stringConstants[GearTask.intConstants[2]]).stream()
				.max(Comparator.comparingInt(Locatable::getWorldY)
						.thenComparing(Locatable::getWorldX))
				.orElse(null);
		if (isNull(tileObject)) {
			return GearTask.intConstants[2] != 0;
		}
		tileObject.interact(GearTask.stringConstants[GearTask.intConstants[1]]);
		return GearTask.intConstants[1] != 0;
	}

	// Base64-decodes the input and XORs it with the repeating key.
	private static String xorDecode(String s, final String s2) {
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = s2.toCharArray();
		int n = GearTask.intConstants[2];
		final char[] chars = s.toCharArray();
		for (int length = chars.length, i = GearTask.intConstants[2]; isLess(i, length); ++i) {
			final char c = chars[i];
			sb.append((char)(c ^ keyChars[n % keyChars.length]));
			"".length();
			++n;
			"".length();
			if (-" ".length() > " ".length()) {
				return null;
			}
		}
		return String.valueOf(sb);
	}
}
