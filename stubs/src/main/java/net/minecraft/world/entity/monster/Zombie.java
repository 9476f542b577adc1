// Stand-in for Minecraft's Zombie: a hostile mob with no AI of its own, used as a target.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Zombie extends PathfinderMob implements Enemy {

	public static final EntityType<Zombie> TYPE = new EntityType<>("minecraft:zombie", Zombie::new, 0.6f, 1.95f);

	public Zombie(EntityType<Zombie> type, Level level) {
		super(type, level);
	}
}
