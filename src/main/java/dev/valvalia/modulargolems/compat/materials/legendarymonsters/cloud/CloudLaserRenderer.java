/*
 * Draws a lightning-beam entity from its own position to an interpolated end point, as two
 * camera-facing glow sprites, one at each end, plus two lightning bolts along the line. render
 * interpolates the end point and picks a sprite frame, renderStart and renderEnd place quads
 * through renderFlatQuad and drawVertex, and renderLightningBeam adds the bolts. Each entity gets
 * its own LightningRender in a UUID-keyed map, so bolt state carries from frame to frame.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.cloud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.miauczel.legendary_monsters.Particle.custom.LightningBoltData;
import net.miauczel.legendary_monsters.Particle.custom.LightningRender;
import net.miauczel.legendary_monsters.client.ColorPack;
import net.miauczel.legendary_monsters.entity.client.Render.LMRenderTypes;
import net.miauczel.legendary_monsters.util.MathUtils;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector4f;

public class CloudLaserRenderer extends EntityRenderer<CloudLaserEntity> {
	private static final ResourceLocation TEXTURE =
			ResourceLocation.fromNamespaceAndPath("legendary_monsters", "textures/entity/energy_beam.png");
	private static final int APPEAR_TICKS = 3;
	private static final ColorPack BIG_BEAM_COLOR = new ColorPack(255.0F, 255.0F, 255.0F, 255.0F);
	private static final ColorPack SMALL_BEAM_COLOR = new ColorPack(255.0F, 156.0F, 246.0F, 255.0F);

	/**
	 * One LightningRender per entity UUID; an entry is dropped only on a frame where the entity
	 * already reports isRemoved().
	 */
	private final Map<UUID, LightningRender> lightningRenderMap = new HashMap<>();

	public CloudLaserRenderer(EntityRendererProvider.Context ctx) {
		super(ctx);
	}

	@Override
	public boolean shouldRender(CloudLaserEntity e, @Nullable Frustum f, double x, double y, double z) {
		// Returns true whatever the frustum says, so the far end glow and the bolts still draw
		// when the entity's own box is off-screen.
		return true;
	}

	@Override
	public ResourceLocation getTextureLocation(CloudLaserEntity e) {
		return TEXTURE;
	}

	@Override
	public void render(CloudLaserEntity e, float yaw, float delta, PoseStack pose, MultiBufferSource source, int light) {
		// The end point is interpolated between the previous and current tick values with the
		// partial tick, as the entity position is by getPosition(delta).
		double endX = e.prevEndX + (e.endX - e.prevEndX) * delta;
		double endY = e.prevEndY + (e.endY - e.prevEndY) * delta;
		double endZ = e.prevEndZ + (e.endZ - e.prevEndZ) * delta;
		Vec3 pos = e.getPosition(delta);
		// Sprite frame grows with age and is capped by APPEAR_TICKS: tickCount 1 at delta 0 gives
		// (1-1)*2 = 0, tickCount 2 at delta 0.5 gives floor(1.5*2) = 3, and from tick 3 on it
		// stays at (3-1)*2 = 4. A first-tick value such as 0.5 gives floor(-1) = -1, which is
		// replaced by frame 6.
		var i = Mth.floor((Math.min(APPEAR_TICKS, e.tickCount + delta) - 1) * 2);
		if (i < 0) {
			i = 6;
		}
		VertexConsumer buffer = source.getBuffer(LMRenderTypes.getGlowingEffect(TEXTURE));
		renderStart(i, pose, buffer, light);
		pose.pushPose();
		// The pose origin is the entity position, so the offset to the end point is end minus pos.
		pose.translate(endX - pos.x, endY - pos.y, endZ - pos.z);
		renderEnd(i, e.blockSide, pose, buffer, light);
		pose.popPose();
		renderLightningBeam(e, delta, pose, source);
	}

	private void renderLightningBeam(CloudLaserEntity e, float partialTick, PoseStack pose, MultiBufferSource source) {
		// The bolts appear only once the entity has lived more than 20 ticks; the sprites draw
		// from the first frame.
		if (e.tickCount <= 20) return;

		Vec3 start = e.getPosition(partialTick);
		Vec3 end = new Vec3(
				e.prevEndX + (e.endX - e.prevEndX) * partialTick,
				e.prevEndY + (e.endY - e.prevEndY) * partialTick,
				e.prevEndZ + (e.endZ - e.prevEndZ) * partialTick
		);

		pose.pushPose();
		// The bolt start and end are in world coordinates, so subtracting start moves them back
		// into the entity-relative pose space.
		pose.translate(-start.x, -start.y, -start.z);

		LightningBoltData.BoltRenderInfo bigInfo = new LightningBoltData.BoltRenderInfo(
				1f, 0.1f, 0.1f, 0.25f,
				new Vector4f(BIG_BEAM_COLOR.r / 255f, BIG_BEAM_COLOR.g / 255f, BIG_BEAM_COLOR.b / 255f, 0.7f),
				0.6f
		);
		LightningBoltData bigBolt = new LightningBoltData(bigInfo, start, end, 3)
				.size(0.5f).lifespan(1).spawn(LightningBoltData.SpawnFunction.NO_DELAY).fade(LightningBoltData.FadeFunction.NONE);

		LightningBoltData.BoltRenderInfo smallInfo = new LightningBoltData.BoltRenderInfo(
				0.25f, 0.1f, 0.1f, 0.25f,
				new Vector4f(SMALL_BEAM_COLOR.r / 255f, SMALL_BEAM_COLOR.g / 255f, SMALL_BEAM_COLOR.b / 255f, 0.7f),
				0.35f
		);
		LightningBoltData smallBolt = new LightningBoltData(smallInfo, start, end, 6)
				.size(0.2f).lifespan(1).spawn(LightningBoltData.SpawnFunction.NO_DELAY).fade(LightningBoltData.FadeFunction.NONE);

		LightningRender lr = this.lightningRenderMap.computeIfAbsent(e.getUUID(), k -> new LightningRender());
		lr.update(this, bigBolt, partialTick);
		lr.update(this, smallBolt, partialTick);
		// Both bolts go through the same LightningRender and are drawn in one render call after
		// both updates.
		lr.render(partialTick, pose, source);

		pose.popPose();
		if (e.isRemoved()) lightningRenderMap.remove(e.getUUID());
	}

	private void renderFlatQuad(int i, PoseStack pose, VertexConsumer buffer, int light) {
		float minU = i * 0.0625F;  // each frame takes 1/16 of the width and the top half of the texture
		float minV = 0;
		float maxU = minU + 0.0625F;
		float maxV = minV + 0.5F;

		PoseStack.Pose entry = pose.last();
		// A 2.6 by 2.6 quad centred on the origin in the local XY plane; the texture sub-rectangle
		// comes from frame i.
		drawVertex(entry, buffer, -1.3F, -1.3F, 0.0F, minU, minV, light);
		drawVertex(entry, buffer, -1.3F, 1.3F, 0.0F, minU, maxV, light);
		drawVertex(entry, buffer, 1.3F, 1.3F, 0.0F, maxU, maxV, light);
		drawVertex(entry, buffer, 1.3F, -1.3F, 0.0F, maxU, minV, light);
	}

	private void renderStart(int i, PoseStack pose, VertexConsumer buffer, int light) {
		pose.pushPose();
		pose.mulPose(entityRenderDispatcher.cameraOrientation());
		renderFlatQuad(i, pose, buffer, light);
		pose.popPose();
	}

	private void renderEnd(int i, @Nullable Direction dire, PoseStack pose, VertexConsumer buffer, int light) {
		pose.pushPose();
		pose.mulPose(entityRenderDispatcher.cameraOrientation());
		renderFlatQuad(i, pose, buffer, light);
		pose.popPose();
		if (dire != null) {
			pose.pushPose();
			Quaternionf quat = dire.getRotation();
			// The face rotation is combined with 90 degrees about X, so the XY quad turns to lie
			// along the struck block side.
			quat.mul(MathUtils.quatFromRotationXYZ(90.0F, 0, 0, true));
			pose.mulPose(quat);
			// Moves the quad 0.01 along its local Z, so it does not sit exactly in the plane of
			// the block face.
			pose.translate(0, 0, -0.01F);
			renderFlatQuad(i, pose, buffer, light);
			pose.popPose();
		}
	}

	private void drawVertex(PoseStack.Pose entry, VertexConsumer buffer, float x, float y, float z, float u, float v, int light) {
		// Every vertex is opaque white with an upward normal; only the passed light value varies.
		buffer.addVertex(entry, x, y, z)
				.setColor(1.0F, 1.0F, 1.0F, 1.0F)
				.setUv(u, v)
				.setOverlay(OverlayTexture.NO_OVERLAY)
				.setLight(light)
				.setNormal(entry, 0.0F, 1.0F, 0.0F);
	}
}
