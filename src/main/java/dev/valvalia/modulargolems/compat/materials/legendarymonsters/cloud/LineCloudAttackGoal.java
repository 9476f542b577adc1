/*
 * A first-phase cloud skill that drops a line of clouds outward from the golem toward where the
 * target stood when the cast began. Every 2 ticks dropOne spawns a cloud above the lane and queues
 * a delayed hit at ground level. tickPending counts each queued hit down and settles it after 15
 * ticks. The goal stays active while casting or while hits are still pending, and start and stop
 * clear the queue.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.cloud;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;
import dev.valvalia.modulargolems.util.GolemCombatHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public class LineCloudAttackGoal extends BaseRangedAttackGoal {

	private static final int DROP_GAP = 2;
	private static final int FALL_TICKS = 15;

	/**
	 * A queued ground hit: the lane point at ground height, plus the ticks left before it settles.
	 */
	private record PendingDrop(double x, double y, double z, int ticksLeft) {
	}

	private final List<PendingDrop> pending = new ArrayList<>();

	private int castTicks;
	private int dropped;
	private boolean casting;

	/**
	 * Lane origin and unit XZ direction fixed at cast start, and the target's bounding-box top
	 * used to place the clouds.
	 */
	private double baseX, baseZ, dirX, dirZ, topY;

	public LineCloudAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(LineCloudModifier.cooldownFor(lv), 0, 24, golem, lv);
	}

	@Override
	public void start() {
		super.start();
		casting = false;
		dropped = 0;
		castTicks = 0;
		pending.clear();
	}

	@Override
	public void stop() {
		super.stop();
		casting = false;
		pending.clear();
	}

	@Override
	public boolean canContinueToUse() {
		// Queued hits keep the goal alive after the last cloud is dropped, so every hit still
		// lands unless stop clears the queue.
		return casting || !pending.isEmpty() || super.canContinueToUse();
	}

	@Override
	public void tick() {
		if (casting && !golem.isRemoved()) {
			castTicks++;
			// One cloud every DROP_GAP ticks, 11 in all: the last drop happens at castTicks 22.
			if (castTicks % DROP_GAP == 0) {
				dropOne();
				if (dropped >= 11) casting = false;
			}
		}
		tickPending();
		super.tick();
	}

	private void dropOne() {
		LivingEntity target = golem.getTarget();
		if (target == null) {
			casting = false;
			return;
		}

		// Drops step 1.5 blocks along the lane: the first is 1.5 out and the 11th is 1.5 + 10 *
		// 1.5 = 16.5 out.
		double dist = 1.5 + dropped * 1.5;
		double x = baseX + dirX * dist;
		double z = baseZ + dirZ * dist;

		// Clouds appear 2 blocks above the target's top as measured at cast start.
		double y = this.topY + 2.0;
		LMProxy.spawnCloudGolemCloud(x, y, z, this.golem.level());

		// The hit is placed at the top motion-blocking, non-leaf height of that column, not at the
		// cloud's height.
		double ground = golem.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x), Mth.floor(z));
		pending.add(new PendingDrop(x, ground, z, FALL_TICKS));
		dropped++;
	}

	private void tickPending() {
		if (pending.isEmpty()) return;
		Iterator<PendingDrop> it = pending.iterator();
		List<PendingDrop> keep = new ArrayList<>();
		while (it.hasNext()) {
			PendingDrop d = it.next();
			int left = d.ticksLeft() - 1;
			// Records are immutable, so surviving hits are rebuilt with one fewer tick and the
			// list is replaced; a hit added with 15 settles on its 15th tickPending call.
			if (left <= 0) settle(d);
			else keep.add(new PendingDrop(d.x(), d.y(), d.z(), left));
		}
		pending.clear();
		pending.addAll(keep);
	}

	private void settle(PendingDrop d) {
		float atk = GolemCombatHelper.getAttackDamage(golem);
		DamageSource src = golem.damageSources().mobAttack(golem);
		float mult = LMArmorHelper.cloudHelmetMult(golem);

		double r = 2.0;
		// The box is only a coarse query; the circle test below keeps entities within a horizontal
		// radius of 2.
		AABB box = new AABB(d.x() - r, d.y() - 1, d.z() - r, d.x() + r, d.y() + 3, d.z() + r);
		for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, box)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			if (e.distanceToSqr(d.x(), e.getY(), d.z()) > r * r) continue;
			// Each valid entity takes half the attack damage, scaled by the cloud helmet
			// multiplier.
			GolemCombatHelper.meleeHit(golem, e, src, atk * 0.5f * mult);
		}
	}

	@Override
	public boolean canUse() {
		return LMArmorHelper.cloudFirstPhaseSkill(golem) && super.canUse();
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		if (casting) return false;
		this.castTicks = 0;
		this.dropped = 0;
		// Lock the cast lane at cast START (target position then). Drops walk this
		// line outward regardless of how the target moves.
		this.casting = true;
		this.baseX = golem.getX();
		this.baseZ = golem.getZ();
		this.topY = target.getBoundingBox().maxY;
		// Unit XZ direction from golem toward target.
		double ldx = target.getX() - baseX;
		double ldz = target.getZ() - baseZ;
		double llen = Math.sqrt(ldx * ldx + ldz * ldz);
		// When the target is almost directly above or below the golem, there is no usable
		// horizontal direction, so the lane falls back to +X.
		if (llen < 1.0E-4) {
			dirX = 1;
			dirZ = 0;
		} else {
			dirX = ldx / llen;
			dirZ = ldz / llen;
		}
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
