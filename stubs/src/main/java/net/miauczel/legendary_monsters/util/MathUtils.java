// Stand-in for Legendary Monsters' MathUtils: a rotation from Euler angles.
package net.miauczel.legendary_monsters.util;

import org.joml.Quaternionf;

public class MathUtils {

	public static Quaternionf quatFromRotationXYZ(float x, float y, float z, boolean degrees) {
		float k = degrees ? (float) Math.PI / 180 : 1;
		return new Quaternionf().rotationXYZ(x * k, y * k, z * k);
	}
}
