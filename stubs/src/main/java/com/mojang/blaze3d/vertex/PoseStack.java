// Stand-in for Blaze3D's PoseStack: a stack of transforms, each a JOML matrix.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class PoseStack {

	private final Deque<Pose> stack = new ArrayDeque<>();

	public PoseStack() {
		stack.push(new Pose(new Matrix4f()));
	}

	public void pushPose() {
		stack.push(new Pose(new Matrix4f(last().matrix)));
	}

	public void popPose() {
		stack.pop();
	}

	public Pose last() {
		return stack.peek();
	}

	public void translate(float x, float y, float z) {
		last().matrix.translate(x, y, z);
	}

	public void translate(double x, double y, double z) {
		translate((float) x, (float) y, (float) z);
	}

	public void scale(float x, float y, float z) {
		last().matrix.scale(x, y, z);
	}

	public void mulPose(Quaternionf q) {
		last().matrix.rotate(q);
	}

	/** The screen position and x scale of a point drawn at (x, y). */
	public float[] apply(float x, float y) {
		float[] p = last().apply(x, y, 0);
		return new float[]{p[0], p[1], last().matrix.getScale(new Vector3f()).x};
	}

	public static class Pose {

		/**
		 * Holds only a position matrix; vanilla's Pose also keeps a normal matrix that scaling and
		 * rotation update.
		 */
		final Matrix4f matrix;

		Pose(Matrix4f matrix) {
			this.matrix = matrix;
		}

		public float[] apply(float x, float y, float z) {
			Vector3f v = matrix.transformPosition(new Vector3f(x, y, z));
			return new float[]{v.x, v.y, v.z};
		}
	}
}
