/*
 * Item that stores a golem of one entity type. setEntity writes a living golem's health and each
 * material's modifier levels into the stack's custom data, and createDummy rebuilds an unspawned
 * golem from that data. The data sits under a "golem" compound, with materials keyed by their
 * index as a string ("0", "1", and so on), each mapping modifier ids to levels. The entity type is
 * resolved through a supplier only when asked for.
 */
package dev.valvalia.modulargolems.content.item.golem;

import dev.valvalia.modulargolems.content.config.GolemMaterial;
import dev.valvalia.modulargolems.content.core.IGolemPart;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * The item a golem of one type is kept in: it stores the golem's materials and health.
 */
public class GolemHolder<T extends AbstractGolemEntity<T, P>, P extends IGolemPart<P>> extends Item {

	private static final String KEY_GOLEM = "golem", KEY_HEALTH = "health", KEY_MATERIALS = "materials";

	private final Supplier<EntityType<T>> type;

	public GolemHolder(Properties properties, Supplier<EntityType<T>> type) {
		super(properties.stacksTo(1));
		this.type = type;
	}

	public EntityType<T> getEntityType() {
		return type.get();
	}

	/** A holder stack of the golem's type that keeps the golem's materials and health. */
	public static ItemStack setEntity(AbstractGolemEntity<?, ?> golem) {
		// Scans the whole item registry for the holder whose entity type matches the golem's; the
		// first match wins, and an empty stack means no holder exists for that type.
		for (Item item : BuiltInRegistries.ITEM)
			if (item instanceof GolemHolder<?, ?> holder && holder.getEntityType() == golem.getType()) {
				ItemStack stack = new ItemStack(item);
				CompoundTag tag = new CompoundTag(), materials = new CompoundTag();
				tag.putFloat(KEY_HEALTH, golem.getHealth());
				List<GolemMaterial> list = golem.getMaterials();
				// Materials are written in list order under index keys so createDummy reads them
				// back in the same order; for example, a first material with two modifiers at
				// levels 1 and 2 gives {"0": {idA: 1, idB: 2}}.
				for (int i = 0; i < list.size(); i++) {
					CompoundTag mods = new CompoundTag();
					list.get(i).modifiers().forEach((m, lv) -> mods.putInt(m.getID(), lv));
					materials.put(String.valueOf(i), mods);
				}
				tag.put(KEY_MATERIALS, materials);
				CompoundTag data = new CompoundTag();
				data.put(KEY_GOLEM, tag);
				stack.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
				return stack;
			}
		return ItemStack.EMPTY;
	}

	private static CompoundTag golemTag(ItemStack stack) {
		// copyTag hands back a copy, so edits to the result never reach the stack; a missing golem
		// compound yields an empty tag rather than null.
		return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getCompound(KEY_GOLEM);
	}

	/** The stored health, or -1 when the stack holds none. */
	public static float getHealth(ItemStack stack) {
		CompoundTag tag = golemTag(stack);
		// -1 cannot be a real health value, so callers test for >= 0, as BaseWandItem.summon does.
		return tag.contains(KEY_HEALTH) ? tag.getFloat(KEY_HEALTH) : -1;
	}

	/** A golem built from the stack's materials, not yet in the level; null when the stack holds no golem. */
	@Nullable
	public T createDummy(ItemStack stack, Level level) {
		CompoundTag tag = golemTag(stack);
		// Only the materials key decides whether a golem is present; health is optional and is
		// applied by the caller.
		if (!tag.contains(KEY_MATERIALS)) return null;
		T golem = type.get().create(level);
		CompoundTag materials = tag.getCompound(KEY_MATERIALS);
		List<GolemMaterial> list = new ArrayList<>();
		// Reads consecutive index keys from 0 up to the first gap, so a missing index drops that
		// material and every later one.
		for (int i = 0; materials.contains(String.valueOf(i)); i++) {
			CompoundTag mods = materials.getCompound(String.valueOf(i));
			Map<GolemModifier, Integer> map = new LinkedHashMap<>();
			for (String id : mods.getAllKeys()) {
				GolemModifier m = GolemTypes.MODIFIERS.get(ResourceLocation.parse(id));
				// Ids no longer in the MODIFIERS registry are skipped; the LinkedHashMap keeps the
				// order in which the keys are read.
				if (m != null) map.put(m, mods.getInt(id));
			}
			list.add(new GolemMaterial(map));
		}
		golem.setMaterials(list);
		return golem;
	}
}
