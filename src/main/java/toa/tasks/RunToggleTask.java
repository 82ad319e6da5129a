package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Turning on run", priority = Integer.MAX_VALUE)
public class RunToggleTask extends Task {
	protected final SquireAutoTOA autoToa;

	public boolean run() {
		if (isNonZero(autoToa.isRunToggleDisabled() ? 1 : 0)) {
			return intConstants[0] != 0;
		}
		if (!isGreaterThan(Movement.getRunEnergy(), intConstants[1]) || isNonZero(Movement.isRunEnabled() ? 1 : 0)) {
			return intConstants[0] != 0;
		}
		Movement.toggleRun();
		return intConstants[2] != 0;
	}

	@Inject
	public RunToggleTask(SquireAutoTOA autoToa) {
		this.autoToa = autoToa;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	private static boolean isGreaterThan(int left, int right) {
		return left > right;
	}

	private static int[] intConstants;

	static {
		initIntConstants();
	}

	private static void initIntConstants() {
		intConstants = new int[3];
		intConstants[0] = (0x46 ^ 0x65 ^ (0x56 ^ 0x28)) & (49 + 3 - -51 + 118 ^ 48 + 53 - 11 + 38 ^ -" ".length());
		intConstants[1] = 0x76 ^ 0x59 ^ (0x89 ^ 0xac);
		intConstants[2] = " ".length();
	}
}
