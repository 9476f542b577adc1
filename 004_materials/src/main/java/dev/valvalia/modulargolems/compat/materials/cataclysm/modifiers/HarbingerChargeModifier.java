package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.util.GolemCombatHelper;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

/**
 * Harbinger Charge modifier: adds the {@link HarbingerChargeGoal} and reduces damage taken while charging.
 * A charge hit deals 1.1x attack damage plus 5% of the target's max health, capped at 1.1x attack.
 */
public class HarbingerChargeModifier extends GolemModifier implements ChargeHelper.Modifier {

    /**
     * 160 ticks between charges.
     */
    public static final int COOLDOWN = 80 * 2;

    public HarbingerChargeModifier(StatFilterType type, int maxLevel) {
        super(type, maxLevel);
    }

    public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
        addGoal.accept(1, new HarbingerChargeGoal(entity, lv, this));
    }

    @Override
    public void onDamaged(AbstractGolemEntity<?, ?> entity, LivingDamageEvent event, int level) {
        if (HarbingerChargeGoal.isCharging(entity)) {
            // Damage after armor drops to 20% while the charge flag is set, so 10 becomes 2.
            event.setAmount(event.getAmount() * 0.2F);
        }
    }

    @Override
    public void setCharging(ChargeHelper.Instance ins, boolean on) {
        // This is the same transient flag that the goal sets and isCharging reads, so either path
        // turns on the damage reduction.
        ins.owner().setTransientFlag(HarbingerChargeGoal.KEY_ACTIVE, on);
    }

    @Override
    public void performCharge(ChargeHelper.Instance ins) {
        var golem = ins.owner();
        GolemCataProxy.harbingerChargePrepare(golem);
        GolemCataProxy.harbingerChargeSound(golem);
    }

    @Override
    public void tickCharge(ChargeHelper.Instance ins) {
        var golem = ins.owner();
        // trail particles every few ticks
        if (golem.f_19797_ % 4 == 0) {
            ChargeHelper.spawnChargeParticles(golem, golem.m_20154_(), ParticleTypes.f_123762_);
        }
    }

    @Override
    public int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) {
        return COOLDOWN;
    }

    @Override
    public float chargeDamage(ChargeHelper.Instance ins, LivingEntity target) {
        float atk = GolemCombatHelper.getAttackDamage(ins.owner());
        // ~1.1x ATK plus a slice of the target's max health
        return atk * 1.1F + Math.min(atk * 1.1F, target.m_21233_() * 0.05F);
    }

    @Override
    public double getMaxTargetHeight(AbstractGolemEntity<?, ?> golem, int lv) {
        return 4;
    }

    @Override
    public List<MutableComponent> getDetail(int v) {
        // maximum number of dashes per activation
        var dashes = Component.m_237113_(String.valueOf(HarbingerChargeGoal.MAX_DASH))
                .m_130940_(ChatFormatting.AQUA);
        return List.of(
                Component.m_237110_(getDescriptionId() + ".desc", ChargeHelper.chargeReduction(), dashes)
                        .m_130940_(ChatFormatting.GREEN)
        );
    }

}
