/*
 * A golem modifier that adds the two-stomp wave attack goal and holds its timing, wave and event
 * constants. On the server, while the golem wears the cloud chest piece, it steers electricity
 * waves owned by this golem on each AI step. On the client it answers the stomp entity event with
 * floor particles, a growing ring and smash particles.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.cloud;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorEffects;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;

import java.util.List;
import java.util.function.BiConsumer;

import net.miauczel.legendary_monsters.Particle.custom.Circle;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.ElectricityEntity;
import net.miauczel.legendary_monsters.util.ParticleUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.state.BlockState;

// Two stomps, each launching a fan of waves along the cast yaw.
public class FierceWaveStompModifier extends GolemModifier {

	public static final int COOLDOWN = 200;   // 10s
	public static final int MAX_RANGE = 12;
	public static final int MIN_RANGE = 0;

	/**
	 * The cast timeline runs from tick 25 (first stomp) and tick 41 (second stomp) to tick 56,
	 * when the cast ends; all three are counted from the attack start.
	 */
	public static final int STOMP_1_TICK = 25;   // first stomp
	public static final int WAVES_1 = 7;
	public static final float STEP_1 = 30f;
	public static final int STOMP_2_TICK = 41;   // second stomp
	public static final int WAVES_2 = 9;
	public static final float STEP_2 = 20f;
	public static final double Y_OFFSET_2 = 0.15;
	/**
	 * Wave damage is a fixed value, independent of the golem's attack stat.
	 */
	public static final float WAVE_DAMAGE = 7.0f;
	public static final float WAVE_LIFE = 45f;
	public static final int TOTAL_TICKS = 56;

	/**
	 * Must match between the broadcast in the attack goal and the check in handleEvent.
	 */
	public static final byte EVENT_STOMP = 90;

	public FierceWaveStompModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> golem, int lv, BiConsumer<Integer, Goal> adder) {
		// Registered at goal priority 5 and named after this modifier's description id.
		adder.accept(5, new FierceWaveStompAttackGoal(golem, lv).withName(getDescriptionId()));
	}

	@Override
	public List<MutableComponent> getDetail(int v) {
		// The description gets a literal aqua "2", followed by the second-phase gate line.
		return List.of(
				Component.translatable(getDescriptionId() + ".desc",
						Component.literal("2").withStyle(ChatFormatting.AQUA)
				).withStyle(ChatFormatting.GREEN),
				LMArmorHelper.phaseTwoGate().withStyle(ChatFormatting.GREEN)
		);
	}

	@Override
	public void onAiStep(AbstractGolemEntity<?, ?> golem, int level) {
		if (golem.level().isClientSide()) return;
		// Own waves are only steered with the cloud chest piece.
		if (!LMArmorHelper.cloudChest(golem)) return;
		// Only electricity entities whose owner is this golem are steered.
		LMArmorEffects.steerWaves(golem, ElectricityEntity.class,
				e -> e.getOwner() == golem);
	}

	// Client effect for the stomp: block particles at the floor, a growing ring
	// and smash particles.
	@Override
	public void handleEvent(AbstractGolemEntity<?, ?> golem, int level, byte id) {
		if (id != EVENT_STOMP) return;
		if (!golem.level().isClientSide) return;

		// Looks for a floor near the golem, searching up to 8; if none is found, the effects play
		// at the golem's own position.
		var at = EarthquakeHelper.findFloor(golem.level(), golem.position(), 8);
		if (at == null) at = golem.position();
		double x = at.x;
		double y = at.y;
		double z = at.z;
		// The block half a block under the floor point supplies the particle texture.
		BlockState block = golem.level().getBlockState(BlockPos.containing(x, y - 0.5, z));
		var option = new BlockParticleOption(ParticleTypes.BLOCK, block);
		// i is used as radians, so the 360 particles land at scattered angles on a unit circle
		// around the floor point, each moving outward at 0.25 times its offset.
		for (int i = 0; i < 360; ++i)
			golem.level().addParticle(option, x + Math.cos(i), y, z + Math.sin(i), Math.cos(i) * 0.25, 0, Math.sin(i) * 0.25);
		golem.level().addParticle(new Circle.RingData(0, (float) Math.PI / 2, 30,
				1, 1, 1, 1, 20, false, Circle.EnumRingBehavior.GROW), x, y + 0.1, z, 0, 0, 0);
		ParticleUtils.controlledSmashParticles(golem, 2f, 0, 0, 0.5f, 1f);
	}
}
