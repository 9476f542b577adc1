/*
 * Turns an entity's rotation into a unit direction for its beam.
 */
package dev.valvalia.modulargolems.content.entity.impl;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Where an entity's beam points.
 */
public class GolemBeamSource {

    /** The direction of the entity's head: its head yaw and pitch. */
    public static Vec3 lookVector(LivingEntity e, float partialTick) {
        // Pitch comes from the entity's X rotation and yaw from its head, so the beam follows the
        // head even when the body faces elsewhere.
        return Vec3.directionFromRotation(e.getXRot(), e.yHeadRot);
    }
}
