/*
 * Helpers for golem melee combat: reading the golem's attack damage, landing a hit, and then
 * disabling a player's raised shield. meleeHit always calls breakShield after hurt, whatever hurt
 * returned, so a blocked hit can still break a shield.
 */
package dev.valvalia.modulargolems.util;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * 魔偶战斗的辅助函数：攻击力读取、近战命中与破盾。
 */
public class GolemCombatHelper {

	/** 盾破(熄灭)冷却 ticks = 5 秒。 */
	public static final int SHIELD_BREAK_TICKS = 100;

	/**
	 * 读取魔偶的攻击伤害属性值。
	 */
	public static float getAttackDamage(AbstractGolemEntity<?, ?> golem) {
		return (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE);
	}

	/**
	 * 对目标施加伤害后尝试破盾；返回伤害是否生效。
	 */
	public static boolean meleeHit(AbstractGolemEntity<?, ?> golem, LivingEntity target, DamageSource source, float damage) {
		// hurt runs first, and its result is kept to be returned after the shield check.
		boolean hit = target.hurt(source, damage);
		breakShield(golem, target, source);
		return hit;
	}

	/**
	 * 打断目标举盾：仅对非骑乘者的玩家目标，且该伤害被格挡、正在使用物品时生效；
	 * 给所用物品加冷却、停止使用并广播破盾事件。
	 */
	public static void breakShield(AbstractGolemEntity<?, ?> golem, LivingEntity target, DamageSource source) {
		if (target instanceof Player player) {
			// The golem's own controlling rider is exempt, so the golem never breaks its rider's
			// shield.
			if (player == golem.getControllingPassenger()) return;
			if (!target.isDamageSourceBlocked(source)) return;
			ItemStack use = player.getUseItem();
			if (use.isEmpty()) return;
			// The cooldown is put on whichever item is in use, which need not be a shield: 100
			// ticks is 5 seconds at 20 ticks per second.
			player.getCooldowns().addCooldown(use.getItem(), SHIELD_BREAK_TICKS);
			player.stopUsingItem();
			golem.level().broadcastEntityEvent(player, (byte) 30);
		}
	}
}
