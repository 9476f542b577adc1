// Stand-in for Minecraft's Player: a living entity with item cooldowns, an inventory and an action bar
// whose messages go to the level's log.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {

	public static final EntityType<Player> TYPE = new EntityType<>("minecraft:player", Player::new, 0.6f, 1.8f);

	private final ItemCooldowns cooldowns = new ItemCooldowns();
	private final Inventory inventory = new Inventory();

	public Player(EntityType<Player> type, Level level) {
		super(type, level);
	}

	public Player(Level level) {
		this(TYPE, level);
	}

	public boolean isCreative() {
		return false;
	}

	public boolean isSpectator() {
		return false;
	}

	public Inventory getInventory() {
		return inventory;
	}

	/** The main hand holds the selected hotbar slot, slot 0. */
	@Override
	public net.minecraft.world.item.ItemStack getItemBySlot(net.minecraft.world.entity.EquipmentSlot slot) {
		return slot == net.minecraft.world.entity.EquipmentSlot.MAINHAND ? inventory.getItem(0) : super.getItemBySlot(slot);
	}

	@Override
	public void setItemSlot(net.minecraft.world.entity.EquipmentSlot slot, net.minecraft.world.item.ItemStack stack) {
		if (slot == net.minecraft.world.entity.EquipmentSlot.MAINHAND) inventory.setItem(0, stack);
		else super.setItemSlot(slot, stack);
	}

	@Override
	public void swing(net.minecraft.world.InteractionHand hand) {
		Level.log("swing " + this + " " + hand);
	}

	public ItemCooldowns getCooldowns() {
		return cooldowns;
	}

	public void displayClientMessage(Component message, boolean actionBar) {
		Level.log((actionBar ? "action bar " : "chat ") + this + ": " + message.getString());
	}

	@Override
	public void tick() {
		super.tick();
		cooldowns.tick();
	}
}
