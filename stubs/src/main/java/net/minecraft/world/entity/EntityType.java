// Stand-in for Minecraft's EntityType: an id, a factory and the entity's size.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {

	private final String id;
	private final EntityFactory<T> factory;
	private final float width, height;

	public EntityType(String id, EntityFactory<T> factory, float width, float height) {
		this.id = id;
		this.factory = factory;
		this.width = width;
		this.height = height;
	}

	public T create(Level level) {
		return factory.create(this, level);
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public String getId() {
		return id;
	}

	/** entity.namespace.path, from the type's registry id. */
	public String getDescriptionId() {
		var key = BuiltInRegistries.ENTITY_TYPE.getKey(this);
		return key != null ? key.toLanguageKey("entity") : "entity." + id.replace(':', '.');
	}

	public Component getDescription() {
		return Component.translatable(getDescriptionId());
	}

	@Override
	public String toString() {
		return id;
	}

	public static class Builder<T extends Entity> {

		private final EntityFactory<T> factory;
		private float width = 0.6f, height = 1.8f;

		private Builder(EntityFactory<T> factory) {
			this.factory = factory;
		}

		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
			// This stub drops the category; Minecraft's type keeps it for spawning and despawning.
			return new Builder<>(factory);
		}

		public Builder<T> sized(float width, float height) {
			this.width = width;
			this.height = height;
			return this;
		}

		public EntityType<T> build(String key) {
			return new EntityType<>(key, factory, width, height);
		}
	}

	public interface EntityFactory<T extends Entity> {

		T create(EntityType<T> type, Level level);
	}
}
