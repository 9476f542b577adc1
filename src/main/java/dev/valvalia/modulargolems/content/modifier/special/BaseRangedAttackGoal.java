/*
 * Runs a timed ranged attack for a golem. canUse accepts a target inside far that is beyond near
 * or that a stuck golem cannot reach. tick calls performAttack once attackTime has passed and the
 * golem's specialAttackCoolDown is clear. An optional backstep from backstep() is flown before
 * each attack, and tick does nothing else while it lasts. When performAttack returns false it sets
 * lock, which lets the next tick retry despite the cooldown; this repeats until it returns true
 * and the next attack is scheduled getWaitTime() ticks later.
 */
package dev.valvalia.modulargolems.content.modifier.special;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class BaseRangedAttackGoal extends Goal implements ICooldownSkill {
    protected String cooldownNameKey;

    private final int waitTime;
    private final int near;
    private final int far;
    protected final AbstractGolemEntity<?, ?> golem;
    protected final int lv;

    public long attackTime;
    private boolean lock;
    private BackstepHelper step;
    private boolean backstepped;

    public BaseRangedAttackGoal(int waitTime, int near, int far, AbstractGolemEntity<?, ?> golem, int lv) {
        this.golem = golem;
        this.lv = lv;
        this.waitTime = waitTime;
        this.attackTime = 0;
        // Ranges are kept squared so they compare directly with distanceToSqr; a near of 4 becomes
        // 16.
        this.near = near * near;
        this.far = far * far;
    }

    public boolean canUse() {
        LivingEntity livingentity = golem.getTarget();
        return livingentity != null && livingentity.isAlive()
                && golem.canAttack(livingentity)
                && golem.distanceToSqr(livingentity) < far &&
                (golem.getNavigation().isStuck() || golem.distanceToSqr(livingentity) > near);
    }

    public void start() {
        // Only the first start schedules an attack; a later start keeps the pending attackTime, so
        // stopping and restarting the goal does not reset the wait.
        if (attackTime == 0) attackTime = golem.level().getGameTime() + getWaitTime();
    }

    public void stop() {
        if (step != null) {
            step.cancel();
            step = null;
        }
        // attackTime and lock are left as they are, so an unfinished attack resumes after the goal
        // restarts.
        backstepped = false;
    }

    public boolean requiresUpdateEveryTick() {
        return true;
    }

    public void tick() {
        LivingEntity le = golem.getTarget();
        long time = golem.level().getGameTime();
        // step.tick() drops the backstep once the golem is on the ground again.
        if (step != null && step.tick()) step = null;
        if (step != null) {
            super.tick();
            return;
        }
        boolean mayAttack = golem.specialAttackCoolDown <= 0 || lock;

        if (attackTime <= time && le != null && le.isAlive() && mayAttack) {
            // Each attack may be preceded by one backstep: backstepped stays true until a
            // successful attack, and lock lets the attack follow landing without waiting for the
            // cooldown.
            if (!backstepped && beginBackstep(le)) {
                backstepped = true;
                lock = true;
            } else if (performAttack(le)) {
                backstepped = false;
                attackTime = time + getWaitTime();
                lock = false;
                golem.specialAttackCoolDown = 20;
            } else {
                // A failed attempt keeps lock, so the next tick retries even though
                // specialAttackCoolDown was just set to 20.
                lock = true;
                golem.specialAttackCoolDown = 20;
            }
        }

        super.tick();
    }

    /** Ticks between two attacks. */
    protected int getWaitTime() {
        return waitTime;
    }

    public void setInitialDelay(int delay) {
        this.attackTime = golem.level().getGameTime() + delay;
    }

    public int getCooldownRemaining() {
        return (int) Math.max(0, this.attackTime - golem.level().getGameTime());
    }

    @Override
    public int getRemainingCooldown(AbstractGolemEntity<?, ?> golem) {
        return getCooldownRemaining();
    }

    public BaseRangedAttackGoal withName(String key) {
        this.cooldownNameKey = key;
        return this;
    }

    @Override
    public String getCooldownNameKey() {
        return cooldownNameKey;
    }

    public String getSkillName() {
        String name = getClass().getSimpleName();
        // Example: a subclass named FrostAttackGoal yields "Frost", and camel case is split, so
        // IceShardGoal yields "Ice Shard".
        if (name.endsWith("AttackGoal")) name = name.substring(0, name.length() - "AttackGoal".length());
        else if (name.endsWith("Goal")) name = name.substring(0, name.length() - "Goal".length());
        return name.replaceAll("([a-z])([A-Z])", "$1 $2");
    }

    /**
     * Performs the attack. Returns true when it is finished; false keeps it locked and it is retried later.
     */
    protected abstract boolean performAttack(LivingEntity target);

    /**
     * The back-step used before a ranged attack. Override to customize shape/distance; null to skip.
     */
    protected BackstepHelper backstep() {
        return null;
    }

    /**
     * In ranged mode, the maximum distance to the target for a backstep to be used; 0 or less means no limit.
     */
    protected double getLeapRange() {
        return 0;
    }

    private boolean beginBackstep(LivingEntity target) {
        if (step != null) return false;
        BackstepHelper next = backstep();
        if (next != null && next.canUse(target, getLeapRange())) {
            step = next;
            step.start();
            return true;
        }
        return false;
    }
}
