/*
 * Runs the counter strike as a server-only goal that starts once the modifier's persistent ready
 * flag is set. start() clears the flag and roars. The first tick then either launches a backstep
 * or calls begin(), and a finished backstep also calls begin(). Later ticks advance step and fire
 * the waves. canContinueToUse keeps the goal alive until that first tick and any backstep are
 * done, then while step stays in 0..WAVE_END. stop() cancels an unfinished backstep and resets
 * step and center.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.compat.materials.cataclysm.CataDispatch;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.common.GolemFormAppearance;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Grave Lord Ignis counter strike. When the golem has been primed by
 * {@link IgnisCounterModifier}, this goal roars, optionally backsteps away from its target,
 * then fires the counter strike ({@link GolemCataProxy#ignisCounterStrike}) followed by a
 * series of fire waves at growing distance. Bounded by an internal step counter so that
 * {@link #canContinueToUse} always terminates.
 */
public class IgnisCounterAttackGoal extends Goal {

    private final AbstractGolemEntity<?, ?> golem;

    /**
     * -1 means the strike has not begun; begin() sets 0 and every later tick adds one, so the goal
     * ends once step passes WAVE_END.
     */
    private int step = -1;
    /**
     * Captured once in begin() so every wave is aimed from the same spot and heading, even if the
     * golem moves or turns afterwards.
     */
    private Vec3 center;
    private float yaw;
    /**
     * Decided once in begin() so the strike and all its waves share one colour.
     */
    private boolean blue;
    private BackstepHelper backstep;
    /**
     * Stays false until the first tick runs, which keeps canContinueToUse true in the gap after
     * start() while step is still -1.
     */
    private boolean inited;

    public IgnisCounterAttackGoal(AbstractGolemEntity<?, ?> golem) {
        this.golem = golem;
    }

    public IgnisCounterAttackGoal withName(String key) {
        return this;
    }

    @Override
    public boolean canUse() {
        return !golem.level().isClientSide() && IgnisCounterModifier.isReady(golem);
    }

    @Override
    public void start() {
        // Clearing the flag first makes canUse false again, so the goal cannot restart until the
        // modifier sets the flag anew.
        IgnisCounterModifier.clearReady(golem);
        inited = false;
        step = -1;
        center = null;
        roar();
    }

    /** Plays the roar pulse and stuns valid targets within {@link IgnisCounterModifier#ROAR_RADIUS}
     *  for {@link IgnisCounterModifier#ROAR_STUN_TICKS} ticks, using the shared target gate so
     *  it never stuns its own side. */
    private void roar() {
        GolemCataProxy.ignisRoarPulse(golem,
                GolemFormAppearance.visualFinal(golem, CataDispatch.ignisBlue(golem), CataArmorHelper.TWO_THIRDS));
        for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class,
                golem.getBoundingBox().inflate(IgnisCounterModifier.ROAR_RADIUS))) {
            if (!GolemTargetUtil.canTarget(golem, e)) continue;
            GolemCataProxy.inflictStun(golem, e, IgnisCounterModifier.ROAR_STUN_TICKS);
        }
    }

    @Override
    public boolean canContinueToUse() {
        if (!inited || backstep != null) return true;
        return step >= 0 && step <= IgnisCounterModifier.WAVE_END;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        if (!inited) {
            inited = true;
            LivingEntity target = golem.getTarget();
            BackstepHelper helper = new BackstepHelper(golem, BackstepHelper.DEFAULT_DISTANCE, BackstepHelper.DEFAULT_HEIGHT);
            // The golem backsteps only when it has a target and the helper accepts it at the leap
            // range; otherwise the strike begins on this same tick.
            if (target != null && helper.canUse(target, BackstepHelper.DEFAULT_LEAP_RANGE)) {
                backstep = helper;
                helper.start();
            } else {
                begin();
            }
            // Returning here leaves the step 0 set by begin() un-incremented on this tick.
            return;
        }
        if (backstep != null) {
            // A true result from tick() marks the backstep as finished, so the strike begins from
            // wherever the golem landed.
            if (backstep.tick()) {
                backstep = null;
                begin();
            }
            return;
        }
        if (step >= IgnisCounterModifier.WAVE_START && step <= IgnisCounterModifier.WAVE_END) {
            // With WAVE_START 5 and WAVE_BASE 2, waves fire on steps 5, 7, ..., 19 at distances 2,
            // 4, ..., 16, giving eight waves, each 2 further than the last.
            if ((step - IgnisCounterModifier.WAVE_START) % IgnisCounterModifier.WAVE_BASE == 0) {
                int dist = IgnisCounterModifier.WAVE_BASE + (step - IgnisCounterModifier.WAVE_START);
                GolemCataProxy.ignisCounterWave(
                        golem, center, yaw, dist, blue, golem.isInRangedMode());
            }
        }
        // Step counts ticks after begin(), so the first wave comes five ticks after the strike.
        // After step 19 runs, step becomes 20 and canContinueToUse ends the goal.
        step++;
    }

    private void begin() {
        step = 0;
        center = golem.position();
        yaw = CataArmorHelper.yawToTarget(golem, golem.getTarget());
        CataArmorHelper.faceYaw(golem, yaw);
        blue = GolemFormAppearance.visualFinal(golem, CataDispatch.ignisBlue(golem), CataArmorHelper.TWO_THIRDS);
        // Halts pathing so the golem stays at the position recorded as the wave center.
        golem.getNavigation().stop();
        GolemCataProxy.ignisCounterStrike(golem, blue);
    }

    @Override
    public void stop() {
        if (backstep != null) {
            backstep.cancel();
            backstep = null;
        }
        step = -1;
        center = null;
    }
}
