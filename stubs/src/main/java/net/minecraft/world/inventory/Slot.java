// Stand-in for Minecraft's Slot: one item place of a menu, at a position on the screen.
package net.minecraft.world.inventory;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;

public class Slot {

	private final Supplier<ItemStack> getter;
	private final Consumer<ItemStack> setter;
	public final int x, y;

	public Slot(Supplier<ItemStack> getter, Consumer<ItemStack> setter, int x, int y) {
		this.getter = getter;
		this.setter = setter;
		this.x = x;
		this.y = y;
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
}
