package dev.valvalia.modulargolems.content.entity.humanoid;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The player-sized golem that holds weapons and wears armor.
 */
public class HumanoidGolemEntity extends AbstractGolemEntity<HumanoidGolemEntity, HumanoidGolemPartType> {

	private String skinName = "";

	public HumanoidGolemEntity(EntityType<HumanoidGolemEntity> type, Level level) {
		super(type, level);
	}

	/** The player whose skin the golem wears; empty for its own. */
	public String getSkinName() {
		return skinName;
	}

	public void setSkinName(String name) {
		skinName = name;
	}
}
