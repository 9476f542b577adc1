package dev.valvalia.modulargolems.util;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * 可复用的战斗判定小工具。
 * <p>
 * 这里集中收纳会被多个技能/AI 复用的判定逻辑，避免在 AI 动作里复制粘贴。
 */
public class GolemCombatHelper {

    /**
     * 破盾后禁用盾牌行为的 tick 数，用作 {@code Player#getCooldowns().addCooldown(item, ticks)}。
     * 5 秒整。
     */
    public static final int SHIELD_BREAK_TICKS = 100;

    /**
     * 取出傀儡当前攻击伤害，用于技能附带的额外伤害。
     */
    public static float getAttackDamage(AbstractGolemEntity<?, ?> entity) {
        // Cast to float from the final attribute value, with modifiers included.
        return (float) entity.getAttributeValue(Attributes.ATTACK_DAMAGE);
    }

    /**
     * 对目标执行一次近战命中：先造成伤害，再对盾牌行为做一次处置。
     * <p>对任何实体都安全调用；非玩家目标不会触发盾破逻辑。
     */
    public static void meleeHit(AbstractGolemEntity<?, ?> entity, LivingEntity target,
                                DamageSource source, float damage) {
        target.hurt(source, damage);
        // Damage comes first: breakShield stops the player using the item, so running it earlier
        // would drop the block before this hit lands.
        breakShield(entity, target, source);
    }

    /**
     * 若目标是玩家、正在使用物品、且本次伤害会被盾牌拦截，则：
     * <ul>
     *     <li>对其使用的物品施加 {@link #SHIELD_BREAK_TICKS} 的冷却；</li>
     *     <li>强制玩家停止使用物品；</li>
     *     <li>广播 30 号实体事件，客户端播放盾破效果。</li>
     * </ul>
     * <p>"会被盾牌拦截"由 {@code target.isDamageSourceBlocked(source)} 判断。
     * <p>目标是非玩家、是正在骑乘并控制该傀儡的玩家、没在使用物品或攻击未被盾牌拦截时，本方法什么都不做。
     */
    public static void breakShield(AbstractGolemEntity<?, ?> entity, LivingEntity target, DamageSource source) {
        if (!(target instanceof Player player)) return;
        // A player riding and controlling this golem keeps the shield.
        if (player == entity.getControllingPassenger()) return;
        if (!target.isDamageSourceBlocked(source)) return;
        ItemStack useItem = player.getUseItem();
        if (useItem.isEmpty()) return;
        // The cooldown is keyed by Item, so every stack of that item is locked for the 100 ticks.
        player.getCooldowns().addCooldown(useItem.getItem(), SHIELD_BREAK_TICKS);
        player.stopUsingItem();
        entity.level().broadcastEntityEvent(player, (byte) 30);
    }
}
