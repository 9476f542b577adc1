// Stand-in for Minecraft's CompoundTag: a map of named values; a missing key reads as 0 or false.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {

	/**
	 * Keys keep insertion order here, while Minecraft's CompoundTag keeps them in a HashMap.
	 */
	private final Map<String, Object> map = new LinkedHashMap<>();

	public boolean contains(String key) {
		return map.containsKey(key);
	}

	public void remove(String key) {
		map.remove(key);
	}

	public Set<String> getAllKeys() {
		return map.keySet();
	}

	private Number num(String key) {
		return map.get(key) instanceof Number n ? n : 0;
	}

	public void putInt(String key, int v) {
		map.put(key, v);
	}

	public void putLong(String key, long v) {
		map.put(key, v);
	}

	public void putFloat(String key, float v) {
		map.put(key, v);
	}

	public void putDouble(String key, double v) {
		map.put(key, v);
	}

	public void putBoolean(String key, boolean v) {
		map.put(key, (byte) (v ? 1 : 0));
	}

	public void putString(String key, String v) {
		map.put(key, v);
	}

	public void put(String key, CompoundTag v) {
		map.put(key, v);
	}

	public void putUUID(String key, java.util.UUID v) {
		map.put(key, v);
	}

	public boolean hasUUID(String key) {
		return map.get(key) instanceof java.util.UUID;
	}

	public java.util.UUID getUUID(String key) {
		return (java.util.UUID) map.get(key);
	}

	public int getInt(String key) {
		return num(key).intValue();
	}

	public long getLong(String key) {
		return num(key).longValue();
	}

	public float getFloat(String key) {
		return num(key).floatValue();
	}

	public double getDouble(String key) {
		return num(key).doubleValue();
	}

	public boolean getBoolean(String key) {
		return num(key).byteValue() != 0;
	}

	public String getString(String key) {
		return map.get(key) instanceof String s ? s : "";
	}

	public CompoundTag getCompound(String key) {
		return map.get(key) instanceof CompoundTag t ? t : new CompoundTag();
	}

	/** A deep copy. */
	public CompoundTag copy() {
		CompoundTag ans = new CompoundTag();
		map.forEach((k, v) -> ans.map.put(k, v instanceof CompoundTag t ? t.copy() : v));
		return ans;
	}

	@Override
	public String toString() {
		// A Java map string such as {a=1} here, not Minecraft's SNBT text.
		return map.toString();
	}
}
