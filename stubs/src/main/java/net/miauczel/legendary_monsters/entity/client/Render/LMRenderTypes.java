// Stand-in for Legendary Monsters' LMRenderTypes: the glowing render layer of a texture.
package net.miauczel.legendary_monsters.entity.client.Render;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class LMRenderTypes {

	public static RenderType getGlowingEffect(ResourceLocation texture) {
		return new RenderType("glowing " + texture);
	}
}
