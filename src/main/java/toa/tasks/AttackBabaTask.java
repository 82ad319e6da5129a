package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking baba")
public class AttackBabaTask extends AbstractBabaTask
{
    private static String[] interactOptions;
    private static int[] constants;
    
    @Override
    public boolean checkReady() {
        if (isNonZero(this.config.redX() ? 1 : 0)) {
            return AttackBabaTask.constants[0] != 0;
        }
        final NPC npc = this.findNearestNpc();
        if (isNull(npc)) {
            return AttackBabaTask.constants[0] != 0;
        }
        if (isIntEqual(npc.getId(), AttackBabaTask.constants[1])) {
            return AttackBabaTask.constants[0] != 0;
        }
        if (isNotNull(NPCs.getNearest(nearby -> isNonZero(nearby.getName().equals(AttackBabaTask.interactOptions[AttackBabaTask.constants[2]]) ? 1 : 0) && isLessThan(nearby.distanceTo(Players.getLocal()), AttackBabaTask.constants[3])))) {
            return AttackBabaTask.constants[0] != 0;
        }
        this.prepareAttack(npc, AttackBabaTask.constants[2] != 0);
        npc.interact(AttackBabaTask.interactOptions[AttackBabaTask.constants[0]]);
        return AttackBabaTask.constants[2] != 0;
    }
    
    @Inject
    protected AttackBabaTask(final Client client, final PluginContext pluginContext, final TOAConfig toaConfig) {
        super(client, pluginContext, toaConfig);
    }
    
    static {
        initConstants();
        initStrings();
    }
    
    private static void initConstants() {
        (constants = new int[6])[0] = 0;
        AttackBabaTask.constants[1] = 11780;
        AttackBabaTask.constants[2] = " ".length();
        AttackBabaTask.constants[3] = 4;
        AttackBabaTask.constants[4] = "  ".length();
        AttackBabaTask.constants[5] = 8;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean isIntEqual(final int n, final int n2) {
        return n == n2;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    // Decrypts the string table used for NPC lookups and interactions
    private static void initStrings() {
        (interactOptions = new String[AttackBabaTask.constants[4]])[AttackBabaTask.constants[0]] = decryptBlowfish("O/aCvx9LGjI=", "weFlD");
        AttackBabaTask.interactOptions[AttackBabaTask.constants[2]] = decryptDes("nBZOR1LaG1c=", "GiEfh");
    }
    
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), AttackBabaTask.constants[5]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(AttackBabaTask.constants[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static String decryptBlowfish(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(constants[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
