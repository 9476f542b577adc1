/*
 * Paladin roll-slash golem modifier. It registers PaladinRollSlashAttackGoal for AI-driven charges
 * and, as a ChargeHelper.Modifier, supplies performCharge and tickCharge for charges run through a
 * ChargeHelper.Instance. Those two share state through the golem's persistent data: performCharge
 * stores the cast yaw and zeroes a tick counter, and tickCharge advances that counter to time
 * pillars and slashes on the same schedule as the goal.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.paladin;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.content.core.IGolemPart;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class PaladinRollSlashModifier extends GolemModifier implements ChargeHelper.Modifier {

	/**
	 * getCooldown returns this for every level.
	 */
	public static final int COOLDOWN = 200;
	/**
	 * Range bounds read by PaladinRollSlashAttackGoal when it looks for and accepts a charge
	 * target.
	 */
	public static final int MAX_RANGE = 16;
	public static final int MIN_RANGE = 0;
	public static final float SPIN_SPEED = 40F;
	private static final int SLASH1_TICK = 10;
	private static final int SLASH2_TICK = 24;
	private static final int PILLAR_INTERVAL = 3;
	private static final String KEY_TICK = "paladinRollRiddenTicks";
	private static final String KEY_CAST = "paladinRollRiddenYaw";

	public PaladinRollSlashModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) {
		return COOLDOWN;
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		// The goal is added at priority 1.
		addGoal.accept(1, new PaladinRollSlashAttackGoal(entity, lv, this));
	}

	@Override
	public void performCharge(ChargeHelper.Instance ins) {
		AbstractGolemEntity<? extends AbstractGolemEntity<?, ? extends IGolemPart<?>>, ? extends IGolemPart<?>> golem = ins.owner();
		LMProxy.paladinRollStart(golem);
		var look = golem.getLookAngle();
		var dir = new Vec3(look.x, 0, look.z);
		// A near-vertical look has almost no horizontal part, so +Z is used instead, giving
		// normalize a nonzero vector.
		if (dir.lengthSqr() < 1e-8) dir = new Vec3(0, 0, 1);
		ChargeHelper.spawnChargeParticles(golem, dir.normalize(), ParticleTypes.SOUL);
		// Yaw uses the same formula as the goal, but it comes from the raw look vector, not the
		// fallback heading.
		float castYaw = (float) (Mth.atan2(-look.x, look.z) * Mth.RAD_TO_DEG);
		golem.getPersistentData().putFloat(KEY_CAST, castYaw);
		golem.getPersistentData().putInt(KEY_TICK, 0);
	}

	@Override
	public void tickCharge(ChargeHelper.Instance ins) {
		AbstractGolemEntity<? extends AbstractGolemEntity<?, ? extends IGolemPart<?>>, ? extends IGolemPart<?>> golem = ins.owner();
		// Only the server advances the counter and triggers effects.
		if (golem.level().isClientSide()) return;
		int t = golem.getPersistentData().getInt(KEY_TICK) + 1;
		golem.getPersistentData().putInt(KEY_TICK, t);
		float castYaw = golem.getPersistentData().getFloat(KEY_CAST);
		// The counter rises by one per call, so pillars fire on ticks 3, 6, 9 and so on, and
		// slashes fire exactly on ticks 10 and 24.
		if (t % PILLAR_INTERVAL == 0) LMProxy.paladinRollPillar(golem, ins.lv(), castYaw);
		if (t == SLASH1_TICK || t == SLASH2_TICK) LMProxy.paladinRollSlash(golem, ins.lv());
	}

	@Override
	public List<MutableComponent> getDetail(int v) {
		// Tooltip line showing the charge reduction value in green.
		return List.of(Component.translatable(this.getDescriptionId() + ".desc",
				ChargeHelper.chargeReduction()).withStyle(ChatFormatting.GREEN));
	}

}
