// Stand-in for Minecraft's Heightmap: the kinds of surface height.
package net.minecraft.world.level.levelgen;

public class Heightmap {

	public enum Types {
		/**
		 * Lacks the game's WORLD_SURFACE_WG and OCEAN_FLOOR_WG types.
		 */
		WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES, OCEAN_FLOOR
	}
}
