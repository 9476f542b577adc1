package dev.valvalia.modulargolems.content.entity.humanoid;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The player-sized golem that holds weapons and wears armor.
 */
public class HumanoidGolemEntity extends AbstractGolemEntity<HumanoidGolemEntity, HumanoidGolemPartType> {

	public HumanoidGolemEntity(EntityType<HumanoidGolemEntity> type, Level level) {
		super(type, level);
	}
}
