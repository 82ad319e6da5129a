package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldArea;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Killing annoying egg", priority = 20, register = true, blocking = true)
public class EggKillTask extends SwarmTask {

  private static final int eggNpcId = 11728;

  private static final Point eggSpot = new Point(31, 36);

  @Inject
  public EggKillTask(Client client, PluginContext gearSwapHelper, TOAConfig config) {
    super(client, gearSwapHelper, config);
  }

  @Override
  protected boolean performStep() {
    if (isZero(isSwarmActive() ? 1 : 0) && !isNonZero(hasHealingSpotAnim() ? 1 : 0)) {
      var eggSpotLoc = toWorldPoint(eggSpot);

      NPC eggEntity = NPCs.getAll(r -> r.getName().toLowerCase().contains(strings[ints[4]])
              && r.hasAction(strings[ints[0]]) && r.getWorldLocation().equals(eggSpotLoc)
              && isEqual(r.getId(), eggNpcId) && isZero(r.isDead() ? 1 : 0)).stream().findFirst()
          .orElse(null);

      if (isNull(eggEntity)) {
        return ints[1] != 0;
      }

      if (isZero(eggEntity.getWorldArea().offset(ints[2]).contains(Players.getLocal()) ? 1 : 0)) {
        return ints[1] != 0;
      }

      var graphicsTiles = getGraphicsTiles();

      WorldArea aroundEgg = eggEntity.getWorldArea().offset(ints[3]);

      // step to a free tile next to the egg when a graphics tile is around it
      if (isNonZero(graphicsTiles.stream()
          .anyMatch(p -> eggEntity.getWorldArea().offset(ints[3]).contains(p)) ? 1 : 0)) {
        var dest = aroundEgg.toWorldPointList().stream()
            .filter(p -> p.toWorldArea().isInMeleeDistance(eggEntity.getWorldLocation()))
            .filter(p -> isZero(graphicsTiles.contains(p) ? 1 : 0)).findFirst().orElse(null);

        if (isNull(dest)) {
          return ints[1] != 0;
        }

        Movement.setDestination(dest);
        return ints[1] != 0;
      }

      prepareInteraction();

      Item first = Inventory.getFirst(r -> r.getName().toLowerCase()
              .contains(strings[ints[2]]));
      if (isNotNull(first)) {
        first.interact(strings[ints[1]]);
      }

      eggEntity.interact(strings[ints[3]]);

      return ints[3] != 0;
    }

    sleep(ints[0]);
    return ints[1] != 0;
  }

  private static int[] ints;
  private static String[] strings;

  static {
    initInts();
    initStrings();
  }

  private static String decryptCipher(String ciphertext, String key) {
    try {
      MessageDigest md = MessageDigest.getInstance("");
      SecretKeySpec secretKeySpec = new SecretKeySpec(
              md.digest(key.getBytes(StandardCharsets.UTF_8)), "");
      Cipher cipher = Cipher.getInstance("");
      cipher.init(ints[2], secretKeySpec);
      return new String(
              cipher.doFinal(
                      Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))),
              StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static boolean isNonZero(int n) {
    return n != 0;
  }

  private static boolean isZero(int n) {
    return n == 0;
  }

  private static boolean isEqual(int left, int right) {
    return left == right;
  }

  private static boolean isNotNull(Object object) {
    return object != null;
  }

  private static String decryptDes(String ciphertext, String key) {
    try {
      MessageDigest sha = MessageDigest.getInstance("");
      SecretKeySpec secretKey = new SecretKeySpec(
          Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), ints[9]),
          "DES");
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(ints[2], secretKey);
      return new String(
          cipher.doFinal(
              Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static boolean isNull(Object object) {
    return object == null;
  }

  private static void initStrings() {
    strings = new String[ints[8]];
    strings[ints[1]] = decryptCipher("", "");
    strings[ints[3]] = decryptCipher("", "");
    strings[ints[2]] = decodeXor("", "");
    strings[ints[4]] = decryptDes("", "");
    strings[ints[0]] = decryptCipher("", "");
  }

  private static void initInts() {
    ints = new int[10];
    ints[0] = 4;
    ints[1] = 0;
    ints[2] = 64 ^ 66;
    ints[3] = 139 ^ 138;
    ints[4] = 3;
    ints[5] = 11728;
    ints[6] = 31;
    ints[7] = 36;
    ints[8] = 5;
    ints[9] = 8;
  }

  private static String decodeXor(String str, String key) {
    str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)),
        StandardCharsets.UTF_8);
    StringBuilder result = new StringBuilder();
    char[] keyChars = key.toCharArray();
    int j = ints[1];
    for (char c : str.toCharArray()) {
      result.append((char) (c ^ keyChars[j % keyChars.length]));
      j++;
    }
    return String.valueOf(result);
  }
}
