/*
 * Turns one ranged cast into a volley of getBurstCount shots spread over the main target and
 * nearby ones, each shot paired with a lateral offset. The volley is fired at once or one shot per
 * getBurstDelay ticks. Between shots performAttack returns false, so the base goal keeps it locked
 * and calls it again every tick. delay is -1 when no volley is in progress, and shot indexes the
 * next volley entry.
 */
package dev.valvalia.modulargolems.content.modifier.special;

import com.mojang.datafixers.util.Pair;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;

public abstract class BurstRangedGoal extends BaseRangedAttackGoal {

    private static final int BURST_DELAY = 5;

    /** Lateral offsets for repeated shots at the same target: one on the aim line, two flanking. */
    private static final float[] LATERALS = {0f, -0.5f, 0.5f};

    private final int farRange;
    private int delay = -1;
    private int shot;
    private final List<Pair<LivingEntity, Float>> volley = new ArrayList<>();
    private final List<LivingEntity> targets = new ArrayList<>();

    protected BurstRangedGoal(int near, int far, AbstractGolemEntity<?, ?> golem, int lv) {
        // The wait halves per level: 200 ticks at level 1, 100 at level 2 and 50 at level 3.
        super(200 >> (lv - 1), near, far, golem, lv);
        this.farRange = far;
    }

    protected BurstRangedGoal(int wait, int near, int far, AbstractGolemEntity<?, ?> golem, int lv) {
        super(wait, near, far, golem, lv);
        this.farRange = far;
    }

    /** Volleys are spread over the targets near the main one; this goal always does so. */
    protected void useMultiTargetSemantics() {
    }

    /** The radius around the golem in which the volley looks for more targets. */
    protected double searchRange() {
        return farRange;
    }

    /** Projectiles per cast. */
    protected int getBurstCount() {
        return 3;
    }

    protected int getBurstDelay() {
        return BURST_DELAY;
    }

    /** Spawn one projectile at the target with the given lateral offset. */
    protected abstract void fire(LivingEntity target, float lateral);

    @Override
    protected boolean performAttack(LivingEntity target) {
        if (delay < 0) {
            volley.clear();
            buildVolley(target);
            return fireBurst();
        }
        // A delay of 5 takes four calls returning false and fires on the fifth.
        delay--;
        if (delay > 0) return false;
        delay = -1;
        return continueBurst();
    }

    private boolean fireBurst() {
        int gap = getBurstDelay();
        if (gap <= 0) {
            for (var p : volley) fire(GolemTargetUtil.resolve(golem, p.getFirst()), p.getSecond());
            return true;
        }
        shot = 1;
        // The first shot uses the stored entity; later shots go through GolemTargetUtil.resolve.
        fire(volley.get(0).getFirst(), volley.get(0).getSecond());
        if (gap == 1) {
            // A gap of 1 waits BURST_DELAY ticks, after which continueBurst fires every remaining
            // shot together.
            delay = BURST_DELAY;
            return false;
        }
        delay = gap;
        return false;
    }

    private boolean continueBurst() {
        if (getBurstDelay() <= 1) {
            for (int i = shot; i < volley.size(); i++) {
                var p = volley.get(i);
                fire(GolemTargetUtil.resolve(golem, p.getFirst()), p.getSecond());
            }
            return true;
        }
        var p = volley.get(shot % volley.size());
        fire(GolemTargetUtil.resolve(golem, p.getFirst()), p.getSecond());
        shot++;
        if (shot >= volley.size()) return true;
        delay = getBurstDelay();
        return false;
    }

    private void buildVolley(LivingEntity target) {
        int count = getBurstCount();
        // collect fills targets; the modulo below needs at least one entry.
        GolemTargetUtil.collect(golem, target, searchRange(), count, targets);
        for (int i = 0; i < count; i++) {
            int seen = 0;
            for (int j = 0; j < i; j++) {
                // seen counts earlier shots at the same entity, so each repeat gets the next
                // offset. With one target the three shots use 0, -0.5 and 0.5; with targets A and
                // B they go A at 0, B at 0 and A at -0.5.
                if (volley.get(j).getFirst() == targets.get(i % targets.size())) seen++;
            }
            volley.add(Pair.of(targets.get(i % targets.size()), LATERALS[seen % LATERALS.length]));
        }
    }

    @Override
    public void stop() {
        // Resetting here makes an interrupted volley start over on the next attack.
        delay = -1;
        shot = 0;
        volley.clear();
        super.stop();
    }
}
