package toa.tasks;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import net.runelite.api.NPC;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class NpcTracker {
    private static int[] constants;
    public static final int NPC_ID;
    private final List<NPC> npcs = new ArrayList<>();

    static {
        initConstants();
        NPC_ID = constants[0];
    }

    public List<NPC> getNpcs() {
        return this.npcs;
    }

    @Subscribe
    public void onNpcSpawned(final NpcSpawned event) {
        final NPC npc = event.getNpc();
        if (isEqual(npc.getId(), constants[0])) {
            this.npcs.add(npc);
        }
    }

    @Subscribe
    public void onNpcDespawned(final NpcDespawned event) {
        final NPC npc = event.getNpc();
        if (isEqual(npc.getId(), constants[0])) {
            this.npcs.remove(npc);
        }
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    private static void initConstants() {
        constants = new int[1];
        constants[0] = ~0x10 & 0x2e17;
    }

    public void reset() {
        this.npcs.clear();
    }

}
