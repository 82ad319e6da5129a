package toa.tasks;

class AkkhaAttackSwitchMap {
    private static int[] constants0;

    static final int[] SWITCH_MAP;

    private static void initConstants() {
        constants0 = new int[4];
        constants0[0] = 1;
        constants0[1] = 2;
        constants0[2] = 3;
        constants0[3] = 4;
    }

    static {
        initConstants();
        SWITCH_MAP = new int[AkkhaAttackSprite.values().length];
        try {
            SWITCH_MAP[AkkhaAttackSprite.DEATH.ordinal()] = constants0[0];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SWITCH_MAP[AkkhaAttackSprite.FIRE.ordinal()] = constants0[1];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SWITCH_MAP[AkkhaAttackSprite.AIR.ordinal()] = constants0[2];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SWITCH_MAP[AkkhaAttackSprite.LIGHTNING.ordinal()] = constants0[3];
        } catch (NoSuchFieldError ignored) {
        }
    }
}
