// Stand-in for Minecraft's Player: a living entity with item cooldowns, an inventory and an action bar
// whose messages go to the level's log. A menu it opens on the server is made on the client's player too,
// from the extra data, and its registered screen is opened there, as the host's open-screen packet does.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import dev.valvalia.l2core.util.Proxy;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {

	public static final EntityType<Player> TYPE = new EntityType<>("minecraft:player", Player::new, 0.6f, 1.8f);

	private final ItemCooldowns cooldowns = new ItemCooldowns();
	private final Inventory inventory = new Inventory(this);
	private int containerCounter;
	/** The open menu, or null. */
	@Nullable
	public AbstractContainerMenu containerMenu;

	public Player(EntityType<Player> type, Level level) {
		super(type, level);
	}

	public Player(Level level) {
		this(TYPE, level);
	}

	public boolean isCreative() {
		// Always false here, so creative-only rules never apply; in Minecraft the answer comes
		// from the player's game mode.
		return false;
	}

	public boolean isSpectator() {
		return false;
	}

	public Inventory getInventory() {
		return inventory;
	}

	/** True for the client's own player. */
	public boolean isLocalPlayer() {
		return level().isClientSide() && Minecraft.getInstance().player == this;
	}

	public InteractionResult interactOn(Entity entity, InteractionHand hand) {
		return entity.interact(this, hand);
	}

	public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
		if (level().isClientSide() || provider == null) return OptionalInt.empty();
		// The id only grows here; Minecraft wraps it, counting from 1 to 100 and starting over.
		int id = ++containerCounter;
		AbstractContainerMenu menu = provider.createMenu(id, inventory, this);
		if (menu == null) return OptionalInt.empty();
		// A menu already open is replaced without being closed, so its removed step does not run;
		// Minecraft's server player closes it first.
		containerMenu = menu;
		var buf = new RegistryFriendlyByteBuf();
		extraDataWriter.accept(buf);
		Level.log("menu " + id + " opened for " + this + ": " + provider.getDisplayName().getString());
		Minecraft mc = Minecraft.getInstance();
		if (mc.player != null) {
			openClientMenu(mc, menu.getType(), id, buf, provider.getDisplayName());
		}
		return OptionalInt.of(id);
	}

	/**
	 * Closes the open menu; the client's player tells the server's, as the host's close packet does, and the
	 * server's menu puts back what is still carried.
	 */
	public void closeContainer() {
		if (containerMenu != null) containerMenu.removed(this);
		// With no menu open the field is null here, where Minecraft falls back to the player's own
		// inventory menu.
		containerMenu = null;
		if (isLocalPlayer() && Proxy.serverPlayer != null) Proxy.serverPlayer.closeContainer();
	}

	private static <T extends AbstractContainerMenu> void openClientMenu(Minecraft mc, MenuType<T> type, int id, RegistryFriendlyByteBuf buf, Component title) {
		T clientMenu = type.create(id, mc.player.getInventory(), buf);
		mc.player.containerMenu = clientMenu;
		mc.setScreen(MenuScreens.create(type, clientMenu, mc.player.getInventory(), title));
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

	/** A player's own sound: the other players hear it, and on the client the player itself. */
	@Override
	public void playSound(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {
		level().playSound(this, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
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
