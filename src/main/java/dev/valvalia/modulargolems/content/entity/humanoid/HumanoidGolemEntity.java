/*
 * Adds a synced, saved skin name to the common golem, which screens and packets set and the
 * renderer reads.
 */
package dev.valvalia.modulargolems.content.entity.humanoid;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The player-sized golem that holds weapons and wears armor.
 */
public class HumanoidGolemEntity extends AbstractGolemEntity<HumanoidGolemEntity, HumanoidGolemPartType> {

	/** The player whose skin the golem wears; empty for its own. */
	public static final EntityDataAccessor<String> DATA_SKIN_NAME = SynchedEntityData.defineId(HumanoidGolemEntity.class, EntityDataSerializers.STRING);

	public HumanoidGolemEntity(EntityType<HumanoidGolemEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(DATA_SKIN_NAME, "");
	}

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		// Saved under "SkinName". On load, a tag without that key reads as an empty name, so the
		// golem shows its own skin.
		tag.putString("SkinName", getSkinName());
	}

	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		// Going through setSkinName writes the synced value, so clients see the loaded name.
		setSkinName(tag.getString("SkinName"));
	}

	/** The player whose skin the golem wears; empty for its own. */
	public String getSkinName() {
		return entityData.get(DATA_SKIN_NAME);
	}

	public void setSkinName(String name) {
		entityData.set(DATA_SKIN_NAME, name);
	}
}
