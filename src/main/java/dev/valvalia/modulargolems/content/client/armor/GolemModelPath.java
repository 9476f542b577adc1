/*
 * Keeps one global table from an armor model id to the layer and part paths that model draws;
 * register fills it and get reads it.
 */
package dev.valvalia.modulargolems.content.client.armor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

/**
 * Which parts of a model layer an armor model draws: each path names parts from the root down.
 */
public record GolemModelPath(ModelLayerLocation layer, List<List<String>> paths) {

	/**
	 * A plain static HashMap: registering the same model id again replaces its earlier entry, and
	 * get returns null for a model that was never registered.
	 */
	private static final Map<ResourceLocation, GolemModelPath> MAP = new HashMap<>();

	public static void register(ResourceLocation model, GolemModelPath path) {
		MAP.put(model, path);
	}

	@Nullable
	public static GolemModelPath get(ResourceLocation model) {
		return MAP.get(model);
	}
}
