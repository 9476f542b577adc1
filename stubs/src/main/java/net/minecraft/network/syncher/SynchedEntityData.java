// Stand-in for Minecraft's SynchedEntityData: the synced values of an entity, as a map; the host copies them
// to the client's copy of the entity.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SynchedEntityData {

	private static int nextId;
	private final Map<EntityDataAccessor<?>, Object> values;

	private SynchedEntityData(Map<EntityDataAccessor<?>, Object> values) {
		this.values = values;
	}

	public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
		// One counter spans all classes here; Minecraft numbers ids per entity class.
		return new EntityDataAccessor<>(nextId++, serializer);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(EntityDataAccessor<T> key) {
		if (!values.containsKey(key)) throw new IllegalArgumentException("Undefined entity data " + key);
		return (T) values.get(key);
	}

	public <T> void set(EntityDataAccessor<T> key, T value) {
		if (!values.containsKey(key)) throw new IllegalArgumentException("Undefined entity data " + key);
		values.put(key, value);
	}

	/** The values the server sends to the client's copy. */
	public List<DataValue<?>> getNonDefaultValues() {
		// All values are listed, defaults included; Minecraft lists only changed ones.
		List<DataValue<?>> ans = new ArrayList<>();
		values.forEach((k, v) -> ans.add(new DataValue<>(k.id(), v)));
		return ans;
	}

	/** Takes the values the server sent. */
	public void assignValues(List<DataValue<?>> entries) {
		for (DataValue<?> e : entries)
			for (var k : values.keySet()) if (k.id() == e.id()) values.put(k, e.value());
	}

	public record DataValue<T>(int id, T value) {
	}

	public static class Builder {

		private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

		public Builder(Object owner) {
		}

		public <T> Builder define(EntityDataAccessor<T> key, T value) {
			values.put(key, value);
			return this;
		}

		public SynchedEntityData build() {
			return new SynchedEntityData(values);
		}
	}
}
