package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Line lightning cast of the final form: two lightning rows aimed ahead of the target's
 * movement, on the first tick and on tick 29, with lightning around the golem in between.
 */
public class ScyllaLineLightningAttackGoal extends BaseRangedAttackGoal {

	private static final int SPARK_INTERVAL = 2;
	/**
	 * Offsets run from -(COUNT/2) to COUNT/2 with integer division: 5 gives storms at -4, -2, 0, 2
	 * and 4 blocks. An even COUNT would place COUNT+1 storms.
	 */
	private static final int COUNT = 5;
	private static final int SPACING = 2;
	/** Ticks of the target's current motion used to predict where the line is centred. */
	private static final int LEAD = 10;

	private LivingEntity castTarget;
	private int castTicks;
	private boolean casting;
	private Vec3 prevPos;
	private LivingEntity lastFireTarget;

	public ScyllaLineLightningAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		// Cooldown depends on level; range is 0 to 30.
		super(ScyllaLineLightningModifier.cooldownFor(lv), 0, 30,
				golem, lv);
	}

	@Override
	public boolean canUse() {
		return CataArmorHelper.stormFinalForm(golem) && super.canUse();
	}

	@Override
	public void start() {
		super.start();
		casting = false;
		castTarget = null;
		castTicks = 0;
		prevPos = null;
		lastFireTarget = null;
	}

	@Override
	public void stop() {
		super.stop();
		casting = false;
		castTarget = null;
		prevPos = null;
		lastFireTarget = null;
	}

	@Override
	public boolean canContinueToUse() {
		return casting || super.canContinueToUse();
	}

	@Override
	public void tick() {
		// Timeline: rows on ticks 1 and 29, feet lightning on even ticks 24 to 52 (15 strikes),
		// end at tick 55.
		if (casting) {
			if (golem.isRemoved()) {
				casting = false;
				castTarget = null;
			} else {
				castTicks++;
				// Lightning at the golem's feet every other tick in the later part of the cast.
				if (castTicks >= 24 && castTicks < 54 && castTicks % SPARK_INTERVAL == 0) {
					GolemCataProxy.scyllaThunderCloudLightning(golem, golem.getX(), golem.getY() + 0.1, golem.getZ());
				}
				// The two rows: on the first tick and on tick 29.
				if (castTicks == 1 || castTicks == 29) {
					LivingEntity target = acquireTarget();
					if (target != null) {
						fire(target);
					}
				}
				// The cast ends on tick 55, after the last lightning on 52.
				if (castTicks > 54) { casting = false; castTarget = null; }
			}
		}
		super.tick();
	}

	/** The golem's current living target, falling back to the target the cast started on. */
	private LivingEntity acquireTarget() {
		LivingEntity current = golem.getTarget();
		// A live current target replaces castTarget, so later fallbacks use the most recent
		// target.
		if (current != null && current.isAlive() && !current.isRemoved()) {
			castTarget = current;
			return current;
		}
		// May return null or a target that has since died; fire() only runs on a non-null result.
		return castTarget;
	}

	/** One row, aimed ahead of the target by its movement since the previous row. */
	private void fire(LivingEntity target) {
		GolemCataProxy.scyllaLineLightningSound(golem);
		GolemCataProxy.scyllaLightningSelfRing(golem);
		double vx = 0, vz = 0;
		// Lead is used only when the same target was hit by the previous row; the first row and a
		// switched target get no lead.
		if (prevPos != null && target == lastFireTarget) {
			int dt = Math.max(1, castTicks - 1);
			// The velocity is the target's displacement per tick between the rows on tick 1 and this one.
			vx = (target.getX() - prevPos.x) / dt;
			vz = (target.getZ() - prevPos.z) / dt;
		}
		prevPos = target.position();
		lastFireTarget = target;
		// A target that moved 28 blocks on X between rows has the second row aimed 13 blocks
		// further along X.
		double px = target.getX() + vx * 13.0;
		double pz = target.getZ() + vz * 13.0;
		GolemCataProxy.scyllaLineLightningRow(golem, px, pz, target.getYRot());
		GolemCataProxy.scyllaLightningExplosion(golem, golem.getX(), golem.getY(), golem.getZ());
		fireStorms(target);
	}

	/** A line of lightning storms across the target's predicted position, each on the floor below it. */
	private void fireStorms(LivingEntity target) {
		// line perpendicular to the golem -> predicted position direction, centred on the predicted
		// position; falls back to the golem -> target direction when that is degenerate
		var px = target.getX() + target.getDeltaMovement().x * LEAD;
		var pz = target.getZ() + target.getDeltaMovement().z * LEAD;
		var dx = px - golem.getX();
		var dz = pz - golem.getZ();
		// (-dz, dx) is (dx, dz) turned 90 degrees in the horizontal plane, so the line crosses the
		// golem's line of sight.
		var dir = new Vec3(-dz, 0, dx);
		// Near-zero length means the predicted point is level with the golem in x and z. The
		// actual target position is tried next, then the x axis.
		if (dir.lengthSqr() < 1e-6) {
			dx = target.getX() - golem.getX();
			dz = target.getZ() - golem.getZ();
			dir = new Vec3(-dz, 0, dx);
		}
		if (dir.lengthSqr() < 1e-6) dir = new Vec3(1, 0, 0);
		dir = dir.normalize();
		// search each floor downward from the higher of the target and the golem
		var top = Math.max(target.getY(), golem.getY());
		for (var i = -(COUNT / 2); i <= COUNT / 2; i++) {
			var fx = px + dir.x * SPACING * i;
			var fz = pz + dir.z * SPACING * i;
			var floor = findFloor(golem.level(), fx, fz, top, 16.0);
			if (floor != null) {
				GolemCataProxy.lightningStorm(golem, fx, floor.y, fz, 2F);
			}
		}
	}

	@Nullable
	private static Vec3 findFloor(Level level, double x, double z, double maxY, double diff) {
		var pos = BlockPos.containing(x, maxY, z);
		var minY = maxY - diff;
		var h = 0d;
		while (true) {
			var below = pos.below();
			var state = level.getBlockState(below);
			if (state.isFaceSturdy(level, below, Direction.UP)) {
				if (!level.isEmptyBlock(pos)) {
					var shape = level.getBlockState(pos).getCollisionShape(level, pos);
					if (!shape.isEmpty()) {
						h = shape.max(Direction.Axis.Y);
					}
				}
				return new Vec3(x, pos.getY() + h, z);
			}
			pos = pos.below();
			if (pos.getY() < minY) return null;
		}
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		if (casting) return false;
		castTarget = target;
		castTicks = 0;
		prevPos = null;
		lastFireTarget = null;
		casting = true;
		return true;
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
