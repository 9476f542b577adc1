/*
 * Armor item for metal golems whose stats come from explicit defense and toughness values, not
 * from the material. The constructor builds one fixed set of attribute modifiers scoped to the
 * piece's own slot, and getDefaultAttributeModifiers returns that set. Callers may append more
 * modifiers through the extra consumer, for instance with addKnockback. Textures are derived from
 * the item's registry key; subclasses can change the namespace or turn on an emissive layer.
 */
package dev.valvalia.modulargolems.content.item.equipments;

import dev.valvalia.modulargolems.init.ModularGolems;

import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * Armor a metal golem wears: its defense and toughness, plus the attribute modifiers its set adds. The model
 * names the armor layer the client renders it with.
 */
public class MetalGolemArmorItem extends ArmorItem {

	private final ItemAttributeModifiers modifiers;

	public MetalGolemArmorItem(Properties properties, ArmorItem.Type type, int defense, float toughness, ResourceLocation model,
							   Consumer<ItemAttributeModifiers.Builder> extra) {
		// IRON only satisfies ArmorItem's constructor; because getDefaultAttributeModifiers is
		// overridden, the golem's armor values come from the modifiers built below.
		super(ArmorMaterials.IRON, type, properties.stacksTo(1));
		var builder = ItemAttributeModifiers.builder();
		// Both base modifiers share one id per armor type, for example golem_armor_helmet for a
		// helmet; they do not collide because they target different attributes.
		ResourceLocation id = ModularGolems.loc("golem_armor_" + type.getName());
		var group = EquipmentSlotGroup.bySlot(type.getSlot());
		builder.add(Attributes.ARMOR, new AttributeModifier(id, defense, AttributeModifier.Operation.ADD_VALUE), group);
		builder.add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id, toughness, AttributeModifier.Operation.ADD_VALUE), group);
		// extra runs after the base modifiers and before build, so it can only add entries to this
		// set.
		extra.accept(builder);
		modifiers = builder.build();
	}

	/** Adds the piece's knockback resistance, when it has any. */
	public static void addKnockback(ItemAttributeModifiers.Builder builder, ArmorItem.Type type, float knockbackResistance) {
		// Zero or negative resistance adds nothing, so pieces without knockback resistance carry
		// no empty modifier.
		if (knockbackResistance <= 0) return;
		builder.add(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(ModularGolems.loc("golem_armor_knockback_" + type.getName()),
				knockbackResistance, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.bySlot(type.getSlot()));
	}

	public EquipmentSlot getSlot() {
		return type.getSlot();
	}

	@Override
	public ItemAttributeModifiers getDefaultAttributeModifiers() {
		return modifiers;
	}

	/** Whether the piece renders an emissive layer on this wearer. */
	public boolean emissive(LivingEntity user, ItemStack stack) {
		// By default no piece has an emissive layer; subclasses override this to enable one.
		return false;
	}

	/** The namespace of the piece's textures; by default the item's own. */
	protected String namespace(String def) {
		return def;
	}

	public ResourceLocation getModelTexture(LivingEntity user) {
		return texture("");
	}

	public ResourceLocation getEmissiveModelTexture(LivingEntity user) {
		return texture("_emissive");
	}

	private ResourceLocation texture(String suffix) {
		var rl = BuiltInRegistries.ITEM.getKey(this);
		// An item with key ns:path maps to ns:textures/equipments/path.png, or path_emissive.png
		// for the emissive layer, with ns first passed through namespace().
		return ResourceLocation.fromNamespaceAndPath(namespace(rl.getNamespace()), "textures/equipments/" + rl.getPath() + suffix + ".png");
	}
}
