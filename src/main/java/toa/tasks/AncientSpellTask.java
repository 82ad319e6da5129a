package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.Task;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.NPC;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.util.Text;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.Spell;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.client.Static;

public abstract class AncientSpellTask extends Task {
    protected final TOAConfig config;
    private final ExecutorService executor;
    private int targetIndex = -1;
    private Spell pendingSpell;
    private boolean specPending;

    public abstract boolean isActive();

    public abstract int[] resolveIds(String displayName);

    private int[] parseIds(String s) {
        return Stream.of(s.split(stringConstants[3])).mapToInt(Integer::parseInt).toArray();
    }

    public void submitInteract(int[] ids, MenuEntry entry) {
        executor.submit(() -> {
            final Client client = Static.getClient();

            interactInventory(ids);

            if (specPending) {
                specPending = false;
                if (!Combat.isSpecEnabled()) {
                    Combat.toggleSpec();
                }
            }

            int type = entry.getType().getId();

            if (pendingSpell != null) {
                Magic.selectSpell(pendingSpell);
                type = MenuAction.WIDGET_TARGET_ON_NPC.getId();
                pendingSpell = null;
            }

            final int identifier = targetIndex != -1 ? targetIndex : entry.getIdentifier();

            // Actions outside the NPC option range (9..13) become a second-option NPC click
            if ((type < 9 || type > 13) && type != MenuAction.WIDGET_TARGET_ON_NPC.getId()) {
                type = MenuAction.NPC_SECOND_OPTION.getId();
            }

            client.interact(identifier, type, entry.getParam0(), entry.getParam1());
            targetIndex = -1;
        });
    }

    public void interactInventory(int[] ids) {
        final List<Item> items = Inventory
                .getAll(ids)
                .stream()
                .filter(it -> it.hasAction(stringConstants[8], stringConstants[9], stringConstants[10]))
                .collect(Collectors.toList());
        for (Item item : items) {
            item.interact(stringConstants[0], stringConstants[1], stringConstants[2]);
        }
    }

    public int[] selectIdsBySpecEnergy(ConfigStorageBox<EquipmentSetup> preferredStorage, ConfigStorageBox<EquipmentSetup> fallbackStorage, int energy) {
        final EquipmentSetup preferredSetup = preferredStorage.selected(EquipmentSetup.class);

        if (preferredSetup == null) {
            return fallbackStorage.selected(EquipmentSetup.class).getIds();
        }

        // The required energy is halved while this varbit is set
        if (Vars.getBit(14361) == 1) {
            energy /= 2;
        }

        if (Combat.getSpecEnergy() >= energy) {
            markSpecPending();
            return preferredSetup.getIds();
        } else {
            return fallbackStorage.selected(EquipmentSetup.class).getIds();
        }
    }

    public AncientSpellTask(TOAConfig config, ExecutorService executor) {
        this.config = config;
        this.executor = executor;
    }

    public void setTargetNpc(int id) {
        final NPC npc = NPCs.getNearest(id);
        if (npc == null) {
            return;
        }
        targetIndex = npc.getIndex();
    }

    public void setSpell(Spell spell) {
        pendingSpell = spell;
    }

    public void markSpecPending() {
        specPending = true;
    }

    @Subscribe
    public void onMenuOptionClicked(MenuOptionClicked event) {
        // Handle at most one click per game cycle
        final int cycle = Static.getClient().getGameCycle();
        if (cycle - lastGameCycle < 2) {
            return;
        } else {
            lastGameCycle = cycle;
        }

        if (event.getMenuOption().contains(stringConstants[4]) && SpellBook.getCurrent() == SpellBook.ANCIENT) {
            onAncientSpellClicked(event);
            return;
        }

        if (!event.getMenuOption().contains(stringConstants[5])) {
            return;
        }

        for (SpellBook.Ancient ancientSpell : SpellBook.Ancient.values()) {
            if (Magic.isSpellSelected(ancientSpell)) {
                return;
            }
        }

        if (Combat.isSpecEnabled()) {
            return;
        }

        final int[] ids = resolveIds(Text.removeTags(event.getMenuTarget()).replaceAll(stringConstants[6], stringConstants[7]).trim());
        if (ids.length == 0) {
            return;
        }

        event.setConsumed(true);
        submitInteract(ids, event.getMenuEntry());
    }

    // Hook for subclasses; does nothing by default
    protected void onAncientSpellClicked(MenuOptionClicked event) {
    }

    @Override
    public boolean run() {
        return false;
    }

    private int lastGameCycle;

    private static void initStringConstants() {
        stringConstants = new String[11];
        stringConstants[0] = decrypt("", "");
        stringConstants[1] = decrypt("", "");
        stringConstants[2] = decrypt("", "");
        stringConstants[3] = decryptDes("", "");
        stringConstants[4] = decrypt("", "");
        stringConstants[5] = decodeXor("", "");
        stringConstants[6] = decryptDes("", "");
        stringConstants[7] = decrypt("", "");
        stringConstants[8] = decryptDes("", "");
        stringConstants[9] = decodeXor("", "");
        stringConstants[10] = decryptDes("", "");
    }

    private static String decryptDes(String s, String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeXor(String s, String key) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int n = 0;
        final char[] charArray2 = s.toCharArray();
        final int length = charArray2.length;
        int i = 0;
        while (i < length) {
            final char c = charArray2[i];
            builder.append((char)(c ^ charArray[n++ % charArray.length]));
            ++i;
        }
        return String.valueOf(builder);
    }

    public int[] getSelectedIds(ConfigStorageBox<EquipmentSetup> preferredStorage) {
        final EquipmentSetup selected = preferredStorage.selected(EquipmentSetup.class);
        int[] ids;
        if (selected != null) {
            ids = selected.getIds();
        }
        else {
            ids = new int[0];
        }
        return ids;
    }

    private static String decrypt(String s, String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        initStringConstants();
    }

    private static String[] stringConstants;
}
