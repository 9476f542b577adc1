package dev.valvalia.modulargolems.compat.materials.goety.multi;

import com.Polarice3.Goety.common.entities.projectiles.HellBlast;

import dev.valvalia.modulargolems.compat.materials.goety.modifier.IApostleGoal;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Fires one HellBlast per selected target, dealing 10 + 10 * lv, so 30 at lv 2.
 */
public class HellBlastGoal extends MultiTargetRangedGoal implements IApostleGoal {

    public HellBlastGoal(AbstractGolemEntity<?, ?> golem, int lv) {
        super(100, 0, 16, golem, lv);
    }

    @Override
    protected int getMaxTarget() {
        // Two targets per level: lv 3 allows 6, lv 0 allows none.
        return lv * 2;
    }

    @Override
    protected int searchRange() {
        return 16;
    }

    @Override
    protected int cd() {
        // Shrinks with level and never goes below 0: lv 1 gives 6, lv 4 or more gives 0.
        return Math.max(4 - lv, 0) * 2;
    }

    @Override
    protected void performAttackImpl(LivingEntity target) {
        Level level = golem.m_9236_();
        // Unit vector from the golem's m_146892_ point to the target's mid-height.
        Vec3 dir = target.m_20182_().m_82520_(0, target.m_20206_() / 2f, 0).m_82546_(golem.m_146892_()).m_82541_();
        // Spawned half a block out along the horizontal aim and 0.2 below m_20188_, so it starts
        // clear of the golem.
        HellBlast hellBlast = new HellBlast(golem.m_20185_() + dir.f_82479_ / 2, golem.m_20188_() - 0.2,
                golem.m_20189_() + dir.f_82481_ / 2, dir.f_82479_, dir.f_82480_, dir.f_82481_, level);
        hellBlast.setDamage(10 + lv * 10);
        hellBlast.m_5602_(golem);
        level.m_7967_(hellBlast);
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
