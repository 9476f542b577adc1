/*
 * Gives a golem a Harbinger-style charge by registering a HarbingerChargeAttackGoal at priority 1
 * and reducing damage taken while that goal's transient flag is set. The ChargeHelper.Modifier
 * callbacks let shared charge code toggle the same flag, play the prepare animation and sound,
 * leave a smoke trail and compute hit damage. The constants bound the goal's range, tick cap and
 * cooldown.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.l2damagetracker.contents.attack.DamageModifier;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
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

public class HarbingerChargeModifier extends GolemModifier implements ChargeHelper.Modifier {

    /**
     * Returned for every level by getCooldown, so 200 ticks is 10 seconds at the game's 20 ticks
     * per second.
     */
    public static final int COOLDOWN = 200;
    /**
     * Caps the moving ticks of one dash in the goal; the landing wait and the pause between dashes
     * are not counted.
     */
    public static final int MAX_TICKS = 60;
    public static final double MAX_RANGE = 16;
    public static final int MIN_RANGE = 0;
    public static final double CLIMB_BOOST = 2.5;
    /** Max charges per activation (segments split by pauses). */
    public static final int MAX_DASH = 3;
    /** Safety cap waiting for the golem to land between charges. */
    public static final int LANDING_TIMEOUT = 60;

    public HarbingerChargeModifier(StatFilterType type, int maxLevel) {
        super(type, maxLevel);
    }

    @Override
    public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
        addGoal.accept(1, new HarbingerChargeAttackGoal(entity, lv, this));
    }

    @Override
    public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
        // Take only 20% damage while charging.
        if (HarbingerChargeAttackGoal.isCharging(entity)) {
            // Tagged with this modifier's registry name, so the reduction is identified by this
            // modifier.
            event.addDealtModifier(DamageModifier.multTotal(ChargeHelper.CHARGE_DAMAGE_MULT, this.getRegistryName()));
        }
    }

    @Override
    public void setCharging(ChargeHelper.Instance ins, boolean on) {
        // Uses the goal's KEY_ACTIVE flag, so isCharging and the damage reduction in onDamaged
        // also cover charges run through ChargeHelper.
        ins.owner().setTransientFlag(HarbingerChargeAttackGoal.KEY_ACTIVE, on);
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
        // One puff every fourth tick, about 5 per second, aimed along the golem's current look
        // direction.
        if (golem.tickCount % 4 == 0) ChargeHelper.spawnChargeParticles(golem, golem.getLookAngle(), ParticleTypes.SMOKE);
    }

    @Override
    public int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) {
        return COOLDOWN;
    }

    @Override
    public float chargeDamage(ChargeHelper.Instance ins, LivingEntity target) {
        float atk = GolemCombatHelper.getAttackDamage(ins.owner());
        float dmg = atk * 1.1f;
        // The bonus is capped at the base hit. With atk 10: a 100-health target takes 11 + min(11,
        // 5) = 16, a 400-health target 11 + min(11, 20) = 22. The goal uses the same formula, then
        // scales it by its armor bonuses.
        dmg += Math.min(atk * 1.1f, target.getMaxHealth() * 0.05f);
        return dmg;
    }

    @Override
    public double getMaxTargetHeight(AbstractGolemEntity<?, ?> golem, int lv) {
        // Highest target height the charge will go for.
        return 4.0;
    }

    @Override
    public List<MutableComponent> getDetail(int v) {
        // Shows MAX_DASH, the most charges one activation can make. maxDashFor can pick 1 or 2
        // instead.
        var charges = Component.literal(String.valueOf(MAX_DASH))
                .withStyle(ChatFormatting.AQUA);
        // The argument order (reduction, charge count, health percent) has to match the
        // placeholders in the translation string.
        var desc = Component.translatable(getDescriptionId() + ".desc",
                ChargeHelper.chargeReduction(), charges,
                CataArmorHelper.healthPct(CataArmorHelper.HALF_HEALTH))
                .withStyle(ChatFormatting.GREEN);
        return List.of(desc);
    }
}
