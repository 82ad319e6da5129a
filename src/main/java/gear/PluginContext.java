package gear;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.SquireAutoTOA;
import toa.tasks.ToaItems;
import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@Singleton
public class PluginContext {
    private final SquireAutoTOA squire;
    private final TOAConfig config;

    // Decoded string constants, filled once by the static initializer
    private static String[] strings;
    // Groups of item ids that are treated as interchangeable
    private static final List<Integer> ZERO_BASE;
    private static final List<Integer> SINGLE_BASE;
    private static final List<Integer> MULTI_BASE;
    private static final List<List<Integer>> EQUIVALENT_ID_GROUPS;

    public int[] getSelectedIds(ConfigStorageBox<EquipmentSetup> config) {
        EquipmentSetup setup = config.selected(EquipmentSetup.class);
        if (isNotNull(setup)) {
            return setup.getIds();
        }
        return new int[0];
    }

    private static String decodeXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = 0;
        char[] dataChars = data.toCharArray();
        int length = dataChars.length;

        for (int index = 0; isLessThan(index, length); ++index) {
            char c = dataChars[index];
            decoded.append((char) (c ^ keyChars[j++ % keyChars.length]));
        }

        return String.valueOf(decoded);
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptWithDigest(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        initArrays();
        ZERO_BASE = Arrays.asList(4860, 4859, 4858, 4857, 4856, 4708);
        SINGLE_BASE = Arrays.asList(4872, 4871, 4870, 4869, 4868, 4712);
        MULTI_BASE = Arrays.asList(4878, 4877, 4876, 4875, 4874, 4714);
        EQUIVALENT_ID_GROUPS = Arrays.asList(ZERO_BASE, SINGLE_BASE, MULTI_BASE);
    }

    private static void initArrays() {
        strings = new String[18];
        strings[0] = decryptDes("", "");
        strings[1] = decryptWithDigest("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptWithDigest("", "");
        strings[4] = decodeXor("", "");
        strings[5] = decryptWithDigest("", "");
        strings[6] = decodeXor("", "");
        strings[7] = decryptDes("", "");
        strings[8] = decodeXor("", "");
        strings[9] = decryptWithDigest("", "");
        strings[10] = decryptDes("", "");
        strings[11] = decryptDes("", "");
        strings[12] = decryptWithDigest("", "");
        strings[13] = decryptDes("", "");
        strings[14] = decodeXor("", "");
        strings[15] = decryptWithDigest("", "");
        strings[16] = decodeXor("", "");
        strings[17] = decodeXor("", "");
    }

    @Inject
    public PluginContext(TOAConfig config, SquireAutoTOA squire) {
        this.config = config;
        this.squire = squire;
    }

    public List<Integer> getEquivalentIds(int id) {
        List<Integer> gearIds = new ArrayList<>();
        gearIds.add(id);
        Iterator<List<Integer>> iterator = EQUIVALENT_ID_GROUPS.iterator();

        while (iterator.hasNext()) {
            List<Integer> group = iterator.next();
            if (group.contains(id))
                gearIds.addAll(group);
        }

        return gearIds;
    }

    public boolean swapToGear(int[] gearIds) {
        if (isZero(gearIds.length)) {
            return false;
        } else if (this.squire.isBusy()) {
            return false;
        } else {
            List<Item> inventoryGear = new ArrayList();
            int slotsToUse = intEquals(Rand.nextInt(0, 25), 1) ? 4 : 8;
            int remaining = slotsToUse;
            int length = gearIds.length;
            for (int index = 0; isLessThan(index, length); ++index) {
                int gearId = gearIds[index];
                if (isPositive(remaining--)) {
                    inventoryGear.addAll(Inventory.getAll(item -> {
                        return getEquivalentIds(gearId).contains(item.getId());
                    }));
                } else {
                    break;
                }
            }

            List<Item> wearableGear = inventoryGear.stream().filter((i) -> {
                return i.hasAction(new String[]{strings[15], strings[16], strings[17]});
            }).collect(Collectors.toList());
            boolean needsFreeSlot = wearableGear.stream().map((i) -> {
                return Static.getItemManager().getItemStats(i.getId(), false);
            }).anyMatch((stats) -> {
                return isNotNull(stats) && stats.getEquipment().isTwoHanded();
            }) && isNotNull(Equipment.fromSlot(EquipmentInventorySlot.SHIELD)) &&
                    Inventory.isFull();
            if (needsFreeSlot) {
                Item swapItem = this.findSwapItem();
                if (isNotNull(swapItem)) {
                    swapItem.interact(strings[0]);
                    return true;
                }
            }

            Gear.swapTo(gearIds);
            return !wearableGear.isEmpty();
        }
    }

    private Item findSwapItem() {
        Item elidinis = Inventory.getFirst((item) -> {
            return item.hasAction(new String[]{strings[14]});
        });
        if (isNotNull(elidinis)) {
            return elidinis;
        } else {
            // Which fallbacks apply depends on the map region the player is in
            int inWardenRoom;
            if (this.isInMapRegion(15186)) {
                return Inventory.getFirst((item) -> {
                    boolean matches;
                    if (!item.getName().toLowerCase().contains(strings[12])) {
                        matches = item.hasAction(new String[] {strings[13]});
                    } else {
                        matches = false;
                    }

                    return matches;
                });
            } else if (this.isInMapRegion(15696) || this.isInMapRegion(15184)) {
                inWardenRoom = 1;
            } else {
                inWardenRoom = 0;
            }

            if (isNonZero(inWardenRoom)) {
                Item mirror = Inventory.getFirst((i) -> {
                    return i.getName().toLowerCase().contains(strings[11]);
                });
                if (isNotNull(mirror)) {
                    return mirror;
                }

                Item lightSource = Inventory.getFirst((item) -> {
                    return (item.getName().toLowerCase().contains(strings[8]) || item.getName().toLowerCase().contains(strings[9]))
                            && item.hasAction(new String[]{strings[10]});
                });
                if (isNotNull(lightSource)) {
                    return lightSource;
                }

                Item toEquip = Inventory.getFirst((item) -> {
                    return ToaItems.TEARS_OF_ELIDINIS.matches(
                            item.getId())
                            || item.getName().contains(strings[5])
                            || item.getName().contains(strings[6])
                            || item.getName().contains(strings[7]);
                });
                if (isNotNull(toEquip)) {
                    return toEquip;
                }
            }

            Item cheapest = Inventory.getAll((i) -> {
                return i.hasAction(new String[]{strings[4]});
            }).stream().filter(Item::isTradable).filter((i) -> {
                return i.hasAction(new String[]{strings[3]});
            }).min(Comparator.comparingInt((i) -> {
                return Prices.getItemPrice(i.getId());
            })).orElse(null);
            return isNull(cheapest) ? Inventory.getAll((i) -> {
                return i.hasAction(new String[]{strings[2]});
            }).stream().filter((i) -> {
                return i.hasAction(new String[]{strings[1]});
            }).min(Comparator.comparingInt((i) -> {
                return Prices.getItemPrice(i.getId());
            })).orElse(null) : cheapest;
        }
    }

    public boolean isInMapRegion(int regionId) {
        int[] mapRegions = Static.getClient().getMapRegions();
        int length = mapRegions.length;

        for (int index = 0; isLessThan(index, length); ++index) {
            int region = mapRegions[index];
            if (intEquals(region, regionId)) {
                return true;
            }
        }

        return false;
    }

    // Helper methods
    private static boolean isZero(int value) {
        return value == 0;
    }
    
    private static boolean isNonZero(int value) {
        return value != 0;
    }
    
    private static boolean isNotNull(Object obj) {
        return obj != null;
    }
    
    private static boolean isNull(Object obj) {
        return obj == null;
    }
    
    private static boolean isLessThan(int a, int b) {
        return a < b;
    }
    
    private static boolean intEquals(int value, int expected) {
        return value == expected;
    }
    
    private static boolean isPositive(int value) {
        return value > 0;
    }
}
