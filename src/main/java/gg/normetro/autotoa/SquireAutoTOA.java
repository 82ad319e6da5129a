package gg.normetro.autotoa;

import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.autotoa.overlay.debug.DebugOverlay;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.SquireUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.NPC;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.SoundEffectPlayed;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemStack;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Vars;
import net.unethicalite.client.Static;

import toa.tasks.InventoryTracker;
import toa.tasks.LootWebhook;
import toa.tasks.TileOutlineOverlay;
import toa.tasks.NpcHullOverlay;
import toa.tasks.GraphicsObjectOverlay;
import toa.tasks.ProjectileOverlay;
import toa.tasks.ObjectHullOverlay;
import toa.tasks.MapDebugOverlay;
import toa.tasks.ToaHintOverlay;
import toa.tasks.EnterNextPath;
import toa.tasks.PreventLogoutTask;
import toa.tasks.GrabPickaxeTask;
import toa.tasks.LightPuzzleTask;
import toa.tasks.ObeliskPrayerTask;
import toa.tasks.WardenPrayerTask;
import toa.tasks.ElidinisP3PrayerTask;
import toa.tasks.TumekenP3PrayerTask;
import toa.tasks.BabaPrayerTask;
import toa.tasks.RubbleTask;
import toa.tasks.RedXCycleTask;
import toa.tasks.AttackBabaTask;
import toa.tasks.AttackBaboonsTask;
import toa.tasks.DodgeBoulderTask;
import toa.tasks.MoveNextToRubbleTask;
import toa.tasks.HealTask;
import toa.tasks.ThrowTask;
import toa.tasks.BabboonPrayerHandler;
import toa.tasks.PillarVentTask;
import toa.tasks.BaboonDodgeTask;
import toa.tasks.LootingChestRoom;
import toa.tasks.RunToggleTask;
import toa.tasks.SilkApplyTask;
import toa.tasks.ScarabCrackTask;
import toa.tasks.DrinkAmbrosiaTask;
import toa.tasks.DrinkBrewTask;
import toa.tasks.DrinkPotionTask;
import toa.tasks.DrinkPrayer;
import toa.tasks.DrinkRestore;
import toa.tasks.DrinkStamina;
import toa.tasks.DropSuppliesTask;
import toa.tasks.EatFoodTask;
import toa.tasks.CurePoisonTask;
import toa.tasks.SmellingSaltsTask;
import toa.tasks.SunKerisSpecTask;
import toa.tasks.AkkhaPrayerTask;
import toa.tasks.AkkhaTimingTask;
import toa.tasks.AttackAkkhaShadow;
import toa.tasks.LureAkkha;
import toa.tasks.MemoryPuzzleSolver;
import toa.tasks.SkipAkkhaDps;
import toa.tasks.AttackAkkhaButterfly;
import toa.tasks.AkkhaPrepTask;
import toa.tasks.DodgeFlameTask;
import toa.tasks.DodgeElectricSkull;
import toa.tasks.DodgeSolidifyAttack;
import toa.tasks.MoveToSafespot;
import toa.tasks.FinalPhaseTask;
import toa.tasks.AttackP1Warden;
import toa.tasks.BaseWardenTask;
import toa.tasks.SkullAttackTask;
import toa.tasks.BaBaDodgeTask;
import toa.tasks.DodgeLightning;
import toa.tasks.DodgeTiles;
import toa.tasks.ZebakPrayerTask;
import toa.tasks.AttackZebakTask;
import toa.tasks.AvoidBloodCloudTask;
import toa.tasks.ClearBoulderTask;
import toa.tasks.PoisonSplatDodger;
import toa.tasks.WaveDodger;
import toa.tasks.EscapeWaterTask;
import toa.tasks.MoveOffPoisonTask;
import toa.tasks.MoveToCenterTask;
import toa.tasks.RunningWaterTask;
import toa.tasks.AttackMageScarabTask;
import toa.tasks.MeleeScarabTask;
import toa.tasks.SwarmMedicTask;
import toa.tasks.SwarmAttackTask;
import toa.tasks.DungDodgeTask;
import toa.tasks.KephriAttackTask;
import toa.tasks.EggKillTask;
import toa.tasks.KephriPrayerTask;
import toa.tasks.MoveAwayFromDungTask;
import toa.tasks.MoveToBestSpotTask;
import toa.tasks.WardenRoomTask;
import toa.tasks.WardenDodgeTask;
import toa.tasks.ScabarasLightPuzzleTask;
import toa.tasks.MatchPuzzleTask;
import toa.tasks.ObeliskPuzzleTask;
import toa.tasks.PressureOrderTask;
import toa.tasks.BalancePuzzleTask;
import toa.tasks.PuzzleProgressTask;
import toa.tasks.PuzzlePrayerHandler;
import toa.tasks.ObeliskSwapTask;
import toa.tasks.DodgeUfosTask;
import toa.tasks.ChargeSpotTask;
import toa.tasks.ClaimSuppliesTask;
import toa.tasks.DecantPotions;
import toa.tasks.WithdrawSupplies;
import toa.tasks.BankLoadoutTask;
import toa.tasks.ClaimDeathItemsTask;
import toa.tasks.ClaimRewardsOutsideTask;
import toa.tasks.CreateToaPartyTask;
import toa.tasks.EnterToaTask;
import toa.tasks.WorldHopTask;
import toa.tasks.TeleportTask;
import toa.tasks.LogoutTask;
import toa.tasks.GraphicsTracker;
import toa.tasks.NpcTracker;
import toa.tasks.SpawnMonitor;
import toa.tasks.RoomState;
import toa.tasks.HitsplatDamageTracker;

@PluginDescriptor(name = "Acme Auto TOA", description = "Different helpers/automation for TOA", enabledByDefault = false)
@SquireUtil
public class SquireAutoTOA extends SquirePlugin {
    private static int[] constants;
    private static String[] strings;

    @Inject private ConfigManager configManager;
    @Inject private EventBus eventBus;
    @Inject private OverlayManager overlayManager;
    @Inject private HitsplatDamageTracker hitsplatDamageTracker;
    @Inject private SpawnMonitor spawnMonitor;
    @Inject private NpcTracker npcTracker;
    @Inject private GraphicsTracker graphicsTracker;
    @Inject private RoomState roomState;
    @Inject private InventoryTracker inventoryTracker;

    @Inject private DebugOverlay debugOverlay;
    @Inject private NpcHullOverlay npcHullOverlay;
    @Inject private GraphicsObjectOverlay graphicsObjectOverlay;
    @Inject private ProjectileOverlay projectileOverlay;
    @Inject private ObjectHullOverlay objectHullOverlay;
    @Inject private TileOutlineOverlay tileOutlineOverlay;
    @Inject private MapDebugOverlay roomOverlay;
    @Inject private ToaHintOverlay toaHintOverlay;

    @Inject private TOAConfig config;

    @Getter @Setter private boolean enabled = constants[0] != 0;
    @Getter @Setter private boolean specEnabled = constants[0] != 0;
    @Getter @Setter private int threshold = constants[1];
    @Getter @Setter private boolean running = constants[0] != 0;

    private static final Set<Integer> mutedSoundIds;
    private static final Set<Integer> valuableItemIds;

    @Getter @Setter private int lastSpecTick = constants[0];

    @Getter private int wipeCount = constants[0];
    @Getter private int completedCount = constants[0];
    @Getter private int streakCount = constants[0];

    @Getter @Setter private boolean runToggleDisabled;
    @Getter @Setter private boolean silkDisabled;

    @Provides
    TOAConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(TOAConfig.class);
    }

    @Subscribe
    public void onSoundEffectPlayed(SoundEffectPlayed event) {
        if (isTrue(mutedSoundIds.contains(event.getSoundId()) ? 1 : 0)) {
            event.consume();
        }
    }

    @Subscribe
    public void onChatMessage(ChatMessage event) {
        if (isTrue(event.getMessage().startsWith(strings[constants[0]]) ? 1 : 0)) {
            this.wipeCount += constants[3];
            this.streakCount = constants[0];
        }

        if (isTrue(event.getMessage().contains(strings[constants[3]]) ? 1 : 0)) {
            this.completedCount += constants[3];
            this.streakCount = constants[0];
        }

        if (isTrue(event.getMessage().contains(strings[constants[4]]) ? 1 : 0)) {
            this.streakCount += constants[3];
        }
    }

    @Subscribe
    public void onLootReceived(LootReceived event) {
        if (isZero(event.getName().contains(strings[constants[5]]) ? 1 : 0)) return;

        int ehp = Static.getClient().getVarbitValue(constants[99]);
        Collection<ItemStack> items =  event.getItems();

        Optional<ItemStack> valuable = items.stream()
                .filter(item -> valuableItemIds.contains(item.getId()))
                .findFirst();

        LootWebhook.sendLootWebhook(valuable.orElse(null), items, String.valueOf(ehp), config.anonymize());
    }

    public boolean isRunning() {
        return running;
    }

    public void resetState() {
        setThreshold(constants[32]);
        setRunning(constants[0] != 0);
    }

    public NPC findTargetNpc() {
        return NPCs.getNearest(getTargetNpcId());
    }

    public boolean hasMatchingTargetNpc(Predicate<NPC> predicate) {
        NPC target = findTargetNpc();
        return isNotNull(target) && isTrue(predicate.and(npc -> isTrue(isZero(npc.isDead() ?
                        constants[3] : constants[0]) ?
                        constants[3] : constants[0])).test(target) ?
                        constants[3] : constants[0]);
    }

    private static boolean isTrue(int value) {
        return value != 0;
    }

    private static boolean lessThan(int i, int j) {
        return i < j;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    public boolean hasMatchingNpcId(int... ids) {
        return hasMatchingTargetNpc(npc -> matchesAnyId(ids, npc.getId()));
    }

    private static boolean intEquals(int i, int j) {
        return i == j;
    }

    // Base64-decodes the input, then XORs each char with the repeating key
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        int keyIndex = constants[0];
        char[] keyArray = key.toCharArray();
        for (char c : encoded.toCharArray()) {
            out.append((char) (c ^ keyArray[keyIndex % keyArray.length]));
            keyIndex++;
        }
        return String.valueOf(out);
    }

    public int getTargetNpcId() { return Vars.getVarp(constants[98]); }

    protected void onStart() {
        try {
            this.enabled = constants[0] != 0;
            this.specEnabled = constants[0] != 0;
            this.running = constants[0] != 0;
            this.wipeCount = constants[0];
            this.streakCount = constants[0];
            this.completedCount = constants[0];

            this.spawnMonitor.reset();
            this.graphicsTracker.reset();
            this.roomState.reset();

            this.eventBus.register(spawnMonitor);
            this.eventBus.register(roomState);
            this.eventBus.register(npcTracker);
            this.eventBus.register(graphicsTracker);
            this.eventBus.register(inventoryTracker);
            this.eventBus.register(hitsplatDamageTracker);
            this.overlayManager.add(objectHullOverlay);
            this.overlayManager.add(tileOutlineOverlay);
            this.overlayManager.add(roomOverlay);
            this.overlayManager.add(projectileOverlay);
            this.overlayManager.add(npcHullOverlay);
            this.overlayManager.add(graphicsObjectOverlay);
            this.overlayManager.add(debugOverlay);
            this.overlayManager.add(toaHintOverlay);
        } catch(final Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void onStop() {
        this.eventBus.unregister(spawnMonitor);
        this.eventBus.unregister(roomState);
        this.eventBus.unregister(npcTracker);
        this.eventBus.unregister(graphicsTracker);
        this.eventBus.unregister(inventoryTracker);
        this.eventBus.unregister(hitsplatDamageTracker);
        this.overlayManager.remove(objectHullOverlay);
        this.overlayManager.remove(tileOutlineOverlay);
        this.overlayManager.remove(roomOverlay);
        this.overlayManager.remove(projectileOverlay);
        this.overlayManager.remove(npcHullOverlay);
        this.overlayManager.remove(graphicsObjectOverlay);
        this.overlayManager.remove(debugOverlay);
        this.overlayManager.remove(toaHintOverlay);
    }

    protected Class<?>[] tasks() {
        return new Class[]{
                ClaimDeathItemsTask.class,
                BankLoadoutTask.class,
                CreateToaPartyTask.class,
                EnterToaTask.class,
                WorldHopTask.class,
                TeleportTask.class,
                SunKerisSpecTask.class,
                PillarVentTask.class,
                ThrowTask.class,
                BaboonDodgeTask.class,
                BabboonPrayerHandler.class,
                RubbleTask.class,
                MoveNextToRubbleTask.class,
                HealTask.class,
                AttackBabaTask.class,
                AttackBaboonsTask.class,
                DodgeBoulderTask.class,
                BabaPrayerTask.class,
                RedXCycleTask.class,
                RunningWaterTask.class,
                AttackZebakTask.class,
                ClearBoulderTask.class,
                WaveDodger.class,
                EscapeWaterTask.class,
                MoveOffPoisonTask.class,
                ChargeSpotTask.class,
                PoisonSplatDodger.class,
                AvoidBloodCloudTask.class,
                MoveToCenterTask.class,
                MatchPuzzleTask.class,
                PressureOrderTask.class,
                BalancePuzzleTask.class,
                ScabarasLightPuzzleTask.class,
                ObeliskPuzzleTask.class,
                PuzzlePrayerHandler.class,
                PuzzleProgressTask.class,
                KephriAttackTask.class,
                ZebakPrayerTask.class,
                KephriPrayerTask.class,
                SwarmMedicTask.class,
                MoveToBestSpotTask.class,
                SwarmAttackTask.class,
                AttackMageScarabTask.class,
                MeleeScarabTask.class,
                MoveAwayFromDungTask.class,
                DungDodgeTask.class,
                EggKillTask.class,
                LightPuzzleTask.class,
                GrabPickaxeTask.class,
                AkkhaTimingTask.class,
                AkkhaPrayerTask.class,
                AttackAkkhaShadow.class,
                LureAkkha.class,
                MemoryPuzzleSolver.class,
                AttackAkkhaButterfly.class,
                AkkhaPrepTask.class,
                SkipAkkhaDps.class,
                EnterNextPath.class,
                ClaimSuppliesTask.class,
                WithdrawSupplies.class,
                PreventLogoutTask.class,
                RunToggleTask.class,
                EatFoodTask.class,
                SmellingSaltsTask.class,
                DrinkPotionTask.class,
                DrinkBrewTask.class,
                DrinkRestore.class,
                SilkApplyTask.class,
                DrinkAmbrosiaTask.class,
                DropSuppliesTask.class,
                CurePoisonTask.class,
                DrinkPrayer.class,
                ScarabCrackTask.class,
                BaBaDodgeTask.class,
                DodgeUfosTask.class,
                ObeliskSwapTask.class,
                ObeliskPrayerTask.class,
                DodgeFlameTask.class,
                DodgeElectricSkull.class,
                AttackP1Warden.class,
                WardenRoomTask.class,
                ElidinisP3PrayerTask.class,
                DodgeSolidifyAttack.class,
                MoveToSafespot.class,
                FinalPhaseTask.class,
                SkullAttackTask.class,
                DodgeTiles.class,
                BaseWardenTask.class,
                WardenPrayerTask.class,
                TumekenP3PrayerTask.class,
                DodgeLightning.class,
                WardenDodgeTask.class,
                LootingChestRoom.class,
                ClaimRewardsOutsideTask.class,
                DecantPotions.class,
                DrinkStamina.class,
                LogoutTask.class,
        };
    }

    static {
        initConstants();
        initStrings();

        mutedSoundIds = ImmutableSet.of(constants[100], constants[101], constants[102], constants[103], constants[104],
                constants[105], constants[106], constants[107], constants[108], constants[109], constants[110],
                constants[111], constants[112], constants[113], constants[114], constants[115], constants[116],
                constants[117], constants[118], constants[119], constants[120], constants[121], constants[122],
                constants[123], constants[124], constants[125], constants[126]);

        valuableItemIds = ImmutableSet.of(constants[127], constants[128], constants[129], constants[130], constants[131],
                constants[132], constants[133]);
    }

    private static boolean matchesAnyId(int[] array, int id) {
        int length = array.length;
        int index = constants[0];
        while (lessThan(index, length)) {
            int currentId = array[index];
            if (intEquals(currentId, id)) {
                return isTrue(constants[3]);
            }
            index++;
        }
        return isTrue(constants[0]);
    }

    private static String decryptDes(String data, String password) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), constants[10]), "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], key);

            byte[] ciphertext = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(ciphertext), StandardCharsets.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String decryptWithKey(String data, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[4], secretKey);

            byte[] encryptedData = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedData), StandardCharsets.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initConstants() {
        constants = new int[134];
        constants[0] = ((0x99 ^ 0xb9 ^ (0x48 ^ 0x36)) & (0x74 ^ 0x67 ^ (0x3f ^ 0x72) ^ -" ".length()));
        constants[1] = (85 + 91 - 141 + 113 ^ 129 + 52 - 29 + 14);
        constants[2] = (0xd1 ^ 0xb0);
        constants[3] = (" ".length());
        constants[4] = ("  ".length());
        constants[5] = ("   ".length());
        constants[6] = (0x6b ^ 0x6f);
        constants[7] = (0x7d ^ 0x78);
        constants[8] = (0x78 ^ 0x7e);
        constants[9] = (0x30 ^ 0x37);
        constants[10] = (44 + 32 - -22 + 102 ^ 174 + 49 - 113 + 82);
        constants[11] = (0x61 ^ 0x49 ^ (0x23 ^ 0x02));
        constants[12] = (0x84 ^ 0x8e);
        constants[13] = (0xbc ^ 0xb2 ^ (0x34 ^ 0x31));
        constants[14] = (0xba ^ 0xb6);
        constants[15] = (170 + 178 - 315 + 167 ^ 167 + 139 - 126 + 17);
        constants[16] = (0x70 ^ 0x41 ^ (0x48 ^ 0x77));
        constants[17] = (0x49 ^ 0x46);
        constants[18] = (84 + 151 - 98 + 23 ^ 147 + 37 - 124 + 116);
        constants[19] = (4 ^ 0x15);
        constants[20] = (0x3e ^ 0x68 ^ (0x7a ^ 0x3e));
        constants[21] = (0x47 ^ 0x54);
        constants[22] = (0x55 ^ 0x41);
        constants[23] = (0x85 ^ 0x90);
        constants[24] = (0xf4 ^ 0x86 ^ (0x3a ^ 0x5e));
        constants[25] = (0x7f ^ 0x68);
        constants[26] = (0x11 ^ 0x22 ^ (0xe9 ^ 0xc2));
        constants[27] = (6 ^ 0x1f);
        constants[28] = (0x8a ^ 0x90);
        constants[29] = (0x4c ^ 0x13 ^ (0xf3 ^ 0xb7));
        constants[30] = (0x54 ^ 4 ^ (0xdd ^ 0x91));
        constants[31] = (0xb5 ^ 0xa8);
        constants[32] = (0xa2 ^ 0xbc);
        constants[33] = (0x22 ^ 0x3d);
        constants[34] = (0x95 ^ 0xb5);
        constants[35] = (52 + 28 - 33 + 114 ^ 30 + 107 - 128 + 119);
        constants[36] = (25 + 187 - 163 + 140 ^ 57 + 1 - 52 + 153);
        constants[37] = (23 + 9 - -122 + 8 ^ 5 + 50 - -68 + 6);
        constants[38] = (0x49 ^ 0x6d);
        constants[39] = (0x3b ^ 0x1d ^ "   ".length());
        constants[40] = (0x69 ^ 0x4f);
        constants[41] = (0x33 ^ 0xc ^ (0x1a ^ 0x2));
        constants[42] = (0xb2 ^ 0x9a);
        constants[43] = (0xa4 ^ 0x8d);
        constants[44] = (0xc ^ 0x1f ^ (0x47 ^ 0x7e));
        constants[45] = (0x93 ^ 0xb8);
        constants[46] = (0x4e ^ 0x74 ^ (0x81 ^ 0x97));
        constants[47] = (0x68 ^ 0x45);
        constants[48] = (0x15 ^ 0x3b);
        constants[49] = (0x3e ^ 0x11);
        constants[50] = (0x5b ^ 0x68 ^ "   ".length());
        constants[51] = (4 + 82 - 80 + 121 ^ (0x7c ^ 0x32));
        constants[52] = (0x8a ^ 0x94 ^ (0x80 ^ 0xad));
        constants[53] = (52 ^ 0x0);
        constants[54] = (0xf ^ 0x3a);
        constants[55] = (0x51 ^ 0x11 ^ (2 ^ 0x74));
        constants[56] = (0x1b ^ 0x2c);
        constants[57] = (0x69 ^ 0x51);
        constants[58] = (0x3c ^ 0xb ^ (0x35 ^ 0x3b));
        constants[59] = (0x53 ^ 0x1a ^ (0xf6 ^ 0x85));
        constants[60] = (0x4f ^ 0x74);
        constants[61] = (0xb3 ^ 0x8c ^ "   ".length());
        constants[62] = (78 + 106 - 60 + 19 ^ 141 + 18 - 101 + 120);
        constants[63] = (0xba ^ 0x84);
        constants[64] = (2 + 45 - -36 + 62 ^ 171 + 5 - 143 + 141);
        constants[65] = (5 + 186 - 70 + 89 ^ 55 + 109 - 41 + 23);
        constants[66] = (0xf8 ^ 0xb9);
        constants[67] = (0xe2 ^ 0xa0);
        constants[68] = (0xc8 ^ 0x8b);
        constants[69] = (0xd4 ^ 0x90);
        constants[70] = (0x3d ^ 0x35 ^ (0x24 ^ 0x69));
        constants[71] = (0x63 ^ 0x21 ^ (3 ^ 7));
        constants[72] = (0x10 ^ 0x57);
        constants[73] = (0x78 ^ 0xf ^ (0xe ^ 0x31));
        constants[74] = (197 + 134 - 224 + 93 ^ 4 + 125 - 81 + 81);
        constants[75] = (50 + 59 - 39 + 129 ^ 126 + 3 - 107 + 119);
        constants[76] = (0x3a ^ 0x6a ^ (0x60 ^ 0x7b));
        constants[77] = (0xc9 ^ 0x8e ^ (0x4f ^ 0x44));
        constants[78] = (0xbf ^ 0x8e ^ (0xca ^ 0xb6));
        constants[79] = (13 + 201 - 44 + 53 ^ 137 + 86 - 207 + 129);
        constants[80] = (0x20 ^ 0x6f);
        constants[81] = (0xdc ^ 0x8c);
        constants[82] = (181 + 81 - 125 + 61 ^ 84 + 18 - 69 + 118);
        constants[83] = (0x1d ^ 0x4f);
        constants[84] = (0xa0 ^ 0x9e ^ (0x38 ^ 0x55));
        constants[85] = (0xe ^ 0x5a);
        constants[86] = (0x95 ^ 0xc0);
        constants[87] = (0x26 ^ 0x4d ^ (0x55 ^ 0x68));
        constants[88] = (0x54 ^ 0x4a ^ (0x8e ^ 0xc7));
        constants[89] = (0xd6 ^ 0x8e);
        constants[90] = (0x1c ^ 0x30 ^ (0x31 ^ 0x44));
        constants[91] = (0xc0 ^ 0x9a);
        constants[92] = (0xe2 ^ 0xb9);
        constants[93] = (0x13 ^ 0x4f);
        constants[94] = (5 ^ 0x58);
        constants[95] = (0x60 ^ 0x47 ^ (0x4f ^ 0x36));
        constants[96] = (0xfc ^ 0xa3);
        constants[97] = (0xa ^ 0x6a);
        constants[98] = (-(~0x469a & 0x6fbf) & (~0x1040 & 0x3ff7));
        constants[99] = (-(~0x6918 & 0x6d5b) & (~0x0201 & 0x3e6f));
        constants[100] = (-(~0x0101 & 0x515f) & (~0x2400 & 0x7edf));
        constants[101] = (-(~0x09c5 & 0x3ddf) & (~0x0066 & 0x3eff));
        constants[102] = (~0x0403 & 0x0e6b);
        constants[103] = (~0x5400 & 0x5e7d);
        constants[104] = (~0x5411 & 0x5e7f);
        constants[105] = (-(~0x1270 & 0x56f1) & (~0x3101 & 0x7ffd));
        constants[106] = (-(~0x0a86 & 0x4ee7) & (~0x001e & 0x4eff));
        constants[107] = (~0x1199 & 0x1bff);
        constants[108] = (~0x3008 & 0x3a7f);
        constants[109] = (~0x1580 & 0x1ff6);
        constants[110] = (~0x3040 & 0x37fe);
        constants[111] = (-(~0x066c & 0x177e) & (~0x2404 & 0x3f7f));
        constants[112] = (-(~0x0aa1 & 0x6ea3) & (~0x0192 & 0x6fff));
        constants[113] = (-(~0x6d1a & 0x7d9b) & (~0x2000 & 0x3aff));
        constants[114] = (~0x5000 & 0x5a83);
        constants[115] = (~0x6494 & 0x6eff);
        constants[116] = (-(~0x2b34 & 0x7bb5) & (~0x2404 & 0x7ef7));
        constants[117] = (~0x7508 & 0x7f7d);
        constants[118] = (~0x4580 & 0x4ff4);
        constants[119] = (~0x0596 & 0x0fff);
        constants[120] = (~0x1592 & 0x1fff);
        constants[121] = (-(~0x480d & 0x498f) & (~0x0400 & 0x0ffb));
        constants[122] = (-(~0x1e42 & 0x5e47) & (~0x1500 & 0x5f7c));
        constants[123] = (-(~0x1a59 & 0x7fdb) & (~0 & 0x6fff));
        constants[124] = (-(~0x5ab8 & 0x7ab9) & (~0x5100 & 0x7ff2));
        constants[125] = (~0x300c & 0x3efd);
        constants[126] = (-(~0x0e66 & 0x6fff) & (~0x0400 & 0x6fff));
        constants[127] = (-(~0x0102 & 0x0917) & (~0x0100 & 0x6f7f));
        constants[128] = (-(~0x67aa & 0x77ab) & (~0x0800 & 0x7d77));
        constants[129] = (~0x0530 & 0x6fbd);
        constants[130] = (~0x1a24 & 0x7fa5);
        constants[131] = (-(~0x4602 & 0x5617) & (~0x010b & 0x7b7f));
        constants[132] = (-(~0x4a34 & 0x5bb7) & (~0x0420 & 0x7fff));
        constants[133] = (-(~0x40c1 & 0x51e3) & (~0x0084 & 0x7bff));
    }

    private static void initStrings() {
        strings = new String[constants[6]];
        strings[constants[0]] = decodeXor("", "");
        strings[constants[3]] = decryptDes("", "");
        strings[constants[4]] = decodeXor("", "");
        strings[constants[5]] = decryptWithKey("", "");
    }
}
