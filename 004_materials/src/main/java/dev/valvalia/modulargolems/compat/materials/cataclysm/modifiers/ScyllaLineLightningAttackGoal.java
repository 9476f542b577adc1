package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Scylla ranged attack: a line of 5 lightning storms, 2 blocks apart, centred on the target's
 * predicted position and perpendicular to the golem's direction towards it. At lv 2 the volley
 * repeats 10 ticks later.
 */
public class ScyllaLineLightningAttackGoal extends BaseRangedAttackGoal {
	/**
	 * Offsets run from -(COUNT/2) to COUNT/2 with integer division: 5 gives storms at -4, -2, 0, 2
	 * and 4 blocks. An even COUNT would place COUNT+1 storms.
	 */
	private static final int COUNT = 5;
	private static final int SPACING = 2;
	/** Ticks of the target's current motion used to predict where the line is centred. */
	private static final int LEAD = 10;
	/** Ticks between the first volley and the lv2 repeat. */
	private static final int REPEAT_DELAY = 10;

	/** Countdown to the repeat volley; -1 = no volley pending. */
	private int delay = -1;

	public ScyllaLineLightningAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(100, 0, 30, golem, lv);
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		// A negative delay means no repeat is pending, so this call fires the first volley.
		if (delay < 0) {
			fire(target);
			if (lv < 2) return true; // arm the cooldown right away
			delay = REPEAT_DELAY; // repeat volley scheduled
			return false;
		}
		// Counts down once per call: with REPEAT_DELAY 10, the repeat fires on the 10th call after
		// the first volley.
		delay--;
		if (delay > 0) return false; // repeat not due yet
		// If the target fails these checks, the repeat is skipped but the cooldown is still armed.
		if (target.m_6084_() && golem.m_6779_(target)) {
			fire(target);
		}
		delay = -1;
		return true; // repeat done - arm cooldown
	}

	private void fire(LivingEntity target) {
		// line perpendicular to the golem -> predicted position direction, centred on the predicted
		// position; falls back to the golem -> target direction when that is degenerate
		var px = target.m_20185_() + target.m_20184_().f_82479_ * LEAD;
		var pz = target.m_20189_() + target.m_20184_().f_82481_ * LEAD;
		var dx = px - golem.m_20185_();
		var dz = pz - golem.m_20189_();
		// (-dz, dx) is (dx, dz) turned 90 degrees in the horizontal plane, so the line crosses the
		// golem's line of sight.
		var dir = new Vec3(-dz, 0, dx);
		// Near-zero length means the predicted point is level with the golem in x and z. The
		// actual target position is tried next, then the x axis.
		if (dir.m_82556_() < 1e-6) {
			dx = target.m_20185_() - golem.m_20185_();
			dz = target.m_20189_() - golem.m_20189_();
			dir = new Vec3(-dz, 0, dx);
		}
		if (dir.m_82556_() < 1e-6) dir = new Vec3(1, 0, 0);
		dir = dir.m_82541_();
		// search each floor downward from the higher of the target and the golem
		var top = Math.max(target.m_20186_(), golem.m_20186_());
		for (var i = -(COUNT / 2); i <= COUNT / 2; i++) {
			var fx = px + dir.f_82479_ * SPACING * i;
			var fz = pz + dir.f_82481_ * SPACING * i;
			var floor = findFloor(golem.m_9236_(), fx, fz, top, 16.0);
			if (floor != null) {
				GolemCataProxy.lightningStorm(golem, fx, floor.f_82480_, fz, 2F);
			}
		}
	}

	@Nullable
	private static Vec3 findFloor(Level level, double x, double z, double maxY, double diff) {
		var pos = BlockPos.m_274561_(x, maxY, z);
		var minY = maxY - diff;
		var h = 0d;
		while (true) {
			var below = pos.m_7495_();
			var state = level.m_8055_(below);
			if (state.m_60783_(level, below, Direction.UP)) {
				if (!level.m_46859_(pos)) {
					var shape = level.m_8055_(pos).m_60812_(level, pos);
					if (!shape.m_83281_()) {
						h = shape.m_83297_(Direction.Axis.Y);
					}
				}
				return new Vec3(x, pos.m_123342_() + h, z);
			}
			pos = pos.m_7495_();
			if (pos.m_123342_() < minY) return null;
		}
	}

	@Override
	public void m_8041_() {
		super.m_8041_();
		// Drops a pending repeat, so the next run starts with a first volley.
		delay = -1;
	}

	@Override
	protected BackstepHelper backstep() {
		return new BackstepHelper(golem, 16, 1);
	}

	@Override
	protected double getLeapRange() {
		return 8;
	}
}
