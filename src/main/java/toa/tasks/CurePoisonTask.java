package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Curing Poison/Venom")
public class CurePoisonTask extends ToaTask
{
	private final SquireAutoTOA autoToa;
	private final InventoryTracker state;

	@Inject
	protected CurePoisonTask(Client client, SquireAutoTOA autoToa, InventoryTracker state)
	{
		super(client);
		
		this.autoToa = autoToa;
		this.state = state;
	}
	
	@Override
	public boolean run()
	{
		if (autoToa.isPaused() || !isInInstancedToa()) {
			return false;
		}
		if (isZero(Combat.isPoisoned() ? 1 : 0) && isZero(Combat.isVenomed() ? 1 : 0)) {
			return false;
		}
		// Do nothing while standing on one of the matching objects
		if (TileObjects.getAll(object ->
				object.getName().toLowerCase().contains(strings[constants[4]]) || object.getName().toLowerCase().contains(strings[constants[5]]))
			.stream().anyMatch(object -> object.getWorldLocation().equals(Players.getLocal().getWorldLocation()))) {
			return false;
		}
		
		Item first = Inventory.getFirst(item ->
			item.getName().contains(strings[constants[1]])
			|| item.getName().contains(strings[constants[2]])
			|| item.getName().contains(strings[constants[3]]));
		if (first == null) {
			return false;
		}
		
		first.interact(strings[constants[0]]);
		return false;
	}

	private static void initConstants()
	{
		constants = new int[8];
		constants[0] = 2 ^ 2;
		constants[1] = 1 << 0;
		constants[2] = 1 << 1;
		constants[3] = (1 << 1) + 1;
		constants[4] = 1 << 2;
		constants[5] = (1 << 2) + 1;
		constants[6] = (1 << 2) + 2;
		constants[7] = 1 << 3;
	}

	private static boolean isZero(int value) { return value == 0; }
	
	private static String decryptAes(String encoded, String secret) {
		try { SecretKeySpec pkey = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), ""); Cipher cipher = Cipher.getInstance(""); cipher.init(constants[2], pkey); return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8); } catch (Exception e) { e.printStackTrace(); } return null; }
	private static String decryptDes(String encoded, String secret) {
		try { SecretKeySpec pkey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), constants[7]), "DES"); Cipher cipher = Cipher.getInstance("DES"); cipher.init(constants[2], pkey); return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8); } catch (Exception e) { e.printStackTrace(); } return null; }
	private static String xorDecode(String encoded, String secret) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8); StringBuilder sb = new StringBuilder(); char[] ksChars = secret.toCharArray(); int ksChar = constants[0]; for (char ch : encoded.toCharArray()) { sb.append((char) (ch ^ ksChars[ksChar % ksChars.length])); ksChar++; } return String.valueOf(sb); }
	
	// Encoded string table, decoded once at class load
	private static String[] strings;
	private static int[] constants;
	private static void initStrings() { strings = new String[constants[6]]; strings[0] = decryptAes("", ""); strings[1] = decryptAes("", ""); strings[2] = xorDecode("", ""); strings[3] = decryptAes("", ""); strings[4] = decryptDes("", ""); strings[5] = xorDecode("", ""); }
	
	static { initConstants(); initStrings(); }
}
