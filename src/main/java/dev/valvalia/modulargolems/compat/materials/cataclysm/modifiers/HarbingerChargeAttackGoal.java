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
 * Runs a chain of up to maxDash dashes at the target. The KEY_ACTIVE flag and the earthquake busy
 * mark are set while the chain runs. After each dash the goal waits for the golem to land, then
 * pauses before the next dash.
 */
public class HarbingerChargeAttackGoal extends BaseChargeGoal {

    public static final String KEY_ACTIVE = "HarbingerCharging";
    private static final String KEY_TIME = "HarbingerChargeTime";
    /**
     * Airborne ticks allowed between dashes before the chain is dropped: 60 ticks is 3 seconds at
     * 20 ticks per second.
     */
    private static final int LANDING_TIMEOUT = 60;
    // Charges performed per activation — the number of segments (with a pause
    // between each) a charge splits into.
    public static final int MAX_DASH = 3;

    /** Charge segment count for {@code golem}, by the same rules the goal applies
     * at activation: Harbinger Shinguard = 3, ratio above 0.5 = 1, else 2 (75%) / 3 (25%). */
    public static int maxDashFor(AbstractGolemEntity<?, ?> golem) {
        if (golem.getItemBySlot(EquipmentSlot.LEGS).is(CataCompatRegistry.HARBINGER_SHINGUARD.get()))
            return MAX_DASH;
        // For example, 60 over a max health of 100 gives 0.6, which allows a single dash.
        float ratio = golem.getHealth() / golem.getMaxHealth();
        if (ratio > CataArmorHelper.HALF_HEALTH) return 1;
        // This is rolled again on every activation, so the count can differ between charges.
        return golem.getRandom().nextFloat() < 0.75f ? 2 : MAX_DASH;
    }

    private final AbstractGolemEntity<?, ?> golem;
    private Vec3 start, dir;
    private double total;
    private int ticks;
    private boolean blocked;
    private int dashDone, maxDash;
    /** Between dashes we wait until the golem lands so the goal always starts grounded. */
    private boolean awaitingLanding;
    private int awaitTicks;
    /** Set by begin() until launch() plays the effect, at once or on the dash's first moving tick. */
    private boolean pendingLaunch;

    public HarbingerChargeAttackGoal(AbstractGolemEntity<?, ?> golem, int level, ChargeHelper.Modifier modifier) {
        super(modifier, level);
        this.golem = golem;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
        return golem.isTransientFlag(KEY_ACTIVE);
    }

    @Override
    public boolean canUse() {
        // The activation range of 0 to 16 matches the 16-block search in findTarget.
        return canUseCharge(golem, findTarget(), HarbingerChargeModifier.MIN_RANGE, HarbingerChargeModifier.MAX_RANGE);
    }

    @Override
    public void start() {
        ticks = 0;
        blocked = false;
        dashDone = 0;
        awaitingLanding = false;
        awaitTicks = 0;
        // Charge count, see maxDashFor.
        maxDash = maxDashFor(golem);
        golem.getNavigation().stop();
        golem.setTransientFlag(KEY_ACTIVE, true);
        EarthquakeHelper.setBusy(golem, true);
        // Start the cooldown as soon as the charge begins, so it recharges in
        // parallel with the charge itself.
        markUsed(golem);
        LivingEntity target = findTarget();
        if (target == null) {
            // Activation failed before any charge started.
            blocked = true;
            return;
        }
        // When a backstep starts, no dash is set up here.
        if (startBackstep(golem, target)) return;
        begin(target);
        launch();
    }

    /** Set up a (possibly subsequent) dash end-point and facing toward the target. */
    private void begin(LivingEntity target) {
        ticks = 0;
        start = golem.position();
        pendingLaunch = true;
        // Dash along the ground toward the target; when it is more than 2 blocks
        // above, dash straight at it; when directly above or below, go vertically.
        Vec3 diff = target.getEyePosition().subtract(golem.getEyePosition());
        Vec3 flat = new Vec3(diff.x, 0, diff.z);
        // The threshold applies to the squared horizontal length, so it means under 0.0001 blocks
        // sideways. Normalizing a vector that short would give a useless direction.
        if (flat.lengthSqr() < 1.0E-8) {
            dir = diff.y >= 0 ? new Vec3(0, 1, 0) : new Vec3(0, -1, 0);
        } else if (diff.y > 2.0) {
            dir = diff.normalize();
        } else {
            dir = flat.normalize();
        }
        // The dash overshoots by 4 blocks. A target 10 blocks away ends the dash after 14 blocks,
        // which is checked against 196 squared.
        total = golem.distanceTo(target) + 4;
        setFacing();
    }

    /** Trigger the stomp effect (particles, prepare animation, sound) for the current dash. */
    private void launch() {
        pendingLaunch = false;
        ChargeHelper.spawnChargeParticles(golem, dir, ParticleTypes.SMOKE);
        GolemCataProxy.harbingerChargePrepare(golem);
        GolemCataProxy.harbingerChargeSound(golem);
        ChargeHelper.playChargeEasterEgg(golem);
    }

    /** Snap the body and head toward the travel direction and re-assert the look
     * target, so it renders facing the charge instead of drifting mid-charge. */
    private void setFacing() {
        // RAD_TO_DEG is degrees per radian. atan2(-x, z) follows the game's yaw convention, so
        // dir (1, 0, 0) gives -90.
        float yaw = (float) (Mth.atan2(-dir.x, dir.z) * Mth.RAD_TO_DEG);
        golem.setYRot(yaw);
        golem.yBodyRot = yaw;
        // The previous-tick rotations are set as well, so rendering snaps to the new yaw instead
        // of interpolating from the old one.
        golem.yRotO = yaw;
        golem.yBodyRotO = yaw;
        // Re-assert the cached target each charge tick.
        LivingEntity tgt = golem.getTarget();
        if (tgt != null) {
            golem.getLookControl().setLookAt(tgt, 30.0F, 30.0F);
        } else {
            // No cached target: look straight along the travel direction so the
            // head doesn't swivel mid-charge.
            golem.yHeadRot = yaw;
            golem.yHeadRotO = yaw;
            golem.getLookControl().setLookAt(
                    golem.getX() + dir.x * 4, golem.getEyeY(), golem.getZ() + dir.z * 4, 15.0F, 20.0F);
        }
    }

    @Override
    public boolean canContinueToUse() {
        // blocked covers every early exit: a failed activation, a blocked move, a landing timeout
        // and a lost target.
        return dashDone < maxDash && !blocked;
    }

    @Override
    public void stop() {
        finishCharge(golem, KEY_ACTIVE);
    }

    /**
     * The goal ticks every game tick, so ticks, awaitTicks and the distance check count real
     * ticks.
     */
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        // A backstep in progress runs before the charge.
        if (tickBackstep()) return;
        // A pending charge request starts a fresh dash chain.
        if (pendingChargeTarget != null) {
            LivingEntity t = pendingChargeTarget;
            // The request is cleared before begin so it starts exactly one chain. maxDash keeps
            // the value rolled in start.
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
        // Between dashes: wait until the golem has landed, then charge again.
        if (awaitingLanding) {
            if (!golem.onGround()) {
                // After 60 airborne ticks the chain ends instead of waiting indefinitely.
                if (++awaitTicks > LANDING_TIMEOUT) {
                    awaitingLanding = false;
                    blocked = true;
                }
                return;
            }
            awaitingLanding = false;
            // Landed: reset the melee delay, apply the charge cooldown and pause
            // before the next dash.
            golem.meleeGoal.clearDelay();
            ChargeHelper.addChargeCooldown(golem);
            startDashGap();
        }
        // Pause between dashes.
        if (tickDashGap()) return;
        // Counted from here, so neither the landing wait nor the dash gap counts toward MAX_TICKS.
        ticks++;
        // Play the launch effect once for the dash set up by begin().
        if (pendingLaunch) {
            launch();
        }
        // Throttle the per-tick trail (~5/sec).
        if (ticks % 4 == 0) {
            ChargeHelper.spawnChargeParticles(golem, dir, ParticleTypes.SMOKE);
        }
        // A false result means the move failed, and the whole chain ends, not just this dash.
        if (!ChargeHelper.moveOneTick(golem, dir, HarbingerChargeModifier.CLIMB_BOOST)) {
            blocked = true;
            return;
        }
        // Re-assert facing along the charge after the movement tick, or the golem
        // may render looking the wrong way mid-charge.
        setFacing();
        // Anything targetable within 0.5 blocks of the box is hit, and this is checked again on
        // every moving tick.
        AABB aabb = golem.getBoundingBox().inflate(0.5);
        for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
            if (!GolemTargetUtil.canTarget(golem, e)) continue;
            float atk = (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE);
            // With attack 10 against 100 max health: 11 + min(11, 5) = 16. The bonuses add
            // together, so 1 + both armor bonuses multiplies that.
            float dmg = atk * 1.1f;
            dmg += Math.min(atk * 1.1f, e.getMaxHealth() * 0.05f);
            float bonus = 1;
            if (golem.getItemBySlot(EquipmentSlot.LEGS).is(CataCompatRegistry.HARBINGER_SHINGUARD.get()))
                bonus += MGConfig.COMMON.chargeArmorBonus.get().floatValue();
            if (golem.getItemBySlot(EquipmentSlot.CHEST).is(CataCompatRegistry.MONSTROSITY_CHESTPLATE.get()))
                bonus += MGConfig.COMMON.monstrosityChargeBonus.get().floatValue();
            boolean chargeHit = GolemCombatHelper.meleeHit(golem, e,
                    golem.damageSources().mobAttack(golem), dmg * bonus);
            if (chargeHit) {
                // Push the hit entity along the charge direction.
                ChargeHelper.pushChargeTarget(golem, e, dir);
            }
        }
        // End the dash once it's traveled far enough, or on the safety tick cap.
        if (golem.position().distanceToSqr(start) >= total * total || ticks >= HarbingerChargeModifier.MAX_TICKS) {
            nextDash();
        }
    }

    /** Land before charging again, so every charge starts from the ground (not a
     * long straight line). Re-acquires the target and waits for the golem to come
     * down; stops once the charge count is reached or no target remains. */
    private void nextDash() {
        dashDone++;
        if (dashDone >= maxDash) {
            blocked = true;
            return;
        }
        LivingEntity target = findTarget();
        if (target == null || !target.isAlive() || !golem.canAttack(target)) {
            // Setting dashDone to maxDash makes both canContinueToUse conditions fail.
            dashDone = maxDash;
            blocked = true;
            return;
        }
        begin(target);
        // start was taken in begin before landing, so the next dash distance is measured from
        // where this dash ended.
        awaitingLanding = true;
        awaitTicks = 0;
    }

    private LivingEntity findTarget() {
        return ChargeHelper.findChargeTarget(golem, HarbingerChargeModifier.MAX_RANGE);
    }
}
