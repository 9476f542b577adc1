// Stand-in for Minecraft's Inventory: the player's 36 item slots, the hotbar first.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Inventory implements Container {

	public final Player player;
	public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

	public Inventory(Player player) {
		this.player = player;
	}

	@Override
	public int getContainerSize() {
		return items.size();
	}

	@Override
	public ItemStack getItem(int slot) {
		return items.get(slot);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
	}

	/** Puts the stack in the first empty slot; false when there is none. */
	public boolean add(ItemStack stack) {
		for (int i = 0; i < items.size(); i++)
			if (items.get(i).isEmpty()) {
				items.set(i, stack);
				Level.log("inventory " + i + " got " + stack);
				return true;
			}
		return false;
	}

	/** What a closed menu still carried goes back into the inventory. */
	public void placeItemBackInInventory(ItemStack stack) {
		// With no empty slot the stack is kept nowhere; Minecraft merges it into like stacks first
		// and throws what is left to the ground.
		add(stack);
	}
}
