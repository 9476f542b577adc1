package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.compat.materials.cataclysm.CataCompatRegistry;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BaseChargeGoal;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.init.data.MGConfig;
import dev.valvalia.modulargolems.util.GolemCombatHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Charge move used by the Harbinger Charge modifier. The golem dashes at the nearest target and hits
 * everything it passes through.
 * <p>One activation chains up to {@value #MAX_DASH} dashes: always {@value #MAX_DASH} with the Harbinger
 * Shinguard equipped, one while above half health, otherwise two or three at random. Each following dash
 * re-picks the nearest target once the golem has landed.
 */
public class HarbingerChargeGoal extends BaseChargeGoal {

    public static final String KEY_ACTIVE = "HarbingerCharging";

    private static final String KEY_TIME = "HarbingerChargeTime";
    private static final int MAX_TICKS = 60;         // fail-safe
    private static final int LANDING_TIMEOUT = 60;   // stop waiting for the golem to land
    private static final int COOLDOWN = 80 * 2;
    private static final double RANGE = 16;
    private static final double CLIMB_BOOST = 2.5;

    public static final int MAX_DASH = 3;

    /**
     * Consecutive dashes for one activation.
     */
    public static int maxDashFor(AbstractGolemEntity<?, ?> golem) {
        if (golem.getItemBySlot(EquipmentSlot.LEGS).is(CataCompatRegistry.HARBINGER_SHINGUARD.get())) {
            return MAX_DASH;
        }
        // The ratio is health over max health. Exactly half counts as low.
        float hpFactor = golem.getHealth() / golem.getMaxHealth();
        if (hpFactor > CataArmorHelper.HALF_HEALTH) {
            return 1;
        } else if (golem.getRandom().nextFloat() < 0.75F) {
            return 2;
        } else {
            return MAX_DASH;
        }
    }

    private final AbstractGolemEntity<?, ?> golem;
    private Vec3 start;
    private Vec3 dir;
    private double total;
    private int ticks;
    /**
     * Set to end the move when there is no target, movement is blocked, landing times out or no
     * dashes are left.
     */
    private boolean blocked;
    // dashes completed in this activation
    private int dashDone;
    // true while waiting for the golem to land before the next dash
    private boolean awaitingLanding;
    private int awaitTicks;
    private int maxDash;

    // true until the start effects of the current dash have been played
    private boolean pendingLaunch;

    public HarbingerChargeGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
        super(mod, lv);
        this.golem = golem;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
        return golem.isTransientFlag(KEY_ACTIVE);
    }

    public boolean canUse() {
        if (golem.isRidingGolemCombo() || !golem.getPassengers().isEmpty() || golem.isInRangedMode()) return false;
        if (EarthquakeHelper.isBusy(golem)) return false;
        if (onCooldown(golem)) return false;
        LivingEntity target = findTarget();
        if (target == null || !target.isAlive() || !golem.canAttack(target)) return false;
        if (!ChargeHelper.isTargetReachable(golem, target)) return false;
        double dist = golem.distanceTo(target);
        return dist <= RANGE;
    }

    @Override
    public void start() {
        ticks = 0;
        blocked = false;
        dashDone = 0;
        awaitingLanding = false;
        awaitTicks = 0;
        maxDash = maxDashFor(golem);
        golem.getNavigation().stop();
        golem.setTransientFlag(KEY_ACTIVE, true);
        // The busy flag keeps the stomp and earthquake leap from starting mid-charge.
        EarthquakeHelper.setBusy(golem, true);
        // Cooldown starts now, not when the charge ends.
        markUsed(golem);

        LivingEntity target = findTarget();
        // With no target, the continue check fails at once and the stop step runs finishCharge.
        if (target == null) {
            blocked = true;
            return;
        }
        // A backstep may run first; it hands its target over to the charge when done.
        if (startBackstep(golem, target)) {
            return;
        }
        // begin must run before launch, which needs the direction.
        begin(target);
        launch();
    }

    /**
     * Sets up the dash toward {@code target}: records the start point, the direction and the distance to
     * cover, and turns the golem along the dash.
     */
    private void begin(LivingEntity target) {
        ticks = 0;
        start = golem.position();
        pendingLaunch = true;

        // Aim at the target's eyes: straight up or down when directly above or below, along the full line
        // when it is well above, otherwise horizontally.
        Vec3 diff = target.getEyePosition().subtract(golem.getEyePosition());
        Vec3 flat = new Vec3(diff.x, 0, diff.z);
        if (flat.lengthSqr() < 1.0e-8) {
            // A horizontal offset under 1e-8 squared means the target is straight above or below.
            dir = diff.y >= 0 ? new Vec3(0, 1, 0) : new Vec3(0, -1, 0);
        } else if (diff.y > 2.0) {
            // Only targets more than 2 blocks above get a tilted dash. Lower ones, including those
            // below, get a flat dash.
            dir = diff.normalize();
        } else {
            dir = flat.normalize();
        }
        // The dash overshoots by 4 blocks. A target 10 away ends the dash 14 blocks from the
        // start, compared squared as 196.
        total = golem.distanceTo(target) + 4;

        setFacing();
    }

    /** Plays the charge start particles, animation and sounds. */
    private void launch() {
        pendingLaunch = false;
        ChargeHelper.spawnChargeParticles(golem, dir, ParticleTypes.SMOKE);
        GolemCataProxy.harbingerChargePrepare(golem);
        GolemCataProxy.harbingerChargeSound(golem);
        ChargeHelper.playChargeEasterEgg(golem);
    }

    // The body faces along the dash; the head looks at the target, or ahead when there is none.
    private void setFacing() {
        float yaw = (float) (Mth.atan2(-dir.x, dir.z) * (180f / (float) Math.PI));
        golem.setYRot(yaw);
        golem.yBodyRot = yaw;
        // The previous-tick rotations are set too, so the turn is not blended between ticks.
        golem.yRotO = yaw;
        golem.yBodyRotO = yaw;
        LivingEntity tgt = golem.getTarget();
        if (tgt != null) {
            golem.getLookControl().setLookAt(tgt, 30.0F, 30.0F);
        } else {
            golem.yHeadRot = yaw;
            golem.yHeadRotO = yaw;
            golem.getLookControl().setLookAt(
                    golem.getX() + dir.x * 4, golem.getEyeY(), golem.getZ() + dir.z * 4, 15, 20
            );
        }
    }

    public boolean canContinueToUse() {
        return dashDone < maxDash && !blocked;
    }

    public void stop() {
        finishCharge(golem, KEY_ACTIVE);
    }

    public boolean requiresUpdateEveryTick() {
        return true;
    }

    public void tick() {
        if (tickBackstep()) return;
        // A backstep just handed over its target: now the normal charge commits to it.
        if (pendingChargeTarget != null) {
            LivingEntity t = pendingChargeTarget;
            pendingChargeTarget = null;
            ticks = 0;
            dashDone = 0;
            dashGap = 0;
            EarthquakeHelper.setBusy(golem, true);
            golem.setTransientFlag(KEY_ACTIVE, true);
            begin(t);
            launch();
            return;
        }
        // wait for the golem to land before the next dash
        if (awaitingLanding) {
            if (!golem.onGround()) {
                // After 60 airborne ticks the whole move ends rather than dashing from the air.
                if (++awaitTicks > LANDING_TIMEOUT) {
                    awaitingLanding = false;
                    blocked = true;
                }
                return;
            }
            awaitingLanding = false;
            // After landing, the melee delay is cleared and a charge cooldown is added, then a
            // short gap runs before the next dash.
            golem.meleeGoal.clearDelay();
            ChargeHelper.addChargeCooldown(golem);
            startDashGap();
        }

        // short pause between consecutive dashes
        if (tickDashGap()) return;
        // Counted from here, so neither the landing wait nor the dash gap counts toward MAX_TICKS.
        ticks++;

        if (pendingLaunch) {
            launch();
        }

        // trail particles every few ticks, oriented along the dash
        if (ticks % 4 == 0) {
            ChargeHelper.spawnChargeParticles(golem, dir, ParticleTypes.SMOKE);
        }

        // A failed step ends the whole move, not just this dash.
        if (!ChargeHelper.moveOneTick(golem, dir, CLIMB_BOOST)) {
            blocked = true;
            return;
        }
        setFacing();

        // Hits anything within half a block of the golem's box on every tick of the dash.
        AABB aabb = golem.getBoundingBox().inflate(0.5);
        for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
            if (!GolemTargetUtil.canTarget(golem, e)) continue;
            // 1.1x attack plus 5% of the target's max health (capped at 1.1x attack), scaled by armor bonuses
            float atk = (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE);
            // Example: attack 20 against 100 max health gives 22 + min(22, 5) = 27. Against 1000
            // max health it gives 22 + 22 = 44.
            float dmg = atk * 1.1F + Math.min(atk * 1.1F, e.getMaxHealth() * 0.05F);
            // Armor bonuses add rather than multiply. With both items the factor is 1 + shinguard
            // value + monstrosity value.
            float bonus = 1f;
            if (golem.getItemBySlot(EquipmentSlot.LEGS).is(CataCompatRegistry.HARBINGER_SHINGUARD.get())) {
                bonus += MGConfig.COMMON.chargeArmorBonus.get().floatValue();
            }
            if (golem.getItemBySlot(EquipmentSlot.CHEST).is(CataCompatRegistry.MONSTROSITY_CHESTPLATE.get())) {
                bonus += MGConfig.COMMON.monstrosityChargeBonus.get().floatValue();
            }
            GolemCombatHelper.meleeHit(golem, e, golem.damageSources().mobAttack(golem), dmg * bonus);
        }

        if (golem.position().distanceToSqr(start) >= total * total || ticks >= MAX_TICKS) {
            nextDash();
        }
    }

    /**
     * The current dash finished. Chain into another while dashes remain and a target is available,
     * otherwise end the move.
     */
    private void nextDash() {
        dashDone++;
        if (dashDone >= maxDash) {
            blocked = true; // cooldown was already marked in start
            return;
        }
        LivingEntity target = findTarget();
        if (target == null || !target.isAlive() || !golem.canAttack(target)) {
            // Setting dashDone to maxDash ends the move just as running out of dashes does.
            dashDone = maxDash;
            blocked = true;
            return;
        }
        // The next dash's start point and direction are fixed now, before the landing wait.
        begin(target);
        awaitingLanding = true;
        awaitTicks = 0;
    }

    private LivingEntity findTarget() {
        return ChargeHelper.findChargeTarget(golem, RANGE);
    }

}
