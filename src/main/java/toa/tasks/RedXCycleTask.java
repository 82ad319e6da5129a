package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Red X Cycle", priority = 50, register = true)
public class RedXCycleTask extends AbstractBabaTask
{
    private static String[] interactOptions;
    private int interactTick;
    private int lastAnimationTick;
    private int graphicsTick;
    private static int[] constants;
    
    @Override
    public boolean checkReady() {
        if (isZero(this.config.redX() ? 1 : 0)) {
            return RedXCycleTask.constants[1] != 0;
        }
        final NPC npc = this.findNearestNpc();
        if (isNull(npc)) {
            return RedXCycleTask.constants[1] != 0;
        }
        final Set<WorldPoint> graphicsTiles = this.getGraphicsTiles();
        final Player local = Players.getLocal();
        if (isNonZero(isIntEqual(this.client.getTickCount(), this.graphicsTick) ? 1 : 0)) {
            final WorldPoint center = npc.getWorldArea().getCenter();
            // Nearest walkable diagonal tile around the boss centre that is not marked
            final WorldPoint diagonal = center.createWorldArea(RedXCycleTask.constants[2]).toWorldPointList().stream().filter(p -> isIntEqual(Math.abs(p.getWorldX() - center.getWorldX()), RedXCycleTask.constants[2]) && isIntEqual(Math.abs(p.getWorldY() - center.getWorldY()), RedXCycleTask.constants[2])).filter(Reachable::isWalkable).filter(p -> isZero(graphicsTiles.contains(p) ? 1 : 0)).min(Comparator.comparingInt(p -> p.distanceTo(local))).orElse(null);
            if (isZero(Movement.isRunEnabled() ? 1 : 0)) {
                Movement.toggleRun();
            }
            Movement.setDestination(diagonal);
            return RedXCycleTask.constants[2] != 0;
        }
        if (isIntEqual(npc.getAnimation(), RedXCycleTask.constants[3]) && isLessThan(this.graphicsTick, this.client.getTickCount()) && isZero(npc.getWorldArea().contains(local) ? 1 : 0)) {
            this.lastAnimationTick = this.client.getTickCount();
            this.graphicsTick = this.client.getTickCount() + ((isIntEqual(this.getHealthTier(), RedXCycleTask.constants[4])) ? RedXCycleTask.constants[5] : RedXCycleTask.constants[6]);
        }
        if (isZero(this.client.getTickCount() - this.interactTick) && isIntNotEqual(this.getHealthTier(), RedXCycleTask.constants[4])) {
            if (isZero(Movement.isRunEnabled() ? 1 : 0)) {
                Movement.toggleRun();
            }
            WorldPoint spot = this.toWorldPoint(new Point(RedXCycleTask.constants[7], RedXCycleTask.constants[8]));
            final WorldPoint otherSpot = this.toWorldPoint(new Point(RedXCycleTask.constants[7], RedXCycleTask.constants[9]));
            final WorldPoint worldLocation = local.getWorldLocation();
            if (isPositive(compareFloat(spot.distanceTo2DHypotenuse(worldLocation), otherSpot.distanceTo2DHypotenuse(worldLocation)))) {
                spot = otherSpot;
            }
            if (isNonZero(graphicsTiles.contains(spot) ? 1 : 0)) {
                return RedXCycleTask.constants[2] != 0;
            }
            Movement.setDestination(spot);
            return RedXCycleTask.constants[2] != 0;
        }
        else {
            if (refEquals(local.getInteracting(), npc)) {
                return RedXCycleTask.constants[2] != 0;
            }
            this.prepareInteraction();
            if (isNonZero(npc.getWorldArea().contains(local) ? 1 : 0) && isNonZero(Movement.isRunEnabled() ? 1 : 0) && isIntNotEqual(npc.getId(), RedXCycleTask.constants[10])) {
                Movement.toggleRun();
                this.interactTick = this.client.getTickCount() + RedXCycleTask.constants[4];
                npc.interact(RedXCycleTask.interactOptions[RedXCycleTask.constants[2]]);
            }
            if (isGreaterThan(this.client.getTickCount() - this.interactTick, RedXCycleTask.constants[11])) {
                npc.interact(RedXCycleTask.interactOptions[RedXCycleTask.constants[5]]);
            }
            return RedXCycleTask.constants[2] != 0;
        }
    }
    
    @Override
    public void reset() {
        this.interactTick = RedXCycleTask.constants[0];
        this.graphicsTick = RedXCycleTask.constants[0];
    }
    
    private Set<WorldPoint> getGraphicsTiles() {
        final Set<WorldPoint> set = new HashSet<>();
        for (final GraphicsObject graphicsObject : this.client.getGraphicsObjects()) {
            if (isIntNotEqual(graphicsObject.getId(), RedXCycleTask.constants[12])) {
                continue;
            }
            set.add(WorldPoint.fromLocal(this.client, graphicsObject.getLocation()));
        }
        return set;
    }
    
    @Subscribe
    public void onActorDeath(final ActorDeath actorDeath) {
        if (refEquals(actorDeath.getActor(), Players.getLocal())) {
            this.reset();
        }
    }
    
    @Override
    public boolean interactWithObject() {
        this.reset();
        return super.interactWithObject();
    }
    
    @Override
    @Subscribe
    public void onChatMessage(final ChatMessage chatMessage) {
        if (isNonZero(chatMessage.getMessage().contains(RedXCycleTask.interactOptions[RedXCycleTask.constants[1]]) ? 1 : 0)) {
            this.reset();
        }
    }
    
    @Subscribe
    public void onGraphicsObjectCreated(final GraphicsObjectCreated graphicsObjectCreated) {
        if (isGreaterThan(this.graphicsTick, this.client.getTickCount())) {
            return;
        }
        if (isIntEqual(graphicsObjectCreated.getGraphicsObject().getId(), RedXCycleTask.constants[13])) {
            this.graphicsTick = this.client.getTickCount() + RedXCycleTask.constants[2];
        }
        if (isIntEqual(graphicsObjectCreated.getGraphicsObject().getId(), RedXCycleTask.constants[14]) && isNonZero(WorldPoint.fromLocal(this.client, graphicsObjectCreated.getGraphicsObject().getLocation()).equals(Players.getLocal().getWorldLocation()) ? 1 : 0)) {
            this.graphicsTick = this.client.getTickCount() + RedXCycleTask.constants[2];
        }
    }
    
    @Inject
    protected RedXCycleTask(final Client client, final PluginContext pluginContext, final TOAConfig toaConfig) {
        super(client, pluginContext, toaConfig);
    }
    
    static {
        initConstants();
        initStrings();
    }
    
    private static void initConstants() {
        (constants = new int[16])[0] = -1;
        RedXCycleTask.constants[1] = 0;
        RedXCycleTask.constants[2] = " ".length();
        RedXCycleTask.constants[3] = 9743;
        RedXCycleTask.constants[4] = "   ".length();
        RedXCycleTask.constants[5] = "  ".length();
        RedXCycleTask.constants[6] = 4;
        RedXCycleTask.constants[7] = 22;
        RedXCycleTask.constants[8] = 36;
        RedXCycleTask.constants[9] = 28;
        RedXCycleTask.constants[10] = 11780;
        RedXCycleTask.constants[11] = 6;
        RedXCycleTask.constants[12] = 2250;
        RedXCycleTask.constants[13] = 1103;
        RedXCycleTask.constants[14] = 1448;
        RedXCycleTask.constants[15] = 8;
    }
    
    private static boolean isIntNotEqual(final int n, final int n2) {
        return n != n2;
    }
    
    private static boolean isGreaterThan(final int n, final int n2) {
        return n > n2;
    }
    
    private static boolean isIntEqual(final int n, final int n2) {
        return n == n2;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static boolean refEquals(final Object o, final Object o2) {
        return o == o2;
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean isPositive(final int n) {
        return n > 0;
    }
    
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
    
    private static int compareFloat(final float n, final float n2) {
        return (n > n2) ? 1 : ((n == n2) ? 0 : -1);
    }
    
    // Decrypts the string table used for chat matching and NPC interactions
    private static void initStrings() {
        (interactOptions = new String[RedXCycleTask.constants[4]])[RedXCycleTask.constants[1]] = decryptDes("xKtrEO0mExlBUB1bzypsww==", "IoMiA");
        RedXCycleTask.interactOptions[RedXCycleTask.constants[2]] = decryptBlowfish("4zybRMoTql4=", "TsQwv");
        RedXCycleTask.interactOptions[RedXCycleTask.constants[5]] = decryptDes("Hp7w3ywi0qw=", "JFrmt");
    }
    
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), RedXCycleTask.constants[15]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(RedXCycleTask.constants[5], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static String decryptBlowfish(String interactOption, String secretKey) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(constants[5], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(interactOption.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
