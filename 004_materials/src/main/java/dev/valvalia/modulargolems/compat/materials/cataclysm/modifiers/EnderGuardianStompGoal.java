package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.content.modifier.special.ICooldownSkill;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Ground stomp that fires fangs at a target 5 to 16 blocks away. It runs 22 ticks, fires on the
 * 20th, then cannot start again for 200 ticks.
 */
public class EnderGuardianStompGoal extends Goal implements ICooldownSkill {

    protected String cooldownNameKey;

    public EnderGuardianStompGoal withName(String key) {
        this.cooldownNameKey = key;
        return this;
    }

    @Override
    public String getCooldownNameKey() {
        return cooldownNameKey;
    }

    @Override
    public int getRemainingCooldown(AbstractGolemEntity<?, ?> golem) {
        // Example: stomped at game time 1000 and now at 1150, so 50 ticks remain. A golem that
        // never stomped reads 0 here, as a missing long tag does.
        long time = golem.m_9236_().m_46467_();
        long last = golem.getPersistentData().m_128454_(KEY_TIME);
        return (int) Math.max(0, last + COOLDOWN - time);
    }

    private static final String KEY_TIME = "EnderGuardianStompTime";
    /**
     * These count calls to the tick step, which runs every game tick.
     */
    private static final int MAX_TICKS = 22, COOLDOWN = 200, FIRE_TICK = 20;
    private static final double MIN_RANGE = 5, RANGE = 16;
    private final AbstractGolemEntity<?, ?> golem;
    private final int lv;
    private LivingEntity target;
    private int ticks;

    public EnderGuardianStompGoal(AbstractGolemEntity<?, ?> golem, int lv) {
        this.golem = golem;
        this.lv = lv;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    public boolean m_8036_() {
        // Held back while ridden, in a combo ride, in ranged mode, or while a leap or charge holds
        // the busy flag.
        if (golem.isRidingGolemCombo() || !golem.m_20197_().isEmpty() || golem.isInRangedMode()) return false;
        if (EarthquakeHelper.isBusy(golem)) return false;
        long time = golem.m_9236_().m_46467_();
        if (time < golem.getPersistentData().m_128454_(KEY_TIME) + COOLDOWN) return false;
        if (!golem.m_20096_()) return false;
        LivingEntity target = findTarget();
        if (target == null || !target.m_6084_()) return false;
        if (!golem.m_6779_(target)) return false;
        double dist = golem.m_20270_(target);
        return dist >= MIN_RANGE && dist <= RANGE;
    }

    @Override
    public void m_8056_() {
        this.target = findTarget();
        this.ticks = 0;
        golem.m_21573_().m_26573_();
        // The cooldown counts from the start of the stomp, not from its end.
        golem.getPersistentData().m_128356_(KEY_TIME, golem.m_9236_().m_46467_());
        setFacing();
    }

    @Override
    public boolean m_8045_() {
        if (!golem.m_20197_().isEmpty() || golem.isRidingGolemCombo()) return false;
        return ticks < MAX_TICKS && target != null;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    public void m_8037_() {
        ticks++;
        setFacing();
        if (ticks == FIRE_TICK) {
            // A live current attack target wins over the one picked at the start.
            LivingEntity target = golem.m_5448_() != null && golem.m_5448_().m_6084_() ? golem.m_5448_() : this.target;
            GolemCataProxy.guardianStompFangs(golem, target);
        }
    }

    private void setFacing() {
        LivingEntity target = golem.m_5448_();
        if (target == null) target = this.target;
        if (target == null) return;
        Vec3 dir = new Vec3(target.m_20185_() - golem.m_20185_(), 0, target.m_20189_() - golem.m_20189_()).m_82541_();
        // Yaw is measured from +z, so a target due +x gives atan2(-1, 0), which is -90 degrees.
        float yaw = (float) (Mth.m_14136_(-dir.f_82479_, dir.f_82481_) * (180f / (float) Math.PI));
        golem.m_146922_(yaw);
        golem.f_20883_ = yaw;
        golem.f_20885_ = yaw;
    }

    // Picks the farthest valid target within range
    private LivingEntity findTarget() {
        LivingEntity ans = null;
        // Starting at 0 means an entity at exactly the golem's position is never picked.
        double best = 0;
        AABB aabb = golem.m_20191_().m_82400_(RANGE);
        for (LivingEntity e : golem.m_9236_().m_45976_(LivingEntity.class, aabb)) {
            if (!GolemTargetUtil.canTarget(golem, e)) continue;
            double dist = golem.m_20280_(e);
            // The box inflated by RANGE reaches into its corners. This trims it to a 16-block
            // sphere, 256 when squared.
            if (dist > RANGE * RANGE) continue;
            if (dist > best) {
                best = dist;
                ans = e;
            }
        }
        return ans;
    }
}
