// Stand-in for the l2core library's PredSlot: a slot that takes only the stacks its test allows.
package dev.valvalia.l2core.base.menu.base;

import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class PredSlot extends Slot {

	private final Predicate<ItemStack> pred;

	public PredSlot(Supplier<ItemStack> getter, Consumer<ItemStack> setter, int x, int y, Predicate<ItemStack> pred) {
		super(getter, setter, x, y);
		this.pred = pred;
	}

	@Override
	public boolean mayPlace(ItemStack stack) {
		return pred.test(stack);
	}
}
