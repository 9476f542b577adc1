// Stand-in for Minecraft's MultiBufferSource: hands out vertex buffers that keep what is drawn as text lines.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

public class MultiBufferSource {

	public final List<String> lines = new ArrayList<>();

	public VertexConsumer getBuffer(RenderType type) {
		return new VertexConsumer(type.name(), lines);
	}
}
