/*
 * Throws a grounded golem backwards in a hop and reports when it lands, using the melee goal's
 * busy flag to hold off melee meanwhile. Once canUse or canUseMelee passes, start sets the
 * velocity. Callers then wait for isAirborne before polling tick, which returns true on landing
 * and frees the golem; cancel only clears the flag. Launch speeds come from gravity and friction
 * so the hop carries about distance blocks sideways and rises about height.
 */
package dev.valvalia.modulargolems.content.modifier.special;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.mode.GolemModes;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class BackstepHelper {

    private static final double EPS = 1e-6;

    public static final double DEFAULT_DISTANCE = 16.0;
    public static final double DEFAULT_HEIGHT = 1.0;
    public static final double DEFAULT_LEAP_RANGE = 8.0;

    private final AbstractGolemEntity<?, ?> golem;
    private final double distance;
    private final double height;

    public BackstepHelper(AbstractGolemEntity<?, ?> golem, double distance, double height) {
        this.golem = golem;
        this.distance = distance;
        this.height = height;
    }

    private static boolean isBusy(AbstractGolemEntity<?, ?> golem) {
        return golem.meleeGoal != null && golem.meleeGoal.busy;
    }

    private static void setBusy(AbstractGolemEntity<?, ?> golem, boolean busy) {
        if (golem.meleeGoal != null) golem.meleeGoal.busy = busy;
    }

    private static double meleeReach(AbstractGolemEntity<?, ?> golem) {
        return golem.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE) - 0.5;
    }

    public boolean canUse(LivingEntity target, double range) {
        // Both checks require a golem that stands on the ground, is not busy and is not in STAND
        // mode.
        if (!golem.onGround() || isBusy(golem)) return false;
        if (golem.getMode() == GolemModes.STAND) return false;
        // In ranged mode the caller's range applies, otherwise melee reach; a reach of 0 or less
        // means no distance limit.
        double reach = golem.isInRangedMode() ? range : meleeReach(golem);
        return reach <= 0 || golem.distanceTo(target) <= reach;
    }

    public boolean canUseMelee(LivingEntity target) {
        if (!golem.onGround() || isBusy(golem)) return false;
        if (golem.getMode() == GolemModes.STAND) return false;
        double reach = meleeReach(golem);
        return reach <= 0 || golem.distanceTo(target) <= reach;
    }

    public void start() {
        Vec3 back = golem.getForward();
        back = new Vec3(back.x, 0, back.z);
        // A golem facing straight up or down has no horizontal heading, so it hops along +Z
        // instead.
        if (back.lengthSqr() < EPS) {
            back = new Vec3(0, 0, 1);
        } else {
            back = back.normalize().scale(-1);
        }
        Vec3 motion = golem.getDeltaMovement();
        // hasImpulse flags the velocity change for syncing, and stopping navigation keeps pathing
        // from steering the hop.
        golem.hasImpulse = true;
        golem.setDeltaMovement(
                back.x * speed(),
                motion.y + verticalSpeed(),
                back.z * speed());
        golem.getNavigation().stop();
        setBusy(golem, true);
    }

    public boolean isAirborne() {
        return !golem.onGround();
    }

    public boolean tick() {
        if (!golem.onGround()) return false;
        setBusy(golem, false);
        if (golem.meleeGoal != null) golem.meleeGoal.clearDelay();
        return true;
    }

    public void cancel() {
        setBusy(golem, false);
    }

    private double speed() {
        // With the defaults, flight lasts 2*sqrt(2*1/0.05) ≈ 12.65 ticks, which gives 16 /
        // (12.65*0.91) ≈ 1.39 blocks per tick sideways and sqrt(2*1*0.05) ≈ 0.32 upward.
        return distance / (flightTicks() * friction());
    }

    private double verticalSpeed() {
        return Math.sqrt(2 * height * gravity());
    }

    private double flightTicks() {
        return 2 * Math.sqrt(2 * height / gravity());
    }

    protected double gravity() {
        return 0.05;
    }

    protected double friction() {
        return 0.91;
    }
}
