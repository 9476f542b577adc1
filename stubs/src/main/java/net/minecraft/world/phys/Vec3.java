// Stand-in for Minecraft's Vec3: an immutable 3D vector with the real vector math.
package net.minecraft.world.phys;

import net.minecraft.util.Mth;

public class Vec3 {

	public static final Vec3 ZERO = new Vec3(0, 0, 0);

	public final double x, y, z;

	public Vec3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static Vec3 atCenterOf(net.minecraft.core.BlockPos pos) {
		return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
	}

	public static Vec3 atBottomCenterOf(net.minecraft.core.BlockPos pos) {
		return new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
	}

	/** The look vector of a pitch and yaw in degrees; yaw 0 faces +Z. */
	public static Vec3 directionFromRotation(float xRot, float yRot) {
		float cy = Mth.cos(-yRot * Mth.DEG_TO_RAD - Mth.PI);
		float sy = Mth.sin(-yRot * Mth.DEG_TO_RAD - Mth.PI);
		float cx = -Mth.cos(-xRot * Mth.DEG_TO_RAD);
		float sx = Mth.sin(-xRot * Mth.DEG_TO_RAD);
		return new Vec3(sy * cx, sx, cy * cx);
	}

	public double x() {
		return x;
	}

	public double y() {
		return y;
	}

	public double z() {
		return z;
	}

	public Vec3 add(Vec3 v) {
		return new Vec3(x + v.x, y + v.y, z + v.z);
	}

	public Vec3 add(double dx, double dy, double dz) {
		return new Vec3(x + dx, y + dy, z + dz);
	}

	public Vec3 subtract(Vec3 v) {
		return new Vec3(x - v.x, y - v.y, z - v.z);
	}

	public Vec3 subtract(double dx, double dy, double dz) {
		return new Vec3(x - dx, y - dy, z - dz);
	}

	public Vec3 vectorTo(Vec3 v) {
		return v.subtract(this);
	}

	public Vec3 scale(double s) {
		return new Vec3(x * s, y * s, z * s);
	}

	public Vec3 multiply(double mx, double my, double mz) {
		return new Vec3(x * mx, y * my, z * mz);
	}

	public Vec3 multiply(Vec3 v) {
		return multiply(v.x, v.y, v.z);
	}

	public Vec3 reverse() {
		return scale(-1);
	}

	public double dot(Vec3 v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public Vec3 cross(Vec3 v) {
		return new Vec3(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	public double length() {
		return Math.sqrt(lengthSqr());
	}

	public double lengthSqr() {
		return x * x + y * y + z * z;
	}

	public double horizontalDistance() {
		return Math.sqrt(horizontalDistanceSqr());
	}

	public double horizontalDistanceSqr() {
		return x * x + z * z;
	}

	public Vec3 normalize() {
		double l = length();
		return l < 1.0E-4 ? ZERO : new Vec3(x / l, y / l, z / l);
	}

	public double distanceTo(Vec3 v) {
		return Math.sqrt(distanceToSqr(v));
	}

	public double distanceToSqr(Vec3 v) {
		return distanceToSqr(v.x, v.y, v.z);
	}

	public double distanceToSqr(double px, double py, double pz) {
		double dx = px - x, dy = py - y, dz = pz - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public Vec3 lerp(Vec3 to, double t) {
		return new Vec3(Mth.lerp(t, x, to.x), Mth.lerp(t, y, to.y), Mth.lerp(t, z, to.z));
	}

	/** Rotates about the Y axis by the angle in radians. */
	public Vec3 yRot(float angle) {
		// Uses exact Math trig, where the game's yRot uses Mth's table-based sine and cosine, so
		// low digits can differ.
		double c = Math.cos(angle), s = Math.sin(angle);
		return new Vec3(x * c + z * s, y, z * c - x * s);
	}

	/** Rotates about the X axis by the angle in radians. */
	public Vec3 xRot(float angle) {
		double c = Math.cos(angle), s = Math.sin(angle);
		return new Vec3(x, y * c + z * s, z * c - y * s);
	}

	public Vec3 with(net.minecraft.core.Direction.Axis axis, double v) {
		return switch (axis) {
			case X -> new Vec3(v, y, z);
			case Y -> new Vec3(x, v, z);
			case Z -> new Vec3(x, y, v);
		};
	}

	@Override
	public boolean equals(Object o) {
		// Compares with ==, so a NaN component never matches and 0.0 equals -0.0, unlike the
		// game's Double.compare test.
		return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(x) * 31 * 31 + Double.hashCode(y) * 31 + Double.hashCode(z);
	}

	@Override
	public String toString() {
		// Rounds to two decimals, where the game's Vec3 prints every digit.
		return String.format(java.util.Locale.ROOT, "(%.2f, %.2f, %.2f)", x, y, z);
	}
}
