/*
 * Multi-target golem goal that fires Goety HellBlast projectiles at up to lv * 2 targets within 16
 * blocks. Each performAttackImpl call aims from the golem's eyes at the target's mid-height. It
 * spawns the blast just in front of the golem, with the golem as owner and damage 10 + lv * 10.
 * The value from cd falls as the level rises: lv 1 gives 6, lv 2 gives 4, lv 3 gives 2, and lv 4
 * or higher gives 0.
 */
package dev.valvalia.modulargolems.compat.materials.goety.multi;

import com.Polarice3.Goety.common.entities.projectiles.HellBlast;

import dev.valvalia.modulargolems.compat.materials.goety.modifier.IApostleGoal;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class HellBlastGoal extends MultiTargetRangedGoal implements IApostleGoal {

    public HellBlastGoal(AbstractGolemEntity<?, ?> golem, int lv) {
        super(100, 0, 16, golem, lv);
    }

    @Override
    protected int getMaxTarget() {
        // Level 3 allows 6 targets.
        return lv * 2;
    }

    @Override
    protected int searchRange() {
        return 16;
    }

    @Override
    protected int cd() {
        // Math.max keeps the result at zero or above for levels beyond 4.
        return Math.max(4 - lv, 0) * 2;
    }

    @Override
    protected void performAttackImpl(LivingEntity target) {
        Level level = golem.level();
        // Unit vector from the golem's getEyePosition point to the target's mid-height.
        Vec3 dir = target.position().add(0, target.getBbHeight() / 2f, 0).subtract(golem.getEyePosition()).normalize();
        // Spawned half a block out along the horizontal aim and 0.2 below getEyeY, so it starts
        // clear of the golem.
        HellBlast hellBlast = new HellBlast(golem.getX() + dir.x / 2, golem.getEyeY() - 0.2,
                golem.getZ() + dir.z / 2, dir.x, dir.y, dir.z, level);
        // Level 1 deals 20 and level 3 deals 40.
        hellBlast.setDamage(10 + lv * 10);
        hellBlast.setOwner(golem);
        // Damage and owner are set before the entity is added, so it enters the world fully
        // configured.
        level.addFreshEntity(hellBlast);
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
