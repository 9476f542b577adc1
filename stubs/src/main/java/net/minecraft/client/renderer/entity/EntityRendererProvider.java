// Stand-in for Minecraft's EntityRendererProvider: makes an entity's renderer from the render context.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {

	EntityRenderer<T> create(Context context);

	class Context {
	}
}
