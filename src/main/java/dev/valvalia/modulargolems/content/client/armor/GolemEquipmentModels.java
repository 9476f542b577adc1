/*
 * Builds the empty skeleton mesh that golem armor models start from: six named parts with no
 * cubes, each at a fixed offset, for armor layers to fill with their own boxes.
 */
package dev.valvalia.modulargolems.content.client.armor;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * The golem armor models' base: the metal golem's parts, empty, for armor boxes to hang from.
 */
public class GolemEquipmentModels {

	/**
	 * Returns a new mesh on every call, so one caller can add cubes to these parts without
	 * changing another caller's mesh. Because addOrReplaceChild is used, adding a part under one
	 * of these names later replaces the empty one.
	 */
	public static MeshDefinition buildGolemBaseLayers() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		root.addOrReplaceChild("head", CubeListBuilder.create(), PartPose.offset(0, -7, -2));
		root.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offset(0, -7, 0));
		root.addOrReplaceChild("right_arm", CubeListBuilder.create(), PartPose.offset(0, -7, 0));
		root.addOrReplaceChild("left_arm", CubeListBuilder.create(), PartPose.offset(0, -7, 0));
		// The legs are the only parts moved sideways, by -4 and 5, and they sit at y 11, while the
		// head, body and arms share y -7.
		root.addOrReplaceChild("right_leg", CubeListBuilder.create(), PartPose.offset(-4, 11, 0));
		root.addOrReplaceChild("left_leg", CubeListBuilder.create(), PartPose.offset(5, 11, 0));
		return mesh;
	}
}
