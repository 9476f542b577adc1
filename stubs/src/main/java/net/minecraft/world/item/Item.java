// Stand-in for Minecraft's Item: an item kind with the use hooks the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Item {

	private final Properties properties;

	public Item(Properties properties) {
		this.properties = properties;
	}

	public int getMaxStackSize() {
		return properties.stackSize;
	}

	public boolean isShield() {
		return properties.shield;
	}

	public int getUseDuration(ItemStack stack, LivingEntity user) {
		return 0;
	}

	public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remaining) {
	}

	public void inventoryTick(ItemStack stack, Level level, Entity holder, int slot, boolean selected) {
	}

	public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int remaining) {
	}

	public net.minecraft.world.item.component.ItemAttributeModifiers getDefaultAttributeModifiers() {
		return net.minecraft.world.item.component.ItemAttributeModifiers.EMPTY;
	}

	public void appendHoverText(ItemStack stack, TooltipContext context, java.util.List<net.minecraft.network.chat.Component> list, TooltipFlag flag) {
	}

	public boolean supportsEnchantment(ItemStack stack, net.minecraft.core.Holder<net.minecraft.world.item.enchantment.Enchantment> enchantment) {
		return enchantment.value().canEnchant(stack);
	}

	public String getDescriptionId() {
		var id = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(this);
		return id == null ? "item.unregistered" : id.toLanguageKey("item");
	}

	/**
	 * Gives the full id with its namespace, where the game's Item gives only the path.
	 */
	@Override
	public String toString() {
		var id = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(this);
		return id == null ? getClass().getSimpleName() : id.toString();
	}

	/** What a tooltip is shown in. */
	public interface TooltipContext {

		TooltipContext EMPTY = new TooltipContext() {
		};
	}

	public static class Properties {

		int stackSize = 64;
		boolean shield;

		public Properties stacksTo(int size) {
			stackSize = size;
			return this;
		}

		public Properties shield() {
			shield = true;
			return this;
		}
	}
}
