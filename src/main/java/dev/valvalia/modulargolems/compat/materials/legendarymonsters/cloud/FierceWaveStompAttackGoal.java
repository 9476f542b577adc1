/*
 * A two-stomp ground attack, usable only in the cloud final form while the golem stands on the
 * ground. performAttack turns the golem to face the target and starts a cast. tick then counts
 * cast ticks and fires a narrower fan of waves at tick 25 and a wider one at tick 41, then ends
 * the cast at tick 56. Each stomp spawns waves on the server and broadcasts an entity event that
 * the modifier turns into client particles.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.cloud;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;
import dev.valvalia.modulargolems.util.SkillSound;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class FierceWaveStompAttackGoal extends BaseRangedAttackGoal {

	/**
	 * True from performAttack until TOTAL_TICKS is reached, the target is lost or the goal stops;
	 * it keeps the goal running past the base class's own checks.
	 */
	private boolean casting;
	private int castTicks;
	/**
	 * Yaw locked when the cast starts; both stomps aim their fans along it even if the golem turns
	 * later.
	 */
	private float castYaw;

	public FierceWaveStompAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(FierceWaveStompModifier.COOLDOWN, FierceWaveStompModifier.MIN_RANGE, FierceWaveStompModifier.MAX_RANGE, golem, lv);
	}

	@Override
	public boolean canUse() {
		return LMArmorHelper.cloudFinalForm(golem) && golem.onGround() && super.canUse();
	}

	@Override
	public void start() {
		super.start();
		casting = false;
		castTicks = 0;
	}

	@Override
	public boolean canContinueToUse() {
		// A running cast holds the goal active even when the base conditions would end it.
		return casting || super.canContinueToUse();
	}

	@Override
	public void stop() {
		super.stop();
		casting = false;
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		if (this.casting) {
			LivingEntity target = golem.getTarget();
			// Losing the target or removal of the golem cancels any stomp that has not fired yet.
			if (target == null || golem.isRemoved()) {
				casting = false;
			} else {
				castTicks++;
				// The first stomp fires 7 waves 30 degrees apart with a y argument of -1, and the
				// second fires 9 waves 20 degrees apart at 0.15; each fires only on its exact
				// tick.
				if (castTicks == FierceWaveStompModifier.STOMP_1_TICK)
					stomp(FierceWaveStompModifier.WAVES_1, FierceWaveStompModifier.STEP_1, -1);
				if (castTicks == FierceWaveStompModifier.STOMP_2_TICK)
					stomp(FierceWaveStompModifier.WAVES_2, FierceWaveStompModifier.STEP_2, FierceWaveStompModifier.Y_OFFSET_2);
				if (castTicks >= FierceWaveStompModifier.TOTAL_TICKS) casting = false;
			}
		}
		// The base tick runs after the cast step, so a cast that ends this tick is already cleared
		// when the base logic runs.
		super.tick();
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		// Returning false during a cast keeps a new attack from restarting the timeline.
		if (this.casting) return false;
		float yaw = (float) (Mth.atan2(-(target.getX() - golem.getX()), target.getZ() - golem.getZ()) * (180f / (float) Math.PI));
		this.castYaw = yaw;
		golem.setYRot(yaw);
		golem.yBodyRot = yaw;
		golem.yHeadRot = yaw;
		castTicks = 0;
		this.casting = true;
		return true;
	}

	private void stomp(int waves, float angleStep, double y) {
		// Waves and the event broadcast happen only on the server; clients react through
		// handleEvent.
		if (golem.level().isClientSide) return;
		SkillSound.playQuakeOnly(golem, SoundEvents.DRAGON_FIREBALL_EXPLODE, 3f, 1f);

		LMProxy.spawnCloudGolemWaves(golem, waves, angleStep,
				FierceWaveStompModifier.WAVE_DAMAGE, FierceWaveStompModifier.WAVE_LIFE,
				y, golem.getX(), golem.getZ(), this.castYaw);

		// clientside effects: ground ring + smash particles
		golem.level().broadcastEntityEvent(golem, FierceWaveStompModifier.EVENT_STOMP);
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
