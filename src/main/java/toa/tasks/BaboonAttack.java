package toa.tasks;

import net.runelite.api.Actor;
import net.runelite.api.Prayer;

final class BaboonAttack {
    private final Actor baboon;
    private final Prayer style;

    public BaboonAttack(final Actor baboon, final Prayer style) {
        this.baboon = baboon;
        this.style = style;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $baboon = this.getBaboon();
        result = result * PRIME + ($baboon == null ? 43 : $baboon.hashCode());
        final Object $style = this.getStyle();
        result = result * PRIME + ($style == null ? 43 : $style.hashCode());
        return result;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof BaboonAttack)) return false;
        final BaboonAttack other = (BaboonAttack) o;
        final Object this$baboon = this.getBaboon(), other$baboon = other.getBaboon();
        if (this$baboon == null ? other$baboon != null : !this$baboon.equals(other$baboon)) return false;
        final Object this$style = this.getStyle(), other$style = other.getStyle();
        if (this$style == null ? other$style != null : !this$style.equals(other$style)) return false;
        return true;
    }

    @Override
    public String toString() {
        return "BabboonPrayerHandler.BaboonAttack(baboon=" + this.getBaboon() + ", style=" + this.getStyle() + ")";
    }

    public Actor getBaboon() {
        return this.baboon;
    }

    public Prayer getStyle() {
        return this.style;
    }
}
