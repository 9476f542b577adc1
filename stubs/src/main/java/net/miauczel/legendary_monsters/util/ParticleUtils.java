// Stand-in for Legendary Monsters' ParticleUtils: the smash particles around an entity, into the log.
package net.miauczel.legendary_monsters.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ParticleUtils {

	public static void controlledSmashParticles(Entity entity, float radius, float dx, float dz, float height, float count) {
		Level.log(String.format(java.util.Locale.ROOT, "particle legendary_monsters:smash radius %.1f at %s", radius, entity.position()));
	}
}
