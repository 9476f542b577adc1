// Stand-in for Minecraft's BlockHitResult: a ray that hit a block face, or missed.
package net.minecraft.world.phys;

import net.minecraft.core.Direction;

/**
 * Holds no block position, unlike the game's, which also has getBlockPos.
 */
public class BlockHitResult extends HitResult {

	private final Direction direction;
	private final boolean miss;

	public BlockHitResult(Vec3 location, Direction direction, boolean miss) {
		super(location);
		this.direction = direction;
		this.miss = miss;
	}

	public Direction getDirection() {
		return direction;
	}

	@Override
	public Type getType() {
		return miss ? Type.MISS : Type.BLOCK;
	}
}
