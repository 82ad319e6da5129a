package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Claiming supplies", priority = 50, blocking = true)
public class ClaimSuppliesTask extends ToaTask
{
	@Inject
	protected PluginContext gearManager;
	@Inject
	protected TOAConfig config;
	private final InventoryTracker state;
	private final TargetTracker targetTracker;
	private boolean suppliesClaimed;
	private static int[] intConstants;
	private static final int widgetGroup;
	private static String[] stringConstants;
	private static final int[] widgetIds;

	// Decrypts with DES, keyed by the first bytes of the key string's digest.
	private static String decryptDesTruncatedKey(String encoded, final String key) {
		try {
			final MessageDigest messageDigest = MessageDigest.getInstance("");
			byte[] array = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
			array = Arrays.copyOf(array, ClaimSuppliesTask.intConstants[10]);
			final SecretKeySpec secretKeySpec = new SecretKeySpec(array, "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ClaimSuppliesTask.intConstants[3], secretKeySpec);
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

	static {
		initIntTable();
		initStringTable();
		widgetGroup = ClaimSuppliesTask.intConstants[2];
		final int[] ids = new int[ClaimSuppliesTask.intConstants[4]];
		ids[ClaimSuppliesTask.intConstants[0]] = ClaimSuppliesTask.intConstants[6];
		ids[ClaimSuppliesTask.intConstants[1]] = ClaimSuppliesTask.intConstants[7];
		ids[ClaimSuppliesTask.intConstants[3]] = ClaimSuppliesTask.intConstants[8];
		widgetIds = ids;
	}

	@Inject
	protected ClaimSuppliesTask(final Client client, final TargetTracker targetTracker, final InventoryTracker state) {
		super(client);
		this.suppliesClaimed = (ClaimSuppliesTask.intConstants[0] != 0);
		this.targetTracker = targetTracker;
		this.state = state;
	}

	// Fills the table of integer constants used by this class.
	private static void initIntTable() {
		(ClaimSuppliesTask.intConstants = new int[11])[0] = (28 + 35 - -64 + 22 ^ 13 + 71 - -43 + 53)
				& (170 + 137 - 163 + 30 ^ 65 + 99 - 33 + 12 ^ -" ".length());
		ClaimSuppliesTask.intConstants[1] = " ".length();
		ClaimSuppliesTask.intConstants[2] = (0x47AF ^ 0x44A6);
		ClaimSuppliesTask.intConstants[3] = "  ".length();
		ClaimSuppliesTask.intConstants[4] = "   ".length();
		ClaimSuppliesTask.intConstants[5] = 0x40 ^ 0x33 ^ (0x5e ^ 0x29);
		ClaimSuppliesTask.intConstants[6] = 0x4c ^ 0x4a;
		ClaimSuppliesTask.intConstants[7] = 0x69 ^ 0x60;
		ClaimSuppliesTask.intConstants[8] = 0xb9 ^ 0x89 ^ (0xfb ^ 0xc7);
		ClaimSuppliesTask.intConstants[9] = 0x58 ^ 0x5d;
		ClaimSuppliesTask.intConstants[10] = 0x67 ^ 0x6f;
	}

	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}

	public boolean run() {
		if (isZero(this.isInToaRegion() ? 1 : 0)) {
			this.suppliesClaimed = (ClaimSuppliesTask.intConstants[0] != 0);
			return ClaimSuppliesTask.intConstants[0] != 0;
		}
		final NPC nearest = NPCs.getNearest(ClaimSuppliesTask.stringConstants[ClaimSuppliesTask.intConstants[0]]);
		if (isNull(nearest)) {
			return ClaimSuppliesTask.intConstants[0] != 0;
		}
		if (isNonZero(this.suppliesClaimed ? 1 : 0)) {
			return ClaimSuppliesTask.intConstants[0] != 0;
		}
		if (isNonZero(Inventory.isFull() ? 1 : 0)) {
			if (isNonZero(this.gearManager.swapToGear(this.gearManager.getSelectedIds(this.config.meleeGearAkkha())) ? 1 : 0)) {
				return ClaimSuppliesTask.intConstants[1] != 0;
			}
			final Item first = Inventory.getFirst(item -> {
				final String action = ClaimSuppliesTask.stringConstants[ClaimSuppliesTask.intConstants[5]];
				return item.hasAction(name -> action.equals(name));
			});
			if (isNotNull(first)) {
				first.interact(ClaimSuppliesTask.stringConstants[ClaimSuppliesTask.intConstants[1]]);
				return ClaimSuppliesTask.intConstants[1] != 0;
			}
			this.useCheapestConsumable();
			return ClaimSuppliesTask.intConstants[1] != 0;
		}
		else {
			int adrenalineAvailable = (!isZero(this.state.getItemCounts().containsKey(ToaItems.LIQUID_ADRENALINE) ? 1 : 0) || isNonZero(Inventory.contains(item -> ToaItems.LIQUID_ADRENALINE.matches(item.getId())) ? 1 : 0)) ? ClaimSuppliesTask.intConstants[1] : ClaimSuppliesTask.intConstants[0];
			if (isNonZero(this.config.dehydration() ? 1 : 0)) {
				adrenalineAvailable = ClaimSuppliesTask.intConstants[0];
			}
			if (isNonZero(Widgets.isVisible(Widgets.get(ClaimSuppliesTask.widgetGroup, ClaimSuppliesTask.widgetIds[ClaimSuppliesTask.intConstants[0]])) ? 1 : 0)) {
				int widgetId;
				if (isNonZero(adrenalineAvailable)) {
					widgetId = ClaimSuppliesTask.widgetIds[ClaimSuppliesTask.intConstants[0]];
					"".length();
					if ("  ".length() <= 0) {
						return (0xC9 ^ 0xA0) != 0x0;
					}
				}
				else {
					widgetId = ClaimSuppliesTask.widgetIds[ClaimSuppliesTask.intConstants[3]];
				}
				Widgets.get(ClaimSuppliesTask.widgetGroup, widgetId).interact(ClaimSuppliesTask.stringConstants[ClaimSuppliesTask.intConstants[3]]);
				this.state.countItems(Widgets.get(ClaimSuppliesTask.widgetGroup, widgetId - ClaimSuppliesTask.intConstants[3]));
				this.suppliesClaimed = (ClaimSuppliesTask.intConstants[1] != 0);
				return ClaimSuppliesTask.intConstants[1] != 0;
			}
			nearest.interact(ClaimSuppliesTask.stringConstants[ClaimSuppliesTask.intConstants[4]]);
			return ClaimSuppliesTask.intConstants[1] != 0;
		}
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	private static void initStringTable() {
		(ClaimSuppliesTask.stringConstants = new String[ClaimSuppliesTask.intConstants[9]])[ClaimSuppliesTask.intConstants[0]] = xorDecode("", "");
		ClaimSuppliesTask.stringConstants[ClaimSuppliesTask.intConstants[1]] = decryptDesDefault("", "");
		ClaimSuppliesTask.stringConstants[ClaimSuppliesTask.intConstants[3]] = decryptDesDefault("", "");
		ClaimSuppliesTask.stringConstants[ClaimSuppliesTask.intConstants[4]] = decryptDesTruncatedKey("", "");
		ClaimSuppliesTask.stringConstants[ClaimSuppliesTask.intConstants[5]] = xorDecode("", "");
	}

	// Decrypts using the full digest of the key string as the cipher key.
	private static String decryptDesDefault(String encoded, final String key) {
		try {
			final MessageDigest messageDigest = MessageDigest.getInstance("");
			final byte[] array = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
			final SecretKeySpec secretKeySpec = new SecretKeySpec(array, "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(ClaimSuppliesTask.intConstants[3], secretKeySpec);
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

	// Base64-decodes the input and XORs it with the repeating key.
	private static String xorDecode(String s, final String s2) {
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = s2.toCharArray();
		int n = ClaimSuppliesTask.intConstants[0];
		final char[] chars = s.toCharArray();
		for (int length = chars.length, i = ClaimSuppliesTask.intConstants[0]; isLess(i, length); ++i) {
			final char c = chars[i];
			sb.append((char)(c ^ keyChars[n % keyChars.length]));
			"".length();
			++n;
			"".length();
			if (null != null) {
				return null;
			}
		}
		return String.valueOf(sb);
	}
}
