// Stand-in for Minecraft's AbstractContainerMenu: a menu's type, id, slots and the stack on the cursor, which
// clicks pick up and place.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {

	public final List<Slot> slots = new ArrayList<>();
	@Nullable
	private final MenuType<?> menuType;
	public final int containerId;
	private ItemStack carried = ItemStack.EMPTY;

	protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
		return menuType;
	}

	protected Slot addSlot(Slot slot) {
		slots.add(slot);
		return slot;
	}

	public ItemStack getCarried() {
		return carried;
	}

	public void setCarried(ItemStack stack) {
		carried = stack;
	}

	/**
	 * A click on a slot. With PICKUP, as on the host: an empty cursor takes the slot's stack (the right button half
	 * of it); a carried stack goes into an empty slot or onto the same item as far as the slot takes it (the right
	 * button one item), or swaps with another item the slot would take; a slot that does not take it gives more of
	 * the same item, if it holds that.
	 */
	public void clicked(int slotId, int button, ClickType clickType, Player player) {
		// Only plain pickup clicks on a slot do anything here; shift-clicks, swaps, drags, throws
		// and clicks outside the menu, which Minecraft handles, are ignored.
		if (clickType != ClickType.PICKUP || slotId < 0 || slotId >= slots.size()) return;
		Slot slot = slots.get(slotId);
		ItemStack inSlot = slot.getItem();
		if (inSlot.isEmpty()) {
			if (!carried.isEmpty()) carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
		} else if (carried.isEmpty()) {
			// No pickup test is made here, so any slot gives up its stack; Minecraft first asks
			// the slot whether the player may take from it.
			carried = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
		} else if (slot.mayPlace(carried)) {
			if (ItemStack.isSameItemSameComponents(inSlot, carried)) carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
			else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
				slot.set(carried);
				carried = inSlot;
			}
		} else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
			carried.grow(slot.remove(carried.getMaxStackSize() - carried.getCount()).getCount());
		}
	}

	/** The menu is closed: on the server, what is still carried goes back into the player's inventory. */
	public void removed(Player player) {
		if (player.level().isClientSide() || carried.isEmpty()) return;
		player.getInventory().placeItemBackInInventory(carried);
		carried = ItemStack.EMPTY;
	}

	/** The stack a shift-click moves out of the slot; empty when it moves nothing. */
	public abstract ItemStack quickMoveStack(Player player, int index);

	public abstract boolean stillValid(Player player);
}
