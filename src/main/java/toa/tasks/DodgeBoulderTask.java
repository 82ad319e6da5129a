package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Iterator;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging falling boulder", priority = 5)
public class DodgeBoulderTask extends AbstractBabaTask {

    @Override
    public boolean checkReady() {
        NPC baba = findNearestNpc();
        if (!isNotNull(baba)
                || isNonZero(baba.getWorldArea().contains(Players.getLocal()) ? 1 : 0)) return constants[0] != 0;

        boolean underBoulder = constants[0] != 0;
        Iterator<GraphicsObject> iterator = client.getGraphicsObjects().iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            GraphicsObject graphicsObject = iterator.next();
            WorldPoint worldPoint = WorldPoint.fromLocal(client, graphicsObject.getLocation());
            if (isNotEqual(graphicsObject.getId(),
                    constants[1])) continue;

            if (isGreater(graphicsObject.getFrame(),
                    constants[2])) continue;

            if (!isNonZero(worldPoint.equals(Players.getLocal().getWorldLocation()) ? 1 : 0)) continue;

            underBoulder = constants[3] != 0;
            break;
        }
        if (isNonZero(underBoulder ? 1 : 0)) {
            Movement.setDestination(
                    Players.getLocal()
                            .getWorldLocation()
                            .dx(constants[4]));
            return constants[3] != 0;
        }
        return constants[0] != 0;
    }

    @Inject
    protected DodgeBoulderTask(Client client, PluginContext context, TOAConfig config) {
        super(client, context, config);
    }

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    private static boolean isNotEqual(int n, int n2) {
        return n != n2;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static int[] constants;

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    static {
        DodgeBoulderTask.initConstants();
    }

    private static void initConstants() {
        constants = new int[5];
        DodgeBoulderTask.constants[0] = (146 + 125 - 231 + 120 ^ 162 + 111 - 270 + 172) & (97 + 13 - 30 + 83 ^ 50 + 31 - -35 + 56 ^ -" ".length());
        DodgeBoulderTask.constants[1] = -(~0xAAC & 0x6FBD) & (~0x1024 & 0x7DFF);
        DodgeBoulderTask.constants[2] = 0xAB ^ 0x92 ^ (0xAC ^ 0xB8);
        DodgeBoulderTask.constants[3] = " ".length();
        DodgeBoulderTask.constants[4] = -" ".length();
    }
}
