// Stand-in for the l2core library's BaseEntity: an entity whose fields the library saves.
package dev.valvalia.l2core.base.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class BaseEntity extends Entity {

	protected BaseEntity(EntityType<? extends BaseEntity> type, Level level) {
		super(type, level);
	}

	protected abstract void readAdditionalSaveData(CompoundTag tag);

	protected abstract void addAdditionalSaveData(CompoundTag tag);
}
