package dev.valvalia.modulargolems.compat.materials.legendarymonsters.cloud;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.util.GolemCombatHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;
import dev.valvalia.modulargolems.util.SkillSound;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Cloud drop ranged attack: 7 concentric rings of clouds dropped around the golem, one ring every 3 ticks.
 * Only usable in the first phase. */
public class CloudDropAttackGoal extends BaseRangedAttackGoal {

	private static final int FALL_TICKS = 12; // 0.6s fall

	private record PendingDrop(double x, double y, double z, int ticksLeft) {}

	private final List<PendingDrop> pending = new ArrayList<>();
	private int castTicks, ringsDone;
	private boolean casting;
	private double centerX, centerZ;

	public CloudDropAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(200, 0, 16, golem, lv);
	}

	@Override
	public void start() {
		super.start();
		casting = false;
		castTicks = 0; ringsDone = 0;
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
		// casting keeps the goal running until all 7 rings have dropped, even after the parent
		// would stop.
		return casting || !pending.isEmpty() || super.canContinueToUse();
	}

	@Override
	public void tick() {
		// Spawn one ring every 3 ticks (0.15s apart) from the cast center → wave-like outward spread.
		if (casting && !golem.isRemoved()) {
			castTicks++;
			// Ring 0 drops at castTicks 3 and ring 6 at tick 21. casting clears after the seventh
			// ring.
			if (castTicks % 3 == 0) { dropRing(ringsDone); ringsDone++; if (ringsDone >= 7) casting = false; }
		}
		tickPending();
		super.tick();
	}

	/** Ring i: (6+3i) clouds evenly spread at radius (2.5+i). */
	private void dropRing(int ring) {
		// Ring 0 has 6 clouds at radius 2.5, and ring 6 has 24 clouds at radius 8.5. That is 105
		// clouds over the whole cast.
		int count = 6 + ring * 3;
		double radius = 2.5 + ring * 1.0;
		// 0.35x melee, scaled by the cloud helmet multiplier.
		int dmg = (int) Math.max(1, GolemCombatHelper.getAttackDamage(golem) * 0.35f
				* LMArmorHelper.cloudHelmetMult(golem));
		for (int i = 0; i < count; i++) {
			// The offset 2π/(count+1) differs for each ring, so clouds in neighbouring rings do
			// not line up radially.
			double ang = i * Math.PI * 2 / count + Math.PI * 2 / (count + 1); // offset so rings interleave
			double x = centerX + Math.cos(ang) * radius, z = centerZ + Math.sin(ang) * radius;
			// Drop from above this column's floor.
			Vec3 floor = EarthquakeHelper.findFloor(golem.level(),
					new Vec3(x, golem.getY(), z), 8);
			// If findFloor finds no floor, the golem's own Y is used.
			double ground = floor == null ? golem.getY() : floor.y;
			// Spawn 8 blocks above the floor.
			LMProxy.spawnCloudGolemCloud(golem, x, ground + 8, z, dmg, 2f);
		}
		if (ring == 0) SkillSound.playChargeOnly(golem, SoundEvents.ENCHANTMENT_TABLE_USE, 3, 0.769f);
	}

	/** Land drops whose delay elapsed: one AoE burst, then gone. */
	private void tickPending() {
		if (pending.isEmpty()) return;
		// Records are immutable, so the list is rebuilt with decremented copies. A drop with
		// ticksLeft 1 settles on the next call.
		List<PendingDrop> keep = new ArrayList<>();
		for (PendingDrop d : pending) {
			int left = d.ticksLeft() - 1;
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
		final double r = 2.0; // blast radius
		AABB box = new AABB(d.x() - r, d.y() - 1, d.z() - r, d.x() + r, d.y() + 3, d.z() + r);
		for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, box)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			// This horizontal check turns the box into a cylinder of radius 2, ignoring height
			// inside the box.
			if (e.distanceToSqr(d.x(), e.getY(), d.z()) > r * r) continue;
			GolemCombatHelper.meleeHit(golem, e, src, atk * 0.35f * mult);
		}
	}

	@Override
	public boolean canUse() {
		// Cloud drop only in the first phase.
		return LMArmorHelper.cloudFirstPhaseSkill(golem)
				&& super.canUse();
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		// Returning false while rings are still dropping prevents a second cast from resetting the
		// first.
		if (casting) return false; // one drop at a time
		castTicks = 0; ringsDone = 0; casting = true;
		// The center is fixed at cast time, so the rings stay put if the golem moves.
		centerX = golem.getX(); centerZ = golem.getZ();
		SkillSound.playChargeOnly(golem, SoundEvents.DRAGON_FIREBALL_EXPLODE, 1.5f, 0.9f);
		return true;
	}

	@Override protected BackstepHelper backstep() { return new BackstepHelper(golem, BackstepHelper.DEFAULT_DISTANCE, BackstepHelper.DEFAULT_HEIGHT); }

	@Override
	protected double getLeapRange() {
		return BackstepHelper.DEFAULT_LEAP_RANGE;
	}
}
