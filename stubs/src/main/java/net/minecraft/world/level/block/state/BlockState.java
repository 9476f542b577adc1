// Stand-in for Minecraft's BlockState: a named block, solid or air.
package net.minecraft.world.level.block.state;

public record BlockState(String name, boolean solid) {

	public static final BlockState AIR = new BlockState("air", false);
	public static final BlockState STONE = new BlockState("stone", true);

	public boolean isAir() {
		return !solid;
	}

	public boolean isSolid() {
		return solid;
	}

	public boolean isFaceSturdy(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, net.minecraft.core.Direction face) {
		return solid;
	}

	/** A full block for solid blocks, nothing for air. */
	public net.minecraft.world.phys.shapes.VoxelShape getCollisionShape(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos) {
		return new net.minecraft.world.phys.shapes.VoxelShape(solid ? new net.minecraft.world.phys.AABB(0, 0, 0, 1, 1, 1) : null);
	}

	@Override
	public String toString() {
		return name;
	}
}
