/*
 * Supplies the train-whistle charge skill: it registers BigRigChargeAttackGoal and implements the
 * ChargeHelper.Modifier callbacks that choose the particles, sounds, damage and cooldown. While
 * the goal holds the melee goal busy, damage the golem takes is scaled by
 * ChargeHelper.CHARGE_DAMAGE_MULT. Damage and cooldown are worked out on each call from the
 * golem's current attributes, effects and riding state, so nothing is cached between charges.
 */
package dev.valvalia.modulargolems.compat.materials.create.modifier;

import com.simibubi.create.AllSoundEvents;

import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.l2damagetracker.contents.attack.DamageModifier;
import dev.valvalia.modulargolems.compat.materials.create.CreateCompatRegistry;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;
import dev.valvalia.modulargolems.util.GolemCombatHelper;
import dev.valvalia.modulargolems.util.SkillSound;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class BigRigChargeModifier extends GolemModifier implements ChargeHelper.Modifier {

	public BigRigChargeModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		addGoal.accept(1, new BigRigChargeAttackGoal(entity, lv, this));
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		// The multiplier applies only while isCharging is true, that is, between the goal's start
		// and its finishCharge.
		if (BigRigChargeAttackGoal.isCharging(entity))
			event.addDealtModifier(DamageModifier.multTotal(ChargeHelper.CHARGE_DAMAGE_MULT, this.getRegistryName()));
	}

	@Override
	public ParticleOptions getChargeParticle() {
		return ParticleTypes.CLOUD;
	}

	@Override
	public boolean hasChargeParticle() {
		return true;
	}

	@Override
	public boolean hasChargeSmoke() {
		return true;
	}

	@Override
	public void performCharge(ChargeHelper.Instance ins) {
		var golem = ins.owner();
		// Two sounds play: an iron golem attack at pitch 0.6 through playChargeOnly, and the train
		// whistle at normal pitch.
		SkillSound.playChargeOnly(golem, SoundEvents.IRON_GOLEM_ATTACK, 1f, 0.6f);
		SkillSound.playCharge(golem, AllSoundEvents.WHISTLE_TRAIN.getMainEvent(), 1f, 1f);
	}

	@Override
	public float chargeDamage(ChargeHelper.Instance ins, LivingEntity target) {
		float atk = GolemCombatHelper.getAttackDamage(ins.owner());
		float size = (float) ins.owner().getAttributeValue(GolemTypes.GOLEM_SIZE.holder());
		float speed = (float) ins.owner().getAttributeValue(Attributes.MOVEMENT_SPEED);
		// Riders add to the size factor. A controlling golem adds its own size, and a player adds
		// a flat 2.5. If there is no controller and the golem rides another golem, the mount's
		// size is added and the mount's speed replaces its own. Example: attack 10, size 1, speed
		// 0.3 with a player rider gives 10 × 3.5 × 0.3 = 10.5.
		if (ins.owner().getControllingPassenger() instanceof AbstractGolemEntity<?, ?> other) {
			size = (float) (size + other.getAttributeValue(GolemTypes.GOLEM_SIZE.holder()));
		} else if (ins.owner().getControllingPassenger() instanceof Player) {
			size += 2.5f;
		} else if (ins.owner().getVehicle() instanceof AbstractGolemEntity<?, ?> v) {
			size = (float) (size + v.getAttributeValue(GolemTypes.GOLEM_SIZE.holder()));
			speed = (float) v.getAttributeValue(Attributes.MOVEMENT_SPEED);
		}
		return atk * size * speed;
	}

	@Override
	public int getCooldown(ChargeHelper.Instance ins) {
		return calcCooldown(ins.owner());
	}

	@Override
	public int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) {
		return calcCooldown(golem);
	}

	private int calcCooldown(AbstractGolemEntity<?, ?> golem) {
		// 拥有 MOBILE 或 FORCE 效果时冷却缩短：普通→200，有效果→100
		return golem.hasEffect(CreateCompatRegistry.EFF_MOBILE) || golem.hasEffect(CreateCompatRegistry.EFF_FORCE)
				? 100 : BigRigChargeAttackGoal.COOLDOWN;
	}

	@Override
	public List<MutableComponent> getDetail(int level) {
		// The tooltip fills its placeholder with ChargeHelper.chargeReduction().
		return List.of(Component.translatable(getDescriptionId() + ".desc",
				ChargeHelper.chargeReduction()).withStyle(ChatFormatting.GREEN));
	}

}
