// Stand-in for Minecraft's VoxelShape: the box of one block's shape, or none for an empty shape.
package net.minecraft.world.phys.shapes;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public record VoxelShape(@Nullable AABB bounds) {

	public boolean isEmpty() {
		return bounds == null;
	}

	/**
	 * An empty shape throws here, where the game's gives negative infinity.
	 */
	public double max(Direction.Axis axis) {
		return switch (axis) {
			case X -> bounds.maxX;
			case Y -> bounds.maxY;
			case Z -> bounds.maxZ;
		};
	}
}
