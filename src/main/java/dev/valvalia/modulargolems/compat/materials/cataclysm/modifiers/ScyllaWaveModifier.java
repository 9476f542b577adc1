/*
 * Gives a golem a timed parry that charges a counter-attack, with all state stored as longs and a
 * boolean in the entity's persistent NBT. A hit from an entity-sourced attack opens a block
 * window, and onAttacked keeps returning true for hits that arrive during the window. Once
 * onAiStep sees that the window has expired, it starts a cooldown and raises the ready flag, which
 * ScyllaWaveAttackGoal reads and clears. All of these steps run only on the server side.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.ICooldownSkill;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.ai.goal.Goal;

public class ScyllaWaveModifier extends GolemModifier implements ICooldownSkill {

	/**
	 * All durations are in game ticks, compared against level game time.
	 */
	public static final int BLOCK_DURATION = 40;
	public static final int PARRY_COOLDOWN = 160;
	private static final int PARRY_FX_COOLDOWN = 10;

	private static final String KEY_BLOCK_UNTIL = "ScyllaBlockUntil";
	private static final String KEY_COOLDOWN = "ScyllaParryCd";
	private static final String KEY_READY = "ScyllaWaveReady";
	private static final String KEY_FX_LAST = "ScyllaParryFx";

	public ScyllaWaveModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		addGoal.accept(1, new ScyllaWaveAttackGoal(entity).withName(this.getDescriptionId()));
	}

	@Override
	public boolean onAttacked(AbstractGolemEntity<?, ?> entity, DamageData.Attack event, int level) {
		if (entity.level().isClientSide()) return false;
		var src = event.getSource();
		// Hits with no causing entity, and damage that bypasses invulnerability, are never
		// parried.
		if (src.getEntity() == null) return false;
		if (src.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;

		var data = entity.getPersistentData();
		long time = entity.level().getGameTime();
		// Absent NBT keys read as 0, so a fresh golem has no cooldown and no open window.
		if (time < data.getLong(KEY_COOLDOWN)) return false;
		// Only the first hit opens the window, and later hits inside it do not extend it. Example:
		// a hit at tick 1000 sets the end to 1040, and a hit at 1020 leaves it at 1040.
		if (data.getLong(KEY_BLOCK_UNTIL) <= time) {
			data.putLong(KEY_BLOCK_UNTIL, time + BLOCK_DURATION);
		}
		// The sound and particles play at most once every 10 ticks, however many hits are parried.
		if (time - data.getLong(KEY_FX_LAST) >= PARRY_FX_COOLDOWN) {
			data.putLong(KEY_FX_LAST, time);
			entity.level().playSound(null, entity.getX(), entity.getY(), entity.getZ(),
					net.minecraft.sounds.SoundEvents.ZOMBIE_ATTACK_IRON_DOOR,
					net.minecraft.sounds.SoundSource.HOSTILE, 1f, 0.8f);
			GolemCataProxy.scyllaParryParticle(entity);
		}
		return true;
	}

	@Override
	public void onAiStep(AbstractGolemEntity<?, ?> golem, int level) {
		if (golem.level().isClientSide()) return;
		var data = golem.getPersistentData();
		long until = data.getLong(KEY_BLOCK_UNTIL);
		// A value of 0 means no window is open; it is reset to 0 below so the expiry runs only
		// once.
		if (until <= 0) return;
		long time = golem.level().getGameTime();
		if (time < until) return;
		data.putLong(KEY_BLOCK_UNTIL, 0L);
		// Continuing the example, expiry at tick 1040 sets the cooldown to end at 1200, so
		// onAttacked rejects hits from 1040 to 1199.
		data.putLong(KEY_COOLDOWN, time + PARRY_COOLDOWN);
		data.putBoolean(KEY_READY, true);
	}

	static boolean isReady(AbstractGolemEntity<?, ?> golem) {
		return golem.getPersistentData().getBoolean(KEY_READY);
	}

	static void clearReady(AbstractGolemEntity<?, ?> golem) {
		golem.getPersistentData().putBoolean(KEY_READY, false);
	}

	@Override
	public int getRemainingCooldown(AbstractGolemEntity<?, ?> golem) {
		long until = golem.getPersistentData().getLong(KEY_COOLDOWN);
		// The value is clamped so that a cooldown in the past reads as 0 rather than as a negative
		// number.
		return (int) Math.max(0, until - golem.level().getGameTime());
	}

	@Override
	public String getCooldownNameKey() {
		return getDescriptionId();
	}

	@Override
	public List<MutableComponent> getDetail(int level) {
		return List.of(Component.translatable(getDescriptionId() + ".desc",
				CataArmorHelper.number(2)).withStyle(ChatFormatting.GREEN));
	}

}
