/*
 * Drives the golem straight at a target within 16 blocks, hitting living things it passes through.
 * start marks the skill as used and flags the melee goal busy. It then either hands off to a
 * backstep from BaseChargeGoal or calls begin at once. After a backstep, tick picks up
 * pendingChargeTarget and calls begin. Each later tick moves the golem one step along the fixed
 * horizontal direction and damages nearby targets, until canContinueCharge ends the goal by
 * distance, time or a block.
 */
package dev.valvalia.modulargolems.compat.materials.create.modifier;

import com.simibubi.create.AllSoundEvents;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BaseChargeGoal;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;
import dev.valvalia.modulargolems.util.GolemCombatHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;
import dev.valvalia.modulargolems.util.SkillSound;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class BigRigChargeAttackGoal extends BaseChargeGoal {

	public static final String KEY_ACTIVE = "WindRushCharging";
	public static final int MAX_TICKS = 60;
	public static final int COOLDOWN = 200;
	public static final double RANGE = 16;

	private final AbstractGolemEntity<?, ?> golem;

	private Vec3 start;
	private Vec3 dir;
	private double total;
	private int ticks;
	private boolean blocked;

	public BigRigChargeAttackGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
		super(mod, lv);
		this.golem = golem;
		this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	/**
	 * meleeGoal.busy doubles as the charging flag, which BigRigChargeModifier reads to scale the
	 * damage the golem takes.
	 */
	public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
		return golem.meleeGoal != null && golem.meleeGoal.busy;
	}

	private void setBusy(boolean busy) {
		if (golem.meleeGoal != null) golem.meleeGoal.busy = busy;
	}

	@Override
	public boolean canUse() {
		return canUseCharge(golem, findTarget(), 0, RANGE);
	}

	@Override
	public void start() {
		var target = findTarget();
		if (target == null) {
			// With no target, blocked is set so canContinueCharge can end the goal without moving.
			blocked = true;
			return;
		}
		ticks = 0;
		blocked = false;
		golem.getNavigation().stop();
		setBusy(true);
		markUsed(golem);
		if (startBackstep(golem, target)) return;
		begin(target);
	}

	/** 起步：定好冲锋方向与距离，播放起步粒子与音效，下 tick 开始移动。 */
	private void begin(LivingEntity target) {
		start = golem.position();
		// The Y component is zeroed, so the charge stays level even when the target is above or
		// below.
		dir = new Vec3(target.getX() - golem.getX(), 0, target.getZ() - golem.getZ()).normalize();
		// The charge runs 2 blocks past the target's current position so that it passes through
		// the target. Example: a target 5 blocks away gives a run of 7.
		total = golem.distanceTo(target) + 2;
		ChargeHelper.spawnChargeParticles(golem, dir, ParticleTypes.CLOUD, true);
		SkillSound.playCharge(golem, AllSoundEvents.WHISTLE_TRAIN.getMainEvent(), 1f, 0.9f + golem.getRandom().nextFloat() * 0.2f);
	}

	@Override
	public boolean canContinueToUse() {
		return canContinueCharge(golem, start, total, ticks, MAX_TICKS, blocked);
	}

	@Override
	public void stop() {
		finishCharge(golem, KEY_ACTIVE);
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		if (tickBackstep()) return;
		// 预备后步结束：此刻才锁定真正的冲锋目标并起步，下 tick 开始移动
		if (pendingChargeTarget != null) {
			var t = pendingChargeTarget;
			pendingChargeTarget = null;
			ticks = 0;
			setBusy(true);
			begin(t);
			return;
		}
		ticks++;
		// Trail particles spawn every third tick (ticks 3, 6, 9, …).
		if (ticks % 3 == 0) ChargeHelper.spawnChargeParticles(golem, dir, ParticleTypes.CLOUD, true);
		if (!ChargeHelper.moveOneTick(golem, dir)) {
			blocked = true;
			return;
		}
		float atk = (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE);
		float size = (float) golem.getAttributeValue(GolemTypes.GOLEM_SIZE.holder());
		float speed = (float) golem.getAttributeValue(Attributes.MOVEMENT_SPEED);
		// Example: attack 20, size 1 and speed 0.25 give 5 damage per hit.
		float dmg = atk * size * speed;
		var aabb = golem.getBoundingBox().inflate(0.5);
		// The box is checked every tick, so an entity that stays in it can be hit on several
		// ticks. An entity is pushed along the charge direction only when meleeHit reports a hit.
		for (var e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			boolean chargeHit = GolemCombatHelper.meleeHit(golem, e, golem.damageSources().mobAttack(golem), dmg);
			if (chargeHit) ChargeHelper.pushChargeTarget(golem, e, dir);
		}
	}

	private LivingEntity findTarget() {
		return ChargeHelper.findChargeTarget(golem, RANGE);
	}

}
