/*
 * Picks and filters a golem's attack targets: resolve chooses a primary target, and collect puts a
 * primary target first in a caller-supplied list, then appends the nearest valid neighbours within
 * range. canTarget is the shared filter.
 */
package dev.valvalia.modulargolems.util;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/**
 * 傀儡的目标选择工具：判定目标是否可攻击，并收集主目标周围的附带目标。
 */
public class GolemTargetUtil {

    public static boolean canTarget(AbstractGolemEntity<?, ?> golem, LivingEntity target) {
        // Null, dead or removed entities are rejected before the golem's own checks.
        if (target == null || !target.isAlive() || target.isRemoved()) return false;
        if (!golem.canAttack(target)) return false;
        return golem.predicateTarget(target);
    }

    /**
     * 把 main 放到 out 首位，然后把周围其它合法目标按最近优先依次追加。
     *
     * @param main  先填到 out 的主目标
     * @param range 附加索敌半径
     * @param count 总攻击上限（含 main）
     */
    public static void collect(AbstractGolemEntity<?, ?> golem, LivingEntity main, double range,
                               int count, List<LivingEntity> out) {
        out.clear();
        if (main == null || !main.isAlive()) return;
        out.add(main);
        List<LivingEntity> addition = new ArrayList<>();
        // The inflated box is a cuboid, so the squared-distance test below trims its corners to a
        // sphere of radius range.
        AABB box = golem.getBoundingBox().inflate(range);
        List<LivingEntity> list = golem.level().getEntitiesOfClass(LivingEntity.class, box);
        for (LivingEntity e : list) {
            if (e == main) continue;
            if (!canTarget(golem, e)) continue;
            if (golem.distanceToSqr(e) > range * range) continue;
            addition.add(e);
        }
        addition.sort(Comparator.comparingDouble(golem::distanceToSqr));
        // One slot is taken by main, so count 3 adds at most two neighbours; count of 1 or less
        // adds none.
        for (int i = 0; i < Math.min(count - 1, addition.size()); i++) {
            out.add(addition.get(i));
        }
    }

    /**
     * 选择首个攻击目标：锁定目标可攻击时用它，否则用仍存活的 AI 当前目标，都不行则退回锁定目标。
     *
     * @param cmdTarget 锁定的目标（可空 / 已死）
     */
    public static LivingEntity resolve(AbstractGolemEntity<?, ?> golem, LivingEntity cmdTarget) {
        if (canTarget(golem, cmdTarget)) return cmdTarget;
        LivingEntity ai = golem.getTarget();
        // Unlike the locked target, the AI target only needs to be alive and present.
        if (ai != null && ai.isAlive() && !ai.isRemoved()) return ai;
        // May return null or a dead entity.
        return cmdTarget;
    }
}
