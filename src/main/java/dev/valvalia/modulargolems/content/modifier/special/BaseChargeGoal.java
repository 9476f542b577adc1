package dev.valvalia.modulargolems.content.modifier.special;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Shared backstep and cooldown logic for charge/dash abilities.
 */
public abstract class BaseChargeGoal extends Goal implements ICooldownSkill {

    /** Ticks left to wait before the next dash. */
    protected int dashGap;

    protected void startDashGap() {
        this.dashGap = ChargeHelper.DASH_GAP;
    }

    /**
     * Returns true and counts down while the gap lasts, and false once it reaches zero.
     */
    protected boolean tickDashGap() {
        if (dashGap <= 0) return false;
        dashGap--;
        return true;
    }

    private static boolean isBusy(AbstractGolemEntity<?, ?> golem) {
        return golem.isTransientFlag("skill_busy");
    }

    private static void setBusy(AbstractGolemEntity<?, ?> golem, boolean busy) {
        golem.setTransientFlag("skill_busy", busy);
    }

    private BackstepHelper backstep;
    private boolean backstepAirborne;
    protected LivingEntity pendingChargeTarget;

    protected boolean startBackstep(AbstractGolemEntity<?, ?> golem, LivingEntity target) {
        // A backstep already in progress counts as success and is not restarted.
        if (backstep != null) return true;
        BackstepHelper b = new BackstepHelper(golem, BackstepHelper.DEFAULT_DISTANCE, BackstepHelper.DEFAULT_HEIGHT);
        // If the backstep cannot start, skill_busy is restored. If it starts, the flag stays
        // cleared.
        boolean busy = isBusy(golem);
        if (busy) setBusy(golem, false);
        boolean ok = b.canUseMelee(target);
        if (!ok) {
            if (busy) setBusy(golem, true);
            return false;
        }
        backstep = b;
        // The target is kept after landing so isBackstepping() stays true until a subclass clears
        // it.
        pendingChargeTarget = target;
        backstepAirborne = false;
        b.start();
        return true;
    }

    protected boolean tickBackstep() {
        if (backstep == null) return false;
        // Landing is only checked after the golem has left the ground. Otherwise the start tick,
        // still on the ground, would end the backstep at once.
        if (!backstepAirborne) {
            if (backstep.isAirborne()) backstepAirborne = true;
            return true;
        }
        if (backstep.tick()) {
            backstep = null;
            return false;
        }
        return true;
    }

    protected boolean isBackstepping() {
        return backstep != null || pendingChargeTarget != null;
    }

    /**
     * Gate for subclass canContinueToUse. Unless blocked, a backstep in progress always continues (overrides movement budget).
     */
    protected final boolean canContinueCharge(AbstractGolemEntity<?, ?> golem, Vec3 start, double total, int ticks, int maxTicks, boolean blocked) {
        if (blocked) return false;
        if (isBackstepping()) return true;
        if (start == null) return false;
        // Squared distances are compared, so total is squared to match.
        return ticks < maxTicks && golem.position().distanceToSqr(start) < total * total;
    }

    protected void cancelBackstep() {
        if (backstep != null) {
            backstep.cancel();
            backstep = null;
        }
        backstepAirborne = false;
        pendingChargeTarget = null;
    }

    /**
     * Ends the charge: cancels any backstep and clears the active and busy flags.
     */
    protected void finishCharge(AbstractGolemEntity<?, ?> golem, String activeKey) {
        cancelBackstep();
        golem.setTransientFlag(activeKey, false);
        EarthquakeHelper.setBusy(golem, false);
        if (golem.meleeGoal != null) {
            golem.meleeGoal.busy = false;
            golem.meleeGoal.clearDelay();
        }
    }

    protected final ChargeHelper.Modifier mod;
    protected final int lv;

    protected BaseChargeGoal(ChargeHelper.Modifier mod, int lv) {
        this.mod = mod;
        this.lv = lv;
    }

    private String cooldownTag() {
        // There is one timestamp per modifier id, kept in the golem's persistent data.
        return mod.self().getID() + ":timestamp";
    }

    protected boolean onCooldown(AbstractGolemEntity<?, ?> golem) {
        long last = golem.getPersistentData().getLong(cooldownTag());
        // A missing tag reads as 0, so an unused skill is ready once game time reaches its
        // cooldown.
        return golem.level().getGameTime() < last + mod.getCooldown(golem, lv);
    }

    /**
     * Whether the golem is free to charge: not riding another golem, carrying no passengers and not in
     * ranged mode.
     */
    protected boolean canStartCharge(AbstractGolemEntity<?, ?> golem) {
        return !golem.isRidingGolemCombo() && golem.getPassengers().isEmpty() && !golem.isInRangedMode();
    }

    /**
     * The checks of canUse shared by the charge goals: the golem is free and not busy, the skill is off
     * cooldown, and the target is alive, attackable, reachable, and between min and max blocks away.
     */
    protected boolean canUseCharge(AbstractGolemEntity<?, ?> golem, LivingEntity target, double min, double max) {
        if (!canStartCharge(golem) || EarthquakeHelper.isBusy(golem) || onCooldown(golem)) return false;
        if (target == null || !target.isAlive() || !golem.canAttack(target)) return false;
        if (!ChargeHelper.isTargetReachable(golem, target)) return false;
        double dist = golem.distanceTo(target);
        return dist >= min && dist <= max;
    }

    protected void markUsed(AbstractGolemEntity<?, ?> golem) {
        golem.getPersistentData().putLong(cooldownTag(), golem.level().getGameTime());
    }

    @Override
    public int getRemainingCooldown(AbstractGolemEntity<?, ?> golem) {
        long last = golem.getPersistentData().getLong(cooldownTag());
        return (int) Math.max(0, last + mod.getCooldown(golem, lv) - golem.level().getGameTime());
    }

    @Override
    public String getCooldownNameKey() {
        return mod.self().getDescriptionId();
    }
}
