package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import com.github.L_Ender.cataclysm.init.ModSounds;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Ranged goal that winds up for CHARGE_TICKS while facing the target. It then spawns a laser beam
 * that stays pinned to the golem's beam origin.
 */
public class HarbingerDeathBeamAttackGoal extends BaseRangedAttackGoal {

    /** Wind-up ticks before the beam fires. */
    private static final int CHARGE_TICKS = 18;
    /** Beam lifetime in ticks. */
    private static final int BEAM_DURATION = 60;

    @Nullable
    private Entity beam;
    /**
     * -1 means no wind-up is in progress. stop resets it, so an interrupted wind-up restarts with
     * its sound.
     */
    private int chargeTicks = -1;

    public HarbingerDeathBeamAttackGoal(AbstractGolemEntity<?, ?> golem, int level) {
        super(400, 0, 35, golem, level);
    }

    @Override
    public boolean canContinueToUse() {
        // Keep the goal running while the beam is firing, not just while a target is acquired.
        return beam != null || super.canContinueToUse();
    }

    @Override
    public void stop() {
        chargeTicks = -1;
        super.stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        // The pending reduction is taken every tick and shortens the current wait. Only positive
        // values change attackTime.
        int reduction = HarbingerDeathBeamModifier.takeBeamReduction(golem);
        if (reduction > 0) attackTime -= reduction;
        LivingEntity lookTarget = golem.getTarget();
        if (beam != null) {
            // Dropping a removed beam lets canContinueToUse fall back to the base rule.
            if (beam.isRemoved()) {
                beam = null;
            } else {
                if (lookTarget != null) {
                    // Track the target while the beam is active.
                    golem.getLookControl().setLookAt(lookTarget, 30, 90);
                }
                GolemCataProxy.updateLaser(golem, beam);
                // Keep the beam anchored at the golem's beam origin.
                Vec3 origin = golem.getBeamOrigin();
                beam.setPosRaw(origin.x, origin.y, origin.z);
            }
        }
        super.tick();
    }

    @Override
    protected boolean performAttack(LivingEntity target) {
        // Wind up for CHARGE_TICKS while facing the target, then fire the beam.
        if (chargeTicks < 0) {
            chargeTicks = CHARGE_TICKS;
            golem.level().playSound(null, golem, ModSounds.HARBINGER_DEATHLASER_PREPARE.get(),
                    SoundSource.HOSTILE, 4.0F, 1.2F);
        }
        // The first call sets 18 and decrements on the same call, so the beam fires on the 19th
        // call after 18 false results.
        if (chargeTicks > 0) {
            chargeTicks--;
            golem.getLookControl().setLookAt(target, 30, 90);
            return false;
        }
        chargeTicks = -1;
        beam = GolemCataProxy.addLaserBeam(golem, BEAM_DURATION);
        return true;
    }

    @Override
    protected BackstepHelper backstep() {
        return new BackstepHelper(golem, BackstepHelper.DEFAULT_DISTANCE, BackstepHelper.DEFAULT_HEIGHT);
    }

    @Override
    protected double getLeapRange() {
        // Leap back only when the target is within 8 blocks.
        return BackstepHelper.DEFAULT_LEAP_RANGE;
    }

    /** Final Harbinger form: fire the beam twice as often. */
    @Override
    protected int getWaitTime() {
        int base = super.getWaitTime();
        // For example, a base of 40 becomes 20. The max keeps a base of 1 at 1 instead of 0.
        return CataArmorHelper.harbingerFinalForm(golem) ? Math.max(1, base / 2) : base;
    }
}
