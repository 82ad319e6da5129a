package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging dung attack", priority = 8, blocking = true)
public class DungDodgeTask extends SwarmTask {

  @Override
  protected boolean performStep() {
    if (isZero(hasHealingSpotAnim() ? 1 : 0)) {
      return ints[0] != 0;
    }

    WorldPoint loc = findWalkableSpot();
    if (isNull(loc)) {
      return ints[0] != 0;
    }

    setSwarmActive(ints[1] != 0);
    Movement.setDestination(loc);
    return ints[1] != 0;
  }

  private static int[] ints;
  private static final int range;

  static {
    initInts();
    range = ints[2];
  }

  private static boolean isZero(int n) {
    return n == 0;
  }

  private static boolean isNull(Object object) {
    return object == null;
  }


  private int totalDistanceTo(WorldPoint src) {
    double sum = 0.0;

    for (TileObject to : getObjectsById()) {
      sum += to.getWorldLocation().distanceToHypotenuse(src);
    }

    return (int) sum;
  }


  private static void initInts() {
    ints = new int[3];
    ints[0] = (145 ^ 131 ^ (190 ^ 175)) & (194 ^ 204 ^ (29 ^ 36) ^ -1);
    ints[1] = 1;
    ints[2] = 0xB7FE & ~0x63E;
  }

  @Inject
  protected DungDodgeTask(Client client, PluginContext gearSwapHelper, TOAConfig config) {
    super(client, gearSwapHelper, config);
  }
}
