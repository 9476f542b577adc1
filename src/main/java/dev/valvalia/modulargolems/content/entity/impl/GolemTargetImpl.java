/*
 * Lets any golem view ask TargetManager whether an entity is a valid target.
 */
package dev.valvalia.modulargolems.content.entity.impl;

import dev.valvalia.modulargolems.content.entity.targeting.TargetManager;

import net.minecraft.world.entity.LivingEntity;

/**
 * Target choice of the golem.
 */
public interface GolemTargetImpl extends GolemImplBase {

    /** Whether the golem may fight this entity. */
    default boolean predicateTarget(LivingEntity e) {
        // A non-null result from TargetManager means the entity may be fought; null means it may
        // not.
        return TargetManager.predicateTarget(asGolem(), e) != null;
    }
}
