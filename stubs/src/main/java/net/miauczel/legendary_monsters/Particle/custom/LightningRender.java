// Stand-in for Legendary Monsters' LightningRender: keeps the bolts of a frame and draws each as a straight
// segment of quads into the buffer.
package net.miauczel.legendary_monsters.Particle.custom;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public class LightningRender {

	private final List<LightningBoltData> bolts = new ArrayList<>();

	public void update(Object owner, LightningBoltData bolt, float partialTick) {
		bolts.add(bolt);
	}

	public void render(float partialTick, PoseStack pose, MultiBufferSource source) {
		var buffer = source.getBuffer(new RenderType("lightning"));
		for (var bolt : bolts)
			for (int i = 0; i <= bolt.segments; i++) {
				var p = bolt.start.lerp(bolt.end, (double) i / bolt.segments);
				buffer.addVertex(pose.last(), (float) p.x, (float) p.y, (float) p.z);
			}
		bolts.clear();
	}
}
