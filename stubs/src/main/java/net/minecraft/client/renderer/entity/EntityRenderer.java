// Stand-in for Minecraft's EntityRenderer: draws an entity; the camera looks along +Z with no rotation.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;

public abstract class EntityRenderer<T extends Entity> {

	protected final Dispatcher entityRenderDispatcher = new Dispatcher();

	protected EntityRenderer(EntityRendererProvider.Context context) {
	}

	public boolean shouldRender(T entity, @Nullable Frustum frustum, double x, double y, double z) {
		// Always true; Minecraft's checks distance and the frustum.
		return true;
	}

	public abstract ResourceLocation getTextureLocation(T entity);

	public void render(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource source, int light) {
	}

	public static class Dispatcher {

		public Quaternionf cameraOrientation() {
			// Identity, where Minecraft gives the camera's rotation.
			return new Quaternionf();
		}
	}
}
