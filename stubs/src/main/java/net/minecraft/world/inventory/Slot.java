// Stand-in for Minecraft's Slot: one item place of a menu, at a position on the screen, which takes and gives
// items as far as its test and the stack size allow.
package net.minecraft.world.inventory;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {

	private final Supplier<ItemStack> getter;
	private final Consumer<ItemStack> setter;
	public final int x, y;

	/**
	 * Minecraft's slots have no such constructor; theirs always read and write an index of a
	 * container.
	 */
	public Slot(Supplier<ItemStack> getter, Consumer<ItemStack> setter, int x, int y) {
		this.getter = getter;
		this.setter = setter;
		this.x = x;
		this.y = y;
	}

	/** The place of that index in the container. */
	public Slot(Container container, int slot, int x, int y) {
		this(() -> container.getItem(slot), stack -> container.setItem(slot, stack), x, y);
	}

	public ItemStack getItem() {
		return getter.get();
	}

	public boolean hasItem() {
		return !getItem().isEmpty();
	}

	public boolean mayPlace(ItemStack stack) {
		return true;
	}

	public void set(ItemStack stack) {
		setter.accept(stack);
	}

	public int getMaxStackSize(ItemStack stack) {
		return Math.min(99, stack.getMaxStackSize());
	}

	/** Takes up to that many items out. */
	public ItemStack remove(int amount) {
		ItemStack stack = getItem();
		ItemStack ans = stack.copyWithCount(Math.min(amount, stack.getCount()));
		stack.shrink(ans.getCount());
		set(stack.isEmpty() ? ItemStack.EMPTY : stack);
		return ans;
	}

	/** Puts up to that many of the stack in, as far as the slot takes it and has room; returns the rest. */
	public ItemStack safeInsert(ItemStack stack, int count) {
		if (stack.isEmpty() || !mayPlace(stack)) return stack;
		ItemStack in = getItem();
		int n = Math.min(Math.min(count, stack.getCount()), getMaxStackSize(stack) - in.getCount());
		if (n <= 0 || !in.isEmpty() && !ItemStack.isSameItemSameComponents(in, stack)) return stack;
		if (in.isEmpty()) set(stack.copyWithCount(n));
		else {
			in.grow(n);
			set(in);
		}
		stack.shrink(n);
		return stack.isEmpty() ? ItemStack.EMPTY : stack;
	}
}
