package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class AbstractWaveTask extends BaseTask {
    protected static final int waveNpcId = 11738;
    protected static final int jugNpcId = 11737;
    private final CombatMode waveType;
    private static final int[] bossIds = new int[]{11730, 11732};
    private static final int bloodCloudNpcId = 11743;
    private static final int extraId = 377;
    private static final int[] waveObjectIds = new int[]{45570, 45572, 45573, 45576, 45575, 45571, 45570, 45574};
    private static final int firstProjectileId = 1555;
    private static final int secondProjectileId = 2194;
    private static final int firstSpecialNpcId = 11659;
    private static final int secondSpecialNpcId = 11689;
    private static final int regionId = 15700;
    private static String[] strings;

    static {
        initStrings();
    }

    protected AbstractWaveTask(Client client, PluginContext pluginContext, TOAConfig config) {
        this(client, pluginContext, config, null);
    }

    protected AbstractWaveTask(Client client, PluginContext pluginContext, TOAConfig config, CombatMode waveType) {
        super(client, pluginContext, config);
        this.waveType = waveType;
    }

    public CombatMode getWaveType() {
        if (NPCs.getNearest(new int[]{waveNpcId}) != null) {
            return CombatMode.WAVE;
        } else {
            return NPCs.getNearest(new int[]{jugNpcId}) != null ? CombatMode.JUG : CombatMode.ATTACK;
        }
    }

    public NPC getNearestWaveNpc() {
        return NPCs.getNearest(bossIds);
    }

    @Override
    public boolean hasTarget() {
        for (int id : bossIds) {
            if (this.getTargetNpcId() == id) {
                return true;
            }
        }
        return false;
    }

    public abstract boolean isWaveComplete();

    @Override
    public boolean execute() {
        CombatMode currentWaveType = this.getWaveType();
        if (currentWaveType != this.waveType && this.waveType != null) {
            return false;
        } else {
            return this.isWaveComplete();
        }
    }

    public List<NPC> getWaveNpcs() {
        return NPCs.getAll(new int[]{waveNpcId});
    }

    public NPC getNearestTargetNpc() {
        return NPCs.getNearest((n) -> {
            return (n.getId() == bloodCloudNpcId || n.getName().equals(strings[9])) && !n.isDead();
        });
    }

    public List<TileObject> getWaveObjects() {
        return TileObjects.getAll(waveObjectIds);
    }

    public List<Projectile> getWaveProjectiles() {
        return Projectiles.getAll(new int[]{firstProjectileId, secondProjectileId});
    }

    public List<WorldPoint> getProjectileTargets() {
        List<WorldPoint> targets = new ArrayList<>();
        Iterator<Projectile> iterator = this.getWaveProjectiles().iterator();

        while(iterator.hasNext()) {
            Projectile projectile = iterator.next();
            LocalPoint localPoint = projectile.getTarget();
            if (localPoint == null) {
                continue;
            }

            WorldPoint wp = WorldPoint.fromLocal(this.client, localPoint);
            if (projectile.getId() == firstProjectileId) {
                targets.addAll(wp.toWorldArea().offset(2).toWorldPointList());
            } else {
                targets.add(wp);
            }
        }

        return targets;
    }

    public boolean hasObjectAt(List<TileObject> objects, WorldPoint worldPoint) {
        return objects.stream().anyMatch((e) -> {
            return e.getWorldLocation().equals(worldPoint);
        });
    }

    public boolean hasWaveObjectAt(WorldPoint worldPoint) {
        return this.hasObjectAt(this.getWaveObjects(), worldPoint);
    }

    public boolean isSafeTile(WorldPoint worldPoint) {
        WorldArea npcArea = this.getNearestWaveNpc().getWorldArea();
        return !this.hasWaveObjectAt(worldPoint) && !npcArea.isInMeleeDistance(worldPoint) && npcArea.distanceTo2D(worldPoint) > 1;
    }

    public List<WorldPoint> getOccupiedTiles() {
        List<WorldPoint> tiles = new ArrayList<>();
        for (TileObject object : this.getWaveObjects()) {
            tiles.add(object.getWorldLocation());
        }
        return tiles;
    }

    public boolean containsTile(List<WorldPoint> tiles, WorldPoint worldPoint) {
        return tiles.contains(worldPoint);
    }

    public boolean isBlocked(WorldPoint worldPoint) {
        return !Reachable.isWalkable(worldPoint) || NPCs.getNearest((n) -> {
            return n.getWorldArea().contains(worldPoint);
        }) != null;
    }

    public boolean canAttack(NPC npc, boolean reachable) {
        return npc.getWorldArea().distanceTo(Players.getLocal()) <= this.getWeaponType() && (!reachable || Reachable.isInteractable(npc));
    }

    public boolean isEngaged() {
        return Players.getLocal().getInteracting() != null;
    }

    public boolean isHeadingTo(WorldPoint worldPoint) {
        return worldPoint.equals(Movement.getDestination());
    }

    public WorldPoint findPath(WorldPoint start, WorldPoint end) {
        return this.findReachablePoint(start, end, (path) -> {
            return true;
        });
    }

    public WorldPoint findReachablePoint(WorldPoint start, WorldPoint end, Predicate<WorldPoint> pathCondition) {
        return this.findClosestPoint(start, end, pathCondition, Comparator.comparingInt((o) -> {
            return o.distanceTo(end);
        }));
    }

    public WorldPoint findClosestPoint(WorldPoint start, WorldPoint end, Predicate<WorldPoint> pathCondition, Comparator<WorldPoint> comparator) {
        List<TileObject> objects = this.getWaveObjects();
        WorldArea area = start.toWorldArea().offset(2);
        if (this.hasObjectAt(objects, end)) {
            return end;
        } else {
            WorldArea npcArea = this.getNearestWaveNpc().getWorldArea();
            return area.toWorldPointList().stream().filter((wp) -> {
                return !this.hasObjectAt(objects, wp);
            }).filter((wp) -> {
                return !wp.equals(start);
            }).filter(Reachable::isWalkable).filter((wp) -> {
                return !npcArea.isInMeleeDistance(wp);
            }).filter((wp) -> {
                return npcArea.distanceTo2D(wp) > 1;
            }).filter((wp) -> {
                return start.pathTo(this.client, wp).stream().allMatch(pathCondition);
            }).min(comparator).orElse(end);
        }
    }

    @Override
    public boolean interactWithObject() {
        TileObject suitableObject = TileObjects.getNearest(new String[]{strings[0]});
        if (suitableObject == null) {
            return false;
        } else {
            suitableObject.interact(strings[1]);
            return true;
        }
    }

    @Override
    public boolean isNpcReachable() {
        return NPCs.getNearest(new int[]{firstSpecialNpcId, secondSpecialNpcId}) != null;
    }

    @Override
    public boolean isSpecial() {
        return this.getWaveType() != CombatMode.ATTACK;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        return config.gearSwapZebak();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecialGear() {
        return config.specGearZebak();
    }

    @Override
    public int getRegionId() {
        return regionId;
    }

    @Override
    public boolean interactWithNpc() {
        if (super.interactWithNpc()) {
            return true;
        } else if (Dialog.isOpen() && Dialog.canContinue()) {
            Dialog.continueSpace();
            return true;
        } else {
            NPC nearestWaveNpc = NPCs.getNearest(new String[]{strings[2], strings[3]});
            if (nearestWaveNpc == null) {
                return false;
            } else if (!Reachable.isInteractable(nearestWaveNpc)) {
                TileObject door = TileObjects.getNearest(new String[]{strings[4]});
                if (door == null) {
                    return false;
                } else {
                    door.interact(strings[5]);
                    return true;
                }
            } else {
                NpcState.reset();
                if (nearestWaveNpc.hasAction(new String[]{strings[6]})) {
                    nearestWaveNpc.interact(strings[7]);
                } else {
                    nearestWaveNpc.interact(strings[8]);
                }

                return true;
            }
        }
    }

    // String constants, decoded once when the class loads.
    private static void initStrings() {
        strings = new String[10];
        strings[0] = decryptXor("", "");
        strings[1] = decryptDigestKey("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptDigestKey("", "");
        strings[4] = decryptDigestKey("", "");
        strings[5] = decryptDigestKey("", "");
        strings[6] = decryptDes("", "");
        strings[7] = decryptDes("", "");
        strings[8] = decryptDigestKey("", "");
        strings[9] = decryptXor("", "");
    }

    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static String decryptDigestKey(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
