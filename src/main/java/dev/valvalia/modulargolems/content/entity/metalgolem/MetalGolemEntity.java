/*
 * Defines the metal golem entity, a golem whose parts are MetalGolemPartType values; its
 * constructor only passes the entity type and level on to AbstractGolemEntity.
 */
package dev.valvalia.modulargolems.content.entity.metalgolem;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The large metal golem, built from two arms, a body and legs.
 */
public class MetalGolemEntity extends AbstractGolemEntity<MetalGolemEntity, MetalGolemPartType> {

	public MetalGolemEntity(EntityType<MetalGolemEntity> type, Level level) {
		super(type, level);
	}
}
