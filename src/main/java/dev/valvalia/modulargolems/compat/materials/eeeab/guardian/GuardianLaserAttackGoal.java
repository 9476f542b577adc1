/*
 * Ranged golem goal that fires a guardian laser through EEEABProxy and keeps running while that
 * laser entity exists. performAttack stores the spawned entity in beam. canContinueToUse holds
 * true while beam is set. Each tick clears beam once the entity is removed and, until then, turns
 * the golem toward its current target before the base tick runs.
 */
package dev.valvalia.modulargolems.compat.materials.eeeab.guardian;

import dev.valvalia.modulargolems.compat.materials.eeeab.EEEABProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class GuardianLaserAttackGoal extends BaseRangedAttackGoal {

    /**
     * Laser from the last successful attack; null before any attack and after the laser is
     * removed.
     */
    private Entity beam;

    public GuardianLaserAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
        super(100, 4, 32, golem, lv);
    }

    @Override
    public boolean canContinueToUse() {
        // A live beam keeps the goal running even when the base check would end it.
        if (beam != null) return true;
        return super.canContinueToUse();
    }

    @Override
    public void tick() {
        // Drop the beam once isRemoved reports true, so continuation falls back to the base check.
        if (beam != null && beam.isRemoved()) {
            beam = null;
        }
        if (beam != null) {
            LivingEntity target = golem.getTarget();
            if (target != null) {
                // The turn limits of 30 and 90 let the look control follow the target at most that
                // far per tick while the beam fires.
                golem.getLookControl().setLookAt(target, 30, 90);
            }
        }
        super.tick();
    }

    @Override
    protected boolean performAttack(LivingEntity target) {
        if (golem.level().isClientSide) return true;
        Entity laser = EEEABProxy.spawnGuardianLaser(golem, lv);
        // When the proxy spawns nothing, beam, navigation and cooldown stay as they were, but the
        // call still reports success.
        if (laser == null) return true;
        beam = laser;
        golem.getNavigation().stop();
        golem.specialAttackCoolDown = 20;
        return true;
    }

    @Override
    protected BackstepHelper backstep() {
        return new BackstepHelper(golem, BackstepHelper.DEFAULT_DISTANCE, BackstepHelper.DEFAULT_HEIGHT);
    }

    @Override
    protected double getLeapRange() {
        return BackstepHelper.DEFAULT_LEAP_RANGE;
    }
}
