/*
 * Runs a golem's homing-missile volley. start gathers up to SHOT_COUNT targets within FAR_RANGE.
 * Each performAttack call then advances step, fires one missile on the scheduled steps and returns
 * true once the volley ends. stop resets step and clears the list, so the next volley starts
 * fresh.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.compat.materials.cataclysm.CataCompatRegistry;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.metalgolem.MetalGolemPartType;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class HarbingerHomingMissileAttackGoal extends BaseRangedAttackGoal {

	/** Volley step counter: shots at steps 1, 5, 9; Lv2 adds a second volley at steps 21, 25, 29. */
	private int step = -1;
	private final List<LivingEntity> targets = new ArrayList<>();
	private static final int SHOT_COUNT = 3;
	private static final int FAR_RANGE = 35;

	public HarbingerHomingMissileAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(100, 0, FAR_RANGE, golem, lv);
	}

	@Override
	public void start() {
		super.start();
		collectTargets(golem.getTarget());
	}

	@Override
	public void stop() {
		super.stop();
		step = -1;
		targets.clear();
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		// A reset step of -1 becomes 0 here, so the first call lands on step 1 and fires shot 0.
		if (step < 0) step = 0;
		step++;
		int shot = -1;
		if (step == 1 || step == 5 || step == 9) {
			// Maps steps 1, 5 and 9 to shot indices 0, 1 and 2; the second volley maps 21, 25 and
			// 29 the same way.
			shot = (step - 1) / 4;
		} else if (lv >= 2 && (step == 21 || step == 25 || step == 29)) {
			shot = (step - 21) / 4;
		} else if (step >= (lv >= 2 ? 30 : 10)) {
			step = -1;
			return true;
		}
		if (shot >= 0) {
			fireOne(pick(shot), shot);
		}
		return false;
	}

	private LivingEntity pick(int shot) {
		if (targets.isEmpty()) collectTargets(golem.getTarget());
		if (targets.isEmpty()) return golem.getTarget();
		// The shot index wraps over the gathered targets, so with two targets shot 2 goes back to
		// the first.
		return GolemTargetUtil.resolve(golem, targets.get(shot % targets.size()));
	}

	private void collectTargets(LivingEntity main) {
		GolemTargetUtil.collect(golem, main, FAR_RANGE, SHOT_COUNT, targets);
	}

	private void fireOne(LivingEntity target, int j) {
		float w = 0.4f * golem.getBbWidth();
		// Each later shot launches 0.05 higher, so missiles from the same side don't spawn at one
		// point.
		float y = 0.6f * golem.getEyeHeight() + j * 0.05f;
		if (golem.getType() == GolemTypes.ENTITY_GOLEM.get()) {
			boolean left = golem.getMaterials().get(MetalGolemPartType.LEFT.ordinal())
					.modifiers().containsKey(CataCompatRegistry.HARBINGER_MISSILE.get());
			boolean right = golem.getMaterials().get(MetalGolemPartType.RIGHT.ordinal())
					.modifiers().containsKey(CataCompatRegistry.HARBINGER_MISSILE.get());
			if (left && right) {
				// alternate arm offsets across the launches; use the single side if only one arm carries the modifier
				addMissile(target, y, j % 2 == 0 ? -w : w);
			} else if (left) {
				addMissile(target, y, -w);
			} else if (right) {
				addMissile(target, y, w);
			}
		} else {
			// Golems of other types alternate sides: shots 0 and 2 use the left offset and shot 1
			// the right.
			addMissile(target, y, j % 2 == 0 ? -w : w);
		}
	}

	private void addMissile(LivingEntity target, float y, float r) {
		// Turns the lateral offset r by the body yaw, so at yaw 0 it lies along x and at 90
		// degrees along z.
		GolemCataProxy.addMissile(golem, target, golem.position().add(
				r * Math.cos(golem.yBodyRot * Mth.DEG_TO_RAD), y,
				r * Math.sin(golem.yBodyRot * Mth.DEG_TO_RAD)));
	}

	@Override
	protected BackstepHelper backstep() {
		return new BackstepHelper(golem, BackstepHelper.DEFAULT_DISTANCE, BackstepHelper.DEFAULT_HEIGHT);
	}

	@Override
	protected double getLeapRange() {
		return BackstepHelper.DEFAULT_LEAP_RANGE;
	}
}
