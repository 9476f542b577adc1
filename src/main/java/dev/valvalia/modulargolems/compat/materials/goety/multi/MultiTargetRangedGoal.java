/*
 * Spreads one ranged cast over several targets across ticks. The first performAttack call of a
 * cast collects the targets and starts the cursor next at 0. Each later call either counts down
 * delay or fires at the next resolved target and reloads delay from cd(). It returns false until
 * the list is used up and then true; stop resets the cursor so an interrupted cast starts over.
 */
package dev.valvalia.modulargolems.compat.materials.goety.multi;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;

/**
 * A ranged spell cast at several targets: the target first, then the nearest others within the search range,
 * up to the maximum, one every cd() ticks.
 */
public abstract class MultiTargetRangedGoal extends BaseRangedAttackGoal {

    private final List<LivingEntity> targets = new ArrayList<>();
    /**
     * next is −1 between casts and otherwise the index of the next target; delay counts calls left
     * before the next shot.
     */
    private int next = -1, delay;

    public MultiTargetRangedGoal(int waitTime, int near, int far, AbstractGolemEntity<?, ?> golem, int lv) {
        super(waitTime, near, far, golem, lv);
    }

    protected abstract int getMaxTarget();

    protected abstract int searchRange();

    /** Ticks between two shots of a cast. */
    protected abstract int cd();

    protected abstract void performAttackImpl(LivingEntity target);

    @Override
    protected boolean performAttack(LivingEntity target) {
        if (next < 0) {
            // Targets are gathered once at the start of a cast and then reused until next returns
            // to −1.
            GolemTargetUtil.collect(golem, target, searchRange(), getMaxTarget(), targets);
            next = 0;
            delay = 0;
        }
        // Post-decrement: with delay 2, two calls return false and the third one fires. The first
        // call of a cast fires at once, since delay starts at 0.
        if (delay-- > 0) return false;
        while (next < targets.size()) {
            var t = GolemTargetUtil.resolve(golem, targets.get(next++));
            // Targets that cannot be resolved or are dead are skipped, but delay is still
            // reloaded, so they still cost a cd() gap.
            if (t != null && t.isAlive()) performAttackImpl(t);
            delay = cd();
            // If cd() returns 0, the loop fires at every remaining target within this one call.
            if (delay > 0) break;
        }
        // Once the last target is fired, the cast completes here without waiting out the delay
        // that was just set.
        if (next < targets.size()) return false;
        next = -1;
        return true;
    }

    @Override
    public void stop() {
        // Resetting next makes the next cast collect targets again; targets not yet reached are
        // dropped.
        next = -1;
        super.stop();
    }
}
