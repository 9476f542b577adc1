// Stand-in for Minecraft's BowItem: drawn for as long as it is held; each use tick and the release go to the log.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class BowItem extends Item {

	public BowItem(Properties properties) {
		super(properties);
	}

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity user) {
		return 72000;
	}

	@Override
	public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remaining) {
		Level.log("use tick " + user + " " + this + " remaining " + remaining);
	}

	@Override
	public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int remaining) {
		// Fires no arrow, where the game's bow does on release.
		Level.log("release " + user + " " + this + " remaining " + remaining);
	}
}
