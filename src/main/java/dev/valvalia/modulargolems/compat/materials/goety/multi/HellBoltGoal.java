/*
 * Multi-target golem goal that fires Goety HellBolt projectiles at up to lv * 4 targets within 35
 * blocks. Aim and spawn point work as in the hell blast goal: from eye height toward the target's
 * mid-height, starting half a block out. Each shot deals 5 + lv * 5 and plays the blaze shoot
 * sound. The value from cd is 4 - lv, floored at zero: lv 1 gives 3 and lv 4 or higher gives 0.
 */
package dev.valvalia.modulargolems.compat.materials.goety.multi;

import com.Polarice3.Goety.common.entities.projectiles.HellBolt;

import dev.valvalia.modulargolems.compat.materials.goety.modifier.IApostleGoal;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class HellBoltGoal extends MultiTargetRangedGoal implements IApostleGoal {

    public HellBoltGoal(AbstractGolemEntity<?, ?> golem, int lv) {
        super(100, 0, 35, golem, lv);
    }

    @Override
    protected int getMaxTarget() {
        // Level 2 allows 8 targets.
        return lv * 4;
    }

    @Override
    protected int searchRange() {
        return 35;
    }

    @Override
    protected int cd() {
        return Math.max(4 - lv, 0);
    }

    @Override
    protected void performAttackImpl(LivingEntity target) {
        Level level = golem.level();
        // Unit vector from the golem's eyes to the target's mid-height.
        Vec3 dir = target.position().add(0, target.getBbHeight() / 2f, 0).subtract(golem.getEyePosition()).normalize();
        // Spawned half a block out along the horizontal aim and 0.2 below eye height.
        HellBolt hellBolt = new HellBolt(golem.getX() + dir.x / 2, golem.getEyeY() - 0.2,
                golem.getZ() + dir.z / 2, dir.x, dir.y, dir.z, level);
        hellBolt.setOwner(golem);
        // Level 1 deals 10 and level 3 deals 20.
        hellBolt.setDamage(5 + lv * 5);
        // A null player makes the level send the sound to every nearby player, the golem's own
        // position included.
        level.playSound(null, golem.getX(), golem.getY(), golem.getZ(),
                SoundEvents.BLAZE_SHOOT, golem.getSoundSource(), 1.0F, 1.0F);
        level.addFreshEntity(hellBolt);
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
