// Stand-in for Blaze3D's VertexConsumer: keeps each vertex as a text line of the buffer it belongs to.
package com.mojang.blaze3d.vertex;

import java.util.List;
import java.util.Locale;

public class VertexConsumer {

	private final List<String> lines;
	private final String name;

	public VertexConsumer(String name, List<String> lines) {
		this.name = name;
		this.lines = lines;
	}

	public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
		float[] p = pose.apply(x, y, z);
		lines.add(String.format(Locale.ROOT, "%s vertex (%.2f, %.2f, %.2f)", name, p[0], p[1], p[2]));
		return this;
	}

	/**
	 * Colour, UV, overlay, light and normal are dropped here; only positions get recorded.
	 */
	public VertexConsumer setColor(float r, float g, float b, float a) {
		return this;
	}

	public VertexConsumer setUv(float u, float v) {
		return this;
	}

	public VertexConsumer setOverlay(int overlay) {
		return this;
	}

	public VertexConsumer setLight(int light) {
		return this;
	}

	public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
		return this;
	}
}
