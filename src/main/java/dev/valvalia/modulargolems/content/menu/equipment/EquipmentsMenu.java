/*
 * Container menu that links a golem's six equipment slots to the player's inventory. The server
 * builds it with the golem itself, while the client builds it from the entity id in the buffer. If
 * that id names no golem, golem is null: the menu then gets no slots at all and is never still
 * valid. Slots are added as the golem's slots in SLOTS order, then the 27 main inventory slots,
 * then the 9 hotbar slots, so a menu index below 6 is also an index into SLOTS.
 */
package dev.valvalia.modulargolems.content.menu.equipment;

import dev.valvalia.l2core.base.menu.base.PredSlot;
import dev.valvalia.modulargolems.content.core.GolemMenuControl;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

/**
 * The menu over a golem's equipment: one slot for each armor piece and each hand, beside the golem's preview,
 * and the player's inventory below, so that items move between the player and the golem.
 */
public class EquipmentsMenu extends AbstractContainerMenu {

	/** The golem's slots, first in the menu in this order. */
	public static final EquipmentSlot[] SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS,
			EquipmentSlot.FEET, EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND};

	@Nullable
	public final AbstractGolemEntity<?, ?> golem;
	public final GolemMenuControl ctrl;

	/** The client's side, for the golem whose id the server sent. */
	public EquipmentsMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf data) {
		// Reads one int entity id; an id that names no golem in the client level gives null.
		this(containerId, inventory, inventory.player.level().getEntity(data.readInt()) instanceof AbstractGolemEntity<?, ?> g ? g : null);
	}

	public EquipmentsMenu(int containerId, Inventory inventory, @Nullable AbstractGolemEntity<?, ?> golem) {
		super(GolemTypes.MT_EQUIPMENT.get(), containerId);
		this.golem = golem;
		this.ctrl = new GolemMenuControl(new GolemMenuControl.ScreenProvider() {
			@Override
			public void render(dev.valvalia.l2core.base.menu.base.BaseContainerScreen.ScreenRenderer sr, GuiGraphics g, float pTick) {
				// Draws the name and current/max health at (8, 92), just above the inventory rows
				// that start at y=102.
				if (golem != null) g.drawString(Minecraft.getInstance().font, golem.getName().getString() + " " + golem.getHealth() + "/" + golem.getMaxHealth(),
						8, 92, 0x404040);
			}

			@Override
			public List<Component> addSlotTooltip(Slot slot) {
				int i = slots.indexOf(slot);
				// Looking up SLOTS by menu index depends on the golem's slots being added first.
				return i < 0 ? List.of() : List.of(Component.translatable("modulargolems.slot." + SLOTS[i].getName()));
			}
		});
		// Without a golem, not even the player's inventory slots are added.
		if (golem == null) return;
		for (int i = 0; i < SLOTS.length; i++) {
			EquipmentSlot slot = SLOTS[i];
			// Armor slots form a column at x=70 from y=16 and hand slots a column at x=88; for
			// example OFFHAND, index 5, lands at (88, 34). Armor slots accept only armor whose
			// equipment slot matches, and hand slots accept any item.
			addSlot(new PredSlot(() -> golem.getItemBySlot(slot), stack -> golem.setItemSlot(slot, stack),
					i < 4 ? 70 : 88, i < 4 ? 16 + i * 18 : 16 + (i - 4) * 18,
					stack -> !slot.isArmor() || stack.getItem() instanceof ArmorItem a && a.getEquipmentSlot() == slot));
		}
		// Inventory indexes 9 to 35 are the main rows, laid out from y=102; for example row 1, col
		// 0 is index 18 at (8, 120).
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++)
				addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 102 + row * 18));
		// Hotbar indexes 0 to 8 sit in their own row at y=160.
		for (int col = 0; col < 9; col++)
			addSlot(new Slot(inventory, col, 8 + col * 18, 160));
	}

	/** Shift-clicks move nothing. */
	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return ItemStack.EMPTY;
	}

	@Override
	public boolean stillValid(Player player) {
		// The menu closes once the golem dies or is removed.
		return golem != null && golem.isAlive();
	}
}
