/*
 * Holds the numbers and geometry for the golem's head-slot beam modifier. Damage, radius, range
 * and force are read from common config on each call. Its static methods give the beam's origin,
 * its block-clipped end and a sight test for AtomicBreathGoal. The modifier registers that goal at
 * priority 5, updates the beam sound on each client tick and builds a tooltip naming the
 * Irradiated effect.
 */
package dev.valvalia.modulargolems.compat.materials.alexscaves.modifier;

import com.github.alexmodguy.alexscaves.server.potion.ACEffectRegistry;

import dev.valvalia.modulargolems.compat.materials.alexscaves.client.AtomicBeamSound;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.common.GolemFlags;
import dev.valvalia.modulargolems.content.entity.impl.GolemBeamSource;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.init.data.MGConfig;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.SharedConstants;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.StringUtil;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class AtomicBreathModifier extends GolemModifier {

	/** 沿光束结算伤害点的前移距离 */
	public static final float STEP = 7.5f;
	/** 沿光束逐段结算的步长 */
	public static final float WALK_STEP = 5f;
	/**
	 * Ticks between damage passes while a beam runs; the goal tests its tick count modulo this
	 * value.
	 */
	public static final int DAMAGE_INTERVAL = 3;
	/** 光束终点处的伤害半径 */
	public static final float END_RADIUS = 6f;
	/** 光束命中给目标叠加的 Irradiated 持续 (tick) */
	public static final int IRRADIATED_DURATION = 6000;
	/** 光束命中给目标叠加的 Irradiated 等级 (显示为 "辐射III") */
	public static final int IRRADIATED_AMPLIFIER = 2;

	public AtomicBreathModifier() {
		super(StatFilterType.HEAD, 1);
	}

	/**
	 * Each getter reads config on every call, so changes reach the very next damage pass.
	 */
	public static double damage(int lv) {
		return MGConfig.COMMON.atomicBeamDamage.get();
	}

	public static double radius() {
		return MGConfig.COMMON.atomicBeamRadius.get();
	}

	public static double range() {
		return MGConfig.COMMON.atomicBeamRange.get();
	}

	public static double force() {
		return MGConfig.COMMON.atomicBeamForce.get();
	}

	public static Vec3 shootFrom(AbstractGolemEntity<?, ?> golem) {
		return golem.getBeamOrigin();
	}

	public static Vec3 beamEnd(AbstractGolemEntity<?, ?> golem) {
		var from = shootFrom(golem);
		// Normalizing before scaling puts the unclipped end exactly range blocks out. The clip
		// then stops at the first block collider and ignores fluids, so a range of 20 with a wall
		// 8 blocks ahead ends 8 blocks out.
		var to = from.add(GolemBeamSource.lookVector(golem, 0f).normalize().scale(range()));
		var result = golem.level().clip(new ClipContext(from, to,
				ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, golem));
		return result.getLocation();
	}

	/** 带 SEE_THROUGH 标记时无视阻挡。 */
	public static boolean canSee(AbstractGolemEntity<?, ?> golem, Vec3 center, Vec3 target) {
		if (golem.hasFlag(GolemFlags.SEE_THROUGH)) return true;
		// Without the flag, the target is visible only if the ray from the sample point hits no
		// block collider. Fluids never block.
		return golem.level().clip(new ClipContext(center, target,
				ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, golem)).getType()
				== HitResult.Type.MISS;
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		// Added at priority 5 and named after this modifier's description id.
		addGoal.accept(5, new AtomicBreathGoal(entity, lv).withName(getDescriptionId()));
	}

	@Override
	public void onClientTick(AbstractGolemEntity<?, ?> golem, int level) {
		AtomicBeamSound.update(golem);
	}

	@Override
	public List<MutableComponent> getDetail(int lv) {
		var val = Component.translatable(ACEffectRegistry.IRRADIATED.get().getDescriptionId());
		// The effect name is wrapped first with the amplifier's potency text, then with the
		// formatted duration: 6000 ticks at 20 per second is five minutes.
		val = Component.translatable("potion.withAmplifier", val,
				Component.translatable("potion.potency." + IRRADIATED_AMPLIFIER));
		val = Component.translatable("potion.withDuration", val,
				Component.literal(StringUtil.formatTickDuration(IRRADIATED_DURATION, SharedConstants.TICKS_PER_SECOND)));
		val = val.withStyle(ChatFormatting.RED);
		// The red effect text is passed into the green description line as its argument.
		return List.of(Component.translatable(getDescriptionId() + ".desc", val)
				.withStyle(ChatFormatting.GREEN));
	}
}
