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

	@Override
	public String toString() {
		return name;
	}
}
