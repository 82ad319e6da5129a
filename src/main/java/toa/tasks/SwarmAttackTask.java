package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@Singleton
@TaskDesc(name = "Attacking swarms", priority = 15, blocking = true, register = true)
public class SwarmAttackTask extends SwarmTask {
  // NPCs that have been targeted by a projectile; these are skipped
  private final Set<NPC> targetNpcs = new HashSet<>();

  @Subscribe
  public void onProjectileSpawned(final ProjectileSpawned spawned) {
    var projectile = spawned.getProjectile();
    var interacting = projectile.getInteracting();
    if (interacting == null || !interacting.getName().equals(strings[ints[2]])) {
      return;
    }
    targetNpcs.add((NPC) interacting);
  }

  @Subscribe
  public void onNpcDespawned(final NpcDespawned despawned) {
    targetNpcs.remove(despawned.getNpc());
  }

  @Override
  protected boolean performStep() {
    var nearestNpc = getNearestNpc();

    var swarm = NPCs.getAll(n ->
            (n.getName()).equals(strings[ints[3]])
                    && !targetNpcs.contains(n) && !n.isDead() && n.distanceTo(nearestNpc) > ints[4])
            .stream()
            .filter(r -> !nearestNpc.getWorldArea().isInMeleeDistance(r.getWorldLocation()))
            .min(Comparator.comparingInt(npc -> npc.getWorldLocation()
                    .distanceToPath(client, Players.getLocal().getWorldLocation())))
            .orElse(null);

    if (swarm == null) {
      return ints[0] != 0;
    }

    if (swarm.distanceTo(Players.getLocal()) > ints[1]) {
      Movement.setDestination(swarm.getWorldLocation());
      return ints[2] != 0;
    }

    prepareInteraction();
    swarm.interact(strings[ints[0]]);
    return ints[0] != 0;
  }

  private static String[] strings;
  private static int[] ints;

  static {
    initInts();
    initStrings();
  }

  private static String decodeXor(String str, String key) {
    str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)),
            StandardCharsets.UTF_8);
    StringBuilder result = new StringBuilder();
    char[] keyChars = key.toCharArray();
    int j = ints[0];
    for (char c : str.toCharArray()) {
      result.append((char) (c ^ keyChars[j % keyChars.length]));
      j++;
    }
    return String.valueOf(result);
  }

  private static String decryptCipher(String ciphertext, String key) {
    try {
      MessageDigest md = MessageDigest.getInstance("");
      SecretKeySpec secretKeySpec = new SecretKeySpec(
              md.digest(key.getBytes(StandardCharsets.UTF_8)), "");
      Cipher cipher = Cipher.getInstance("");
      cipher.init(ints[3], secretKeySpec);
      return new String(
              cipher.doFinal(
                      Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))),
              StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static void initStrings() {
    strings = new String[ints[4]];
    strings[ints[0]] = decodeXor("", "");
    strings[ints[2]] = decodeXor("", "");
    strings[ints[3]] = decryptCipher("", "");
  }

  private static void initInts() {
    ints = new int[5];
    ints[0] = 0;
    ints[1] = 5;
    ints[2] = 1;
    ints[3] = 2;
    ints[4] = -62 ^ -63 ^ (-58 ^ -59) ^ 131 ^ 128;
  }

  @Inject
  protected SwarmAttackTask(final Client client,
                            final PluginContext gearSwapHelper,
                            final TOAConfig config) {
    super(client, gearSwapHelper, config, RoomType.SWARM);
  }

  @Override
  public ConfigStorageBox<EquipmentSetup> getGearSetup() {
    return config.kephriSwarm();
  }
}
