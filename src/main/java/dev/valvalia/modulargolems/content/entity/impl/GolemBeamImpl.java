/*
 * Default beam behaviour for golems. Beams start at the eyes, and the breath state is a transient
 * flag on the golem under one fixed key.
 */
package dev.valvalia.modulargolems.content.entity.impl;

import net.minecraft.world.phys.Vec3;

/**
 * Beam skills cast from the golem.
 */
public interface GolemBeamImpl extends GolemImplBase {

    /** Where the golem's beams start: its eyes. */
    default Vec3 getBeamOrigin() {
        return asGolem().getEyePosition();
    }

    /** True while the golem breathes a beam. */
    default boolean isBreathAttack() {
        // The getter and the setter must use the same key, "breath_attack", or the state they
        // share splits in two.
        return asGolem().isTransientFlag("breath_attack");
    }

    default void setBreathAttack(boolean on) {
        asGolem().setTransientFlag("breath_attack", on);
    }
}
