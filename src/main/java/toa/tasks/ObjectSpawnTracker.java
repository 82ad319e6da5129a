package toa.tasks;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;

public class ObjectSpawnTracker {
    private static int[] constants;
    private static final int NPC_ID_A;
    private static final int NPC_ID_B;
    private static final int OBJECT_ID;
    private static final int OBJECT_ID_B;
    private static final int OBJECT_ID_C;
    private static final int OBJECT_ID_D;
    private static final List<Integer> trackedIds;
    private final Set<GameObject> trackedObjects = new HashSet<>();
    private final Set<GameObject> targetObjects;
    private final Set<NPC> matchingNpcs;

    static {
        initConstants();
        NPC_ID_B = constants[2];
        OBJECT_ID = constants[0];
        OBJECT_ID_B = constants[3];
        NPC_ID_A = constants[1];
        OBJECT_ID_C = constants[4];
        OBJECT_ID_D = constants[5];
        trackedIds = List.of(constants[6], constants[7], constants[8], constants[9], constants[10], constants[11]);
    }

    public ObjectSpawnTracker() {
        this.matchingNpcs = new HashSet<>();
        this.targetObjects = new HashSet<>();
    }

    public void reset() {
        this.trackedObjects.clear();
        this.matchingNpcs.clear();
        this.targetObjects.clear();
    }

    @Subscribe
    public void onNpcSpawned(final NpcSpawned event) {
        final NPC npc = event.getNpc();
        if (isEqual(npc.getId(), constants[1])) {
            this.matchingNpcs.add(npc);
        }
        if (isEqual(npc.getId(), constants[2])) {
            this.matchingNpcs.add(npc);
        }
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    public Set<GameObject> getTargetObjects() {
        return this.targetObjects;
    }

    public Set<NPC> getMatchingNpcs() {
        return this.matchingNpcs;
    }

    public Set<GameObject> getTrackedObjects() {
        return this.trackedObjects;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    @Subscribe
    public void onGameObjectDespawned(final GameObjectDespawned event) {
        this.trackedObjects.remove(event.getGameObject());
        this.targetObjects.remove(event.getGameObject());
    }

    @Subscribe
    public void onGameObjectSpawned(final GameObjectSpawned event) {
        final GameObject obj = event.getGameObject();
        if (isNonZero(trackedIds.contains(obj.getId()) ? 1 : 0)) {
            this.trackedObjects.add(obj);
        }
        if (isEqual(obj.getId(), constants[0])) {
            this.targetObjects.add(obj);
        }
    }

    private static void initConstants() {
        constants = new int[12];
        constants[0] = ~0x49a & 0xaffe;
        constants[1] = -(~0x68a3 & 0x7aa7) & (~0x14 & 0x3ff7);
        constants[2] = -(~0x41ca & 0x53cb) & (~0x4020 & 0x7fff);
        constants[3] = -(~0x2640 & 0x6eef) & (~0 & 0xfcff);
        constants[4] = -(~0x2950 & 0x397d) & (~0x4000 & 0x7dfe);
        constants[5] = ~0x105 & 0x985;
        constants[6] = ~0x4825 & 0xfa27;
        constants[7] = ~0x4060 & 0xee7b;
        constants[8] = ~0x983 & 0xbb87;
        constants[9] = ~0x4438 & 0xf63d;
        constants[10] = ~0x821 & 0xba27;
        constants[11] = -(~0x7ea2 & 0x7ffb) & (~0x4080 & 0xf3df);
    }

}
