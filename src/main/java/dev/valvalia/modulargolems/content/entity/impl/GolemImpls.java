/*
 * Combines the golem feature interfaces into a single type and adds a few helpers built on
 * asGolem(). These helpers apply attack knockback and look up the controlling golem and the first
 * player riding. hasPlayerPassenger simply checks whether getPlayerPassenger found a rider.
 */
package dev.valvalia.modulargolems.content.entity.impl;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PowerableMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Aggregate interface composing all golem feature views.
 * Feature logic lives in the named *Impl interfaces.
 */
public interface GolemImpls extends PowerableMob,
        TransientStateContainer.View,
        GolemReforgeImpl,
        GolemConfigImpl,
        GolemTrackerImpl,
        GolemInvManager.View,
        GolemPermissionImpl,
        GolemTargetImpl,
        GolemBeamImpl,
        GolemUseItemImpl {

    /**
     * Knocks the target back at half the golem's attack knockback attribute, so an attribute of
     * 2.0 gives a strength of 1.0. The direction comes from the golem's yaw, converted to radians
     * and passed as sin and negated cos. A zero or negative attribute returns before any
     * knockback.
     */
    default void applyAttackKnockback(LivingEntity target) {
        double kb = asGolem().getAttributeValue(Attributes.ATTACK_KNOCKBACK);
        if (kb <= 0) return;
        AbstractGolemEntity<?, ?> golem = asGolem();
        target.knockback(kb * 0.5, Mth.sin(golem.getYRot() * Mth.DEG_TO_RAD),
                -Mth.cos(golem.getYRot() * Mth.DEG_TO_RAD));
    }

    @Nullable
    default AbstractGolemEntity<?, ?> getGolemController() {
        // Returns the controlling passenger only when it is itself a golem; a player or any other
        // rider yields null.
        LivingEntity p = asGolem().getControllingPassenger();
        return p instanceof AbstractGolemEntity<?, ?> g ? g : null;
    }

    @Nullable
    default Player getPlayerPassenger() {
        // Passengers are checked in list order, so with several players riding, the first one
        // found is returned.
        for (Entity e : asGolem().getPassengers()) {
            if (e instanceof Player p) return p;
        }
        return null;
    }

    default boolean hasPlayerPassenger() {
        return getPlayerPassenger() != null;
    }
}
