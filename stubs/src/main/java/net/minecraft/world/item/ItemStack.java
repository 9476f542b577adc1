// Stand-in for Minecraft's ItemStack: an item and a count, with a tag for the item's own data.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.TagKey;

public class ItemStack {

	public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

	private final Item item;
	private int count;
	private final CompoundTag tag = new CompoundTag();

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public boolean isEmpty() {
		return item == null || count <= 0;
	}

	public Item getItem() {
		return item;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void shrink(int n) {
		count -= n;
	}

	public boolean is(Item other) {
		return !isEmpty() && item == other;
	}

	public boolean is(TagKey<Item> tag) {
		return !isEmpty() && tag.contains(item);
	}

	/** The item's own data (Minecraft keeps it in data components). */
	public CompoundTag getTag() {
		return tag;
	}

	public ItemStack copy() {
		ItemStack s = new ItemStack(item, count);
		for (String k : tag.getAllKeys()) s.tag.put(k, tag.getCompound(k));
		return s;
	}

	@Override
	public String toString() {
		return isEmpty() ? "empty" : count + " " + item;
	}
}
