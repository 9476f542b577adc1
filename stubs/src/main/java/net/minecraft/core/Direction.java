// Stand-in for Minecraft's Direction: the six block faces.
package net.minecraft.core;

import net.minecraft.util.Mth;

public enum Direction {
	DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

	private final int x, y, z;

	Direction(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getStepX() {
		return x;
	}

	public int getStepY() {
		return y;
	}

	public int getStepZ() {
		return z;
	}

	public Axis getAxis() {
		return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z;
	}

	/** The rotation that turns +Y to face this way. */
	public org.joml.Quaternionf getRotation() {
		return switch (this) {
			case DOWN -> new org.joml.Quaternionf().rotationX((float) Math.PI);
			case UP -> new org.joml.Quaternionf();
			case NORTH -> new org.joml.Quaternionf().rotationXYZ((float) Math.PI / 2, 0, (float) Math.PI);
			case SOUTH -> new org.joml.Quaternionf().rotationX((float) Math.PI / 2);
			case WEST -> new org.joml.Quaternionf().rotationXYZ((float) Math.PI / 2, 0, (float) Math.PI / 2);
			case EAST -> new org.joml.Quaternionf().rotationXYZ((float) Math.PI / 2, 0, (float) -Math.PI / 2);
		};
	}

	public Direction getOpposite() {
		return values()[ordinal() ^ 1];
	}

	/** The horizontal direction a yaw in degrees faces: 0 south, 90 west, 180 north, 270 east. */
	public static Direction fromYRot(double yaw) {
		int i = Mth.floor(yaw / 90.0 + 0.5) & 3;
		return new Direction[]{SOUTH, WEST, NORTH, EAST}[i];
	}

	public enum Axis {X, Y, Z}
}
