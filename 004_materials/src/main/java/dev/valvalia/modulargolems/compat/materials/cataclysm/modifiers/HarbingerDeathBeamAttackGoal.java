package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Ranged goal that fires a Harbinger death laser and keeps running until the beam entity is gone.
 */
public class HarbingerDeathBeamAttackGoal extends BaseRangedAttackGoal {

    private Entity beam;

    public HarbingerDeathBeamAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
        super(100, 0, 35, golem, lv);
    }

    @Override
    public boolean m_8045_() {
        // While a beam exists the goal never ends, whatever the base checks say.
        if (beam != null) return true;
        return super.m_8045_();
    }

    public void m_8037_() {
        if (beam != null) {
            // A removed beam is dropped so the next check falls back to the base goal.
            if (beam.m_213877_()) {
                beam = null;
            } else {
                var target = golem.m_5448_();
                if (target != null) {
                    golem.m_21563_().m_24960_(target, 30F, 90.0F);
                }
                GolemCataProxy.updateLaser(golem, beam);
                var origin = golem.getBeamOrigin();
                // The beam is moved to the golem's beam origin every tick so it follows the golem.
                beam.m_20343_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
            }
        }
        super.m_8037_();
    }

    protected boolean performAttack(LivingEntity target) {
        beam = GolemCataProxy.addLaserBeam(golem, 60);
        // Navigation stops so the golem stands still while firing.
        golem.m_21573_().m_26573_();
        return true;
    }

    @Override
    protected BackstepHelper backstep() {
        return new BackstepHelper(golem, 16, 1);
    }

    @Override
    protected double getLeapRange() {
        return 8;
    }

}
