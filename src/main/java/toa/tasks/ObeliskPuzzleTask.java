package toa.tasks;

import gear.PluginContext;
import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import lombok.Getter;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Solving obelisk puzzle",
        register = true,
        priority = 5,
        blocking = true
)
public class ObeliskPuzzleTask extends WardenRoomTask
{
	// Text used by this task, stored encoded and decoded at class load
	private static String[] strings;
	private static final int OBELISK_ID = 11698;
	private static final int ACTIVE_OBELISK_ID = 11699;
	private final Set<WorldPoint> obeliskTiles;
	@Getter
	private final List<WorldPoint> sequence = new ArrayList<>(6);
	@Getter
	private int targetIndex;
	private int npcIndex;

	static
	{
		strings = new String[21];
		strings[0] = decryptCipher("", "");
		strings[1] = decryptCipher("", "");
		strings[2] = decryptCipher("", "");
		strings[3] = decryptXor("", "");
		strings[4] = decryptCipher("", "");
		strings[5] = decryptXor("", "");
		strings[6] = decryptCipher("", "");
		strings[7] = decryptCipher("", "");
		strings[8] = decryptCipher("", "");
		strings[9] = decryptDes("", "");
		strings[10] = decryptXor("", "");
		strings[11] = decryptDes("", "");
		strings[12] = decryptDes("", "");
		strings[13] = decryptCipher("", "");
		strings[14] = decryptCipher("", "");
		strings[15] = decryptDes("", "");
		strings[16] = decryptDes("", "");
		strings[17] = decryptDes("", "");
		strings[18] = decryptCipher("", "");
		strings[19] = decryptCipher("", "");
		strings[20] = decryptDes("", "");
	}

	@Inject
	protected ObeliskPuzzleTask(Client client, PluginContext gearSwap, TOAConfig config, RoomState state)
	{
		super(client, gearSwap, config, state);
		this.obeliskTiles = new HashSet<>();
		this.targetIndex = 0;
		this.npcIndex = 0;
	}

	// Base64-decodes the text and XORs it with the key, repeating the key as needed
	private static String decryptXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray())
		{
			decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(decoded);
	}

	private static String decryptCipher(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	@Subscribe
	public void onNpcChanged(NpcChanged npcChanged)
	{
		if (npcChanged.getNpc().getId() == ACTIVE_OBELISK_ID) {
			NPC obelisk = npcChanged.getNpc();
			if (!sequence.contains(obelisk.getWorldLocation())) {
				sequence.add(obelisk.getWorldLocation());
			}
			this.targetIndex++;
		} else if (npcChanged.getNpc().getId() == OBELISK_ID) {
			this.targetIndex = 0;
		}
	}

	@Override
	@Subscribe
	public void onChatMessage(ChatMessage chatMessage)
	{
		if (chatMessage.getMessage().startsWith(strings[8])) {
			this.targetIndex = 0;
			this.sequence.clear();
		}
	}

	@Subscribe
	public void onGraphicsObjectCreated(GraphicsObjectCreated graphicsObjectCreated)
	{
		WorldPoint tile = WorldPoint.fromLocal(client, graphicsObjectCreated.getGraphicsObject().getLocation());
		this.obeliskTiles.add(tile);
	}

	@Override
	public boolean isNpcReachable()
	{
		return Objects.isNull(NPCs.getNearest(OBELISK_ID));
	}

	@Override
	public boolean hasTarget()
	{
		List<NPC> obelisks = NPCs.getAll(OBELISK_ID);
		return obelisks.stream().
				anyMatch(Reachable::isInteractable);
	}

	private boolean prepareInventory()
	{
		if (isMeleeWeaponEquipped()) {
			final Item meleeWeapon = Inventory.getFirst(item -> {
				if (!item.hasAction(strings[12], strings[13], strings[14]))
					return false;
				final String name = item.getName().toLowerCase();
				return name.contains(strings[15]) || name.contains(strings[16]) || name.contains(strings[17]) || name.contains(strings[18]) || name.contains(strings[19])
						|| name.contains(strings[20]);
			});
			if (Objects.isNull(meleeWeapon)) {
				return false;
			}
			if (Objects.nonNull(Equipment.fromSlot(EquipmentInventorySlot.SHIELD)) && Inventory.isFull()) {
				Item shield = Inventory.getFirst(item -> item.hasAction(strings[11]));
				if (Objects.isNull(shield)) {
					shield = Inventory.getFirst(item -> item.getName().contains(strings[9]) && item.hasAction(strings[10]));
				}
				if (Objects.isNull(shield)) {
					return false;
				}
				shield.interact(strings[3]);
			} else {
				meleeWeapon.interact(strings[4], strings[5], strings[6]);
			}
			return true;
		}
		return false;
	}

	private boolean isMeleeWeaponEquipped()
	{
		Item equippedWeapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		if (Objects.isNull(equippedWeapon)) {
			return true;
		}
		if (equippedWeapon.getName().toLowerCase().contains(strings[7])) {
			return true;
		}
		return WeaponMap.StyleMap.getOrDefault(equippedWeapon.getId(), WeaponStyle.MELEE) == WeaponStyle.MELEE;
	}

	@Override
	public boolean isComplete()
	{
		if (this.prepareInventory()) {
			return true;
		}
		WorldPoint playerPoint = Players.getLocal().getWorldLocation();
		if (obeliskTiles.contains(playerPoint)) {
			Optional<WorldPoint> safeTile = playerPoint.createWorldArea(10).toWorldPointList().stream().
					filter(e -> !obeliskTiles.contains(e)).
					filter(Reachable::isWalkable).
					min(Comparator.comparingInt(point -> point.distanceTo(playerPoint)));
			if (safeTile.isPresent()) {
				Movement.setDestination(safeTile.get());
				sleep(1);
				this.obeliskTiles.clear();
				return true;
			}
		}
		if (sequence.size() > targetIndex) {
			WorldPoint targetLocation = sequence.get(targetIndex);
			NPC targetObelisk = NPCs.getNearest(npc ->
					npc.getId() == OBELISK_ID &&
							npc.getWorldLocation().equals(targetLocation));
			if (Objects.nonNull(targetObelisk)) {
				targetObelisk.interact(strings[0]);
				sleep(1);
				return true;
			}
		}
		// No known next obelisk: cycle through all of them
		List<NPC> obelisks = NPCs.getAll(npc -> npc.getId() == OBELISK_ID);
		NPC npc = obelisks.get(this.npcIndex++ % obelisks.size());
		if (Objects.nonNull(npc)) {
			npc.interact(strings[1]);
			sleep(1);
			return true;
		}
		return false;
	}

	@Override
	public void reset()
	{
		this.targetIndex = 0;
		this.sequence.clear();
		this.obeliskTiles.clear();
		this.npcIndex = 0;
	}


	@Override
	public int getTargetX()
	{
		NPC warden = NPCs.getNearest(strings[2]);
		return Objects.nonNull(warden) ? warden.getWorldLocation().getX() : 0;
	}
}
