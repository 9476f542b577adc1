/*
 * Counts hits on a golem in its persistent data and, on every fifth qualifying hit, sets a flag
 * that IgnisCounterAttackGoal polls through isReady and consumes with clearReady. onDamaged is the
 * only writer of the hit count, last-hit time and cooldown end. getRemainingCooldown reads the
 * cooldown end for display.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.ICooldownSkill;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Grave Lord Ignis counter strike. The defence hook ({@link #onDamaged}) counts debounced
 * hits from entity sources; hits more than 200 ticks apart reset the count. On the 5th hit it
 * records the ready flag in persistent data and starts a 200-tick cooldown. The
 * {@link IgnisCounterAttackGoal} then consumes the flag and performs the counter strike.
 */
public class IgnisCounterModifier extends GolemModifier implements ICooldownSkill {

    /** Fire-wave timing of the counter strike: waves from step 5 to step 19, first wave at
     *  distance 2. */
    public static final int WAVE_START = 5;
    /**
     * Evaluates to 19.
     */
    public static final int WAVE_END = WAVE_START + 14;
    public static final int WAVE_BASE = 2;
    /** Radius and stun duration of the roar at the start of the counter strike. */
    public static final int ROAR_RADIUS = 12;
    public static final int ROAR_STUN_TICKS = 60;

    /**
     * Only a gap strictly greater than this between counted hits restarts the count; a gap of
     * exactly 200 keeps it.
     */
    private static final int WINDOW_TICKS = 200;
    private static final int REQUIRED_HITS = 5;
    /**
     * A hit fewer than this many ticks after the last counted hit is ignored and does not move the
     * last-hit time.
     */
    private static final int HIT_DEBOUNCE = 5;
    private static final int COOLDOWN_TICKS = 200;

    /**
     * Missing keys read as 0 or false, so a fresh golem has no hits, no cooldown and no ready
     * flag.
     */
    private static final String KEY_COUNT = "IgnisCounterHit";
    private static final String KEY_LAST = "IgnisCounterLast";
    private static final String KEY_CD = "IgnisCounterCd";
    private static final String KEY_READY = "IgnisCounterReady";

    public IgnisCounterModifier(StatFilterType type, int maxLevel) {
        super(type, maxLevel);
    }

    @Override
    public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
        // Each golem with this modifier gets its own goal instance at priority 1, whatever the
        // level.
        addGoal.accept(1, new IgnisCounterAttackGoal(entity).withName(getDescriptionId()));
    }

    @Override
    public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
        if (entity.level().isClientSide()) return;
        DamageSource src = event.getSource();
        // Only damage attributed to an entity counts toward the counter.
        if (src.getEntity() == null) return;
        if (src.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return;

        CompoundTag data = entity.getPersistentData();
        long time = entity.level().getGameTime();
        // During cooldown, hits are dropped entirely: they are neither counted nor recorded as the
        // last hit.
        if (time < data.getLong(KEY_CD)) return;

        long last = data.getLong(KEY_LAST);
        // A stored time of 0 is read as no previous hit, so the first hit is never debounced.
        if (last > 0 && time - last < HIT_DEBOUNCE) return;

        int count;
        // Example: hits at ticks 100, 110, 120, 130 and 140 count 1 through 5. The fifth sets
        // ready and a cooldown until 340. A hit at 350 comes 210 after 140, so the count restarts
        // at 1.
        if (last > 0 && time - last > WINDOW_TICKS) {
            count = 0;
        } else {
            count = data.getInt(KEY_COUNT);
        }
        count++;
        data.putLong(KEY_LAST, time);
        if (count < REQUIRED_HITS) {
            data.putInt(KEY_COUNT, count);
            return;
        }
        // Resetting the count makes the next trigger need five fresh hits after the cooldown.
        data.putInt(KEY_COUNT, 0);
        data.putLong(KEY_CD, time + COOLDOWN_TICKS);
        data.putBoolean(KEY_READY, true);
    }

    static boolean isReady(AbstractGolemEntity<?, ?> golem) {
        return golem.getPersistentData().getBoolean(KEY_READY);
    }

    static void clearReady(AbstractGolemEntity<?, ?> golem) {
        golem.getPersistentData().putBoolean(KEY_READY, false);
    }

    @Override
    public int getRemainingCooldown(AbstractGolemEntity<?, ?> golem) {
        long until = golem.getPersistentData().getLong(KEY_CD);
        // Clamped at zero. With the cooldown ending at 340, tick 300 gives 40 and tick 400 gives
        // 0; before any trigger the stored end is 0, so the result is 0.
        return (int) Math.max(0L, until - golem.level().getGameTime());
    }

    @Override
    public String getCooldownNameKey() {
        return getDescriptionId();
    }

    @Override
    public List<MutableComponent> getDetail(int level) {
        // WINDOW_TICKS / 20 gives 10, the window in seconds at 20 ticks per second.
        return List.of(Component.translatable(getDescriptionId() + ".desc",
                CataArmorHelper.number(WINDOW_TICKS / 20),
                CataArmorHelper.number(REQUIRED_HITS)).withStyle(ChatFormatting.GREEN));
    }
}
