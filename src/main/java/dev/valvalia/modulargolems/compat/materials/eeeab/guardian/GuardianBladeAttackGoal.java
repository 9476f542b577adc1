/*
 * Ranged golem goal whose attack stops the golem's navigation, calls EEEABProxy to spawn a
 * guardian blade burst from the golem and sets its special attack cooldown. Backstep and leap
 * range use the BackstepHelper defaults.
 */
package dev.valvalia.modulargolems.compat.materials.eeeab.guardian;

import dev.valvalia.modulargolems.compat.materials.eeeab.EEEABProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;

import net.minecraft.world.entity.LivingEntity;

public class GuardianBladeAttackGoal extends BaseRangedAttackGoal {

    public GuardianBladeAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
        // The three numbers are passed unchanged to BaseRangedAttackGoal along with the golem and
        // its level.
        super(160, 3, 16, golem, lv);
    }

    @Override
    protected boolean performAttack(LivingEntity target) {
        // When the level's isClientSide flag is set this reports success without spawning anything, so
        // the burst is only created where that flag is false.
        if (golem.level().isClientSide) return true;
        golem.getNavigation().stop();
        EEEABProxy.spawnGuardianBladeBurst(golem);
        // Each server-side attack sets the cooldown to 20, whatever the level.
        golem.specialAttackCoolDown = 20;
        // performAttack returns true on every path.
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
