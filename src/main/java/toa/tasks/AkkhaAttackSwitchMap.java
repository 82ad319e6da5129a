package toa.tasks;

class AkkhaAttackSwitchMap {
    private static int[] constants;

    static final int[] SWITCH_MAP;

    private static void initConstants() {
        constants = new int[4];
        constants[0] = 1;
        constants[1] = 2;
        constants[2] = 3;
        constants[3] = 4;
    }

    static {
        initConstants();
        SWITCH_MAP = new int[AkkhaAttackSprite.values().length];
        try {
            SWITCH_MAP[AkkhaAttackSprite.DEATH.ordinal()] = constants[0];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SWITCH_MAP[AkkhaAttackSprite.FIRE.ordinal()] = constants[1];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SWITCH_MAP[AkkhaAttackSprite.AIR.ordinal()] = constants[2];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SWITCH_MAP[AkkhaAttackSprite.LIGHTNING.ordinal()] = constants[3];
        } catch (NoSuchFieldError ignored) {
        }
    }
}
