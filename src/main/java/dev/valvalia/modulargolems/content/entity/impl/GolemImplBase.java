/*
 * Gives every golem feature interface its golem and its synced data, so their default methods need
 * no fields.
 */
package dev.valvalia.modulargolems.content.entity.impl;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import net.minecraft.network.syncher.SynchedEntityData;

/**
 * The root of the golem feature views: each view reaches its golem through {@link #asGolem()}.
 */
public interface GolemImplBase {

    /**
     * Golems return themselves here.
     */
    AbstractGolemEntity<?, ?> asGolem();

    SynchedEntityData entityData();
}
