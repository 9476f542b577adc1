/*
 * Armor pieces for golems made of the legendary_monsters materials, built on MetalGolemArmorItem.
 * The constructor hands the superclass a builder callback that adds the material's attribute
 * modifiers and then knockback resistance for the piece's slot. Tooltips add the chest health-rule
 * line and then gold per-material, per-slot trait lines. Texture paths come from the item's
 * registry key, always under the legendary_monsters namespace, with the variant suffix inserted
 * while the secondPhase predicate holds for the wearer. The static cloudPhase and paladinPhase
 * methods build such predicates.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor;

import dev.valvalia.l2damagetracker.init.L2DamageTracker;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMCompatRegistry;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.common.GolemFormAppearance;
import dev.valvalia.modulargolems.content.item.equipments.MetalGolemArmorItem;
import dev.valvalia.modulargolems.init.ModularGolems;
import dev.valvalia.modulargolems.init.data.MGLangData;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * A golem armor piece for the Legendary Monsters materials. Adds per-material
 * attribute modifiers and tooltip lines, and derives its texture path from the
 * item's registry key plus an optional {@link #variant} suffix, applied while
 * {@link #secondPhase} holds for the wearer.
 */
public class LMArmorItem extends MetalGolemArmorItem {

	/**
	 * Tested against the wearer each time a texture is built, so the suffix follows the wearer's
	 * current state rather than being fixed at creation.
	 */
	private final Predicate<LivingEntity> secondPhase;
	private final String variant;
	private final String material;

	/**
	 * The lambda passed to super uses only constructor arguments (type, material,
	 * knockbackResistance), never fields, because the fields are not yet assigned while the
	 * superclass constructor runs.
	 */
	public LMArmorItem(Item.Properties properties, ArmorItem.Type type, int defense, float toughness,
					   float knockbackResistance,
					   ResourceLocation model,
					   String material,
					   String variant,
					   Predicate<LivingEntity> secondPhase) {
		// Material attributes plus knockback resistance.
		super(properties, type, defense, toughness, model,
				e -> {
					// Material modifiers go into the builder first, then the knockback resistance
					// for this piece type.
					addMaterialAttrs(e, type, material);
					addKnockback(e, type, knockbackResistance);
				});
		this.material = material;
		this.variant = variant;
		this.secondPhase = secondPhase;
	}

	/**
	 * Per-piece material effects:
	 * <ul>
	 *   <li><b>paladin</b> — +1 absorb (all); +1 regen (head), +1 sweep (chest), +50% base movement speed (legs).</li>
	 *   <li><b>obliterator</b> — -20% total reduction (all); +1 regen (head), +1 sweep (chest), +50% base movement speed (legs).</li>
	 *   <li><b>cloud</b> — +1 absorb (all); +1 regen (head), +1 dynamic reduction (chest), +50% base movement speed (legs).</li>
	 * </ul>
	 */
	private static void addMaterialAttrs(ItemAttributeModifiers.Builder e, ArmorItem.Type type, String material) {
		// The modifiers are bound to this piece's own slot, so they count only while it is worn
		// there.
		var group = EquipmentSlotGroup.bySlot(type.getSlot());
		// One id per armor type shared by all three materials, e.g. every chest piece uses the id
		// built from the chest type name plus "_lm_armor".
		var id = ModularGolems.loc(type.getName() + "_lm_armor");
		// A material string matching no case adds no material modifiers, leaving only knockback
		// resistance.
		switch (material) {
			case "paladin" -> {
				// All pieces: flat +1 absorption.
				e.add(L2DamageTracker.ABSORB, new AttributeModifier(id, 1, AttributeModifier.Operation.ADD_VALUE), group);
				// The inner switch covers only HEAD, CHEST and LEGS, so boots get just the shared
				// modifier of their material.
				switch (type.getSlot()) {
					case HEAD -> e.add(GolemTypes.GOLEM_REGEN,
							new AttributeModifier(id, 1, AttributeModifier.Operation.ADD_VALUE), group);
					case CHEST -> e.add(GolemTypes.GOLEM_SWEEP,
							new AttributeModifier(id, 1, AttributeModifier.Operation.ADD_VALUE), group);
					// ADD_MULTIPLIED_BASE scales the base value, e.g. a base speed of 0.25 gains
					// 0.25 × 0.5 = 0.125.
					case LEGS -> e.add(Attributes.MOVEMENT_SPEED,
							new AttributeModifier(id, 0.5, AttributeModifier.Operation.ADD_MULTIPLIED_BASE), group);
				}
			}
			case "obliterator" -> {
				// All pieces: -20% total reduction.
				e.add(L2DamageTracker.REDUCTION, new AttributeModifier(id, -0.2, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL), group);
				switch (type.getSlot()) {
					case HEAD -> e.add(GolemTypes.GOLEM_REGEN,
							new AttributeModifier(id, 1, AttributeModifier.Operation.ADD_VALUE), group);
					case CHEST -> e.add(GolemTypes.GOLEM_SWEEP,
							new AttributeModifier(id, 1, AttributeModifier.Operation.ADD_VALUE), group);
					case LEGS -> e.add(Attributes.MOVEMENT_SPEED,
							new AttributeModifier(id, 0.5, AttributeModifier.Operation.ADD_MULTIPLIED_BASE), group);
				}
			}
			case "cloud" -> {
				// All pieces: flat +1 absorption.
				e.add(L2DamageTracker.ABSORB, new AttributeModifier(id, 1, AttributeModifier.Operation.ADD_VALUE), group);
				switch (type.getSlot()) {
					case HEAD -> e.add(GolemTypes.GOLEM_REGEN,
							new AttributeModifier(id, 1, AttributeModifier.Operation.ADD_VALUE), group);
					// Cloud is the only material whose chest piece gives dynamic reduction instead
					// of sweep.
					case CHEST -> e.add(GolemTypes.DYNAMIC_REDUCTION,
							new AttributeModifier(id, 1, AttributeModifier.Operation.ADD_VALUE), group);
					case LEGS -> e.add(Attributes.MOVEMENT_SPEED,
							new AttributeModifier(id, 0.5, AttributeModifier.Operation.ADD_MULTIPLIED_BASE), group);
				}
			}
		}
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext level, List<Component> list, TooltipFlag flag) {
		// Superclass lines come first, then the chest health-rule line, then the trait lines, and
		// tooltips show them in that order.
		super.appendHoverText(stack, level, list, flag);
		// The chest piece carries the material's health-rule line.
		if (this.getSlot() == EquipmentSlot.CHEST)
			list.add(MGLangData.SKILL_IGNORE_HEALTH.get(LMArmorHelper.materialName(this.material))
					.withStyle(ChatFormatting.GOLD));
		addTraitTooltip(list);
	}

	/** Gold per-piece trait lines: skill damage boosts and piece-specific effects. */
	private void addTraitTooltip(List<Component> list) {
		// Math.round(50) is 50, so every boost line reads "50%" whatever the bonus constants in
		// LMArmorHelper hold.
		String val = Math.round(50) + "%";
		// Pieces in other slots, such as boots, and obliterator and paladin chest pieces, add no
		// trait line here; only the cloud chest has its own line.
		switch (this.material) {
			case "cloud" -> {
				if (this.getSlot() == EquipmentSlot.HEAD) {
					list.add(MGLangData.SKILL_DAMAGE_BOOST.get(val,
							LMArmorHelper.skillList(LMCompatRegistry.LINE_CLOUD.get(),
									LMCompatRegistry.CLOUD_DROP.get(), LMCompatRegistry.THUNDER.get(),
									LMCompatRegistry.SKY_LASER.get())).withStyle(ChatFormatting.GOLD));
				} else if (this.getSlot() == EquipmentSlot.CHEST) {
					list.add(MGLangData.LM_CLOUD_CHEST.get(LMArmorHelper.skillName(LMCompatRegistry.CLOUD_BLOCK.get())).withStyle(ChatFormatting.GOLD));
				} else if (this.getSlot() == EquipmentSlot.LEGS) {
					list.add(MGLangData.SKILL_DAMAGE_BOOST.get(val,
							LMArmorHelper.skillList(LMCompatRegistry.SKYFALL_SMASH.get(), LMCompatRegistry.CLOUD_CHARGE.get())).withStyle(ChatFormatting.GOLD));
				}
			}
			case "obliterator" -> {
				if (this.getSlot() == EquipmentSlot.HEAD) {
					list.add(MGLangData.LM_OBL_HEAD.get().withStyle(ChatFormatting.GOLD));
				} else if (this.getSlot() == EquipmentSlot.LEGS) {
					list.add(MGLangData.SKILL_DAMAGE_BOOST.get(val,
							LMArmorHelper.skillList(LMCompatRegistry.OBLITERATOR_JUMP.get(), LMCompatRegistry.OBLITERATOR_CLONE_BURST.get()))
							.withStyle(ChatFormatting.GOLD));
				}
			}
			case "paladin" -> {
				if (this.getSlot() == EquipmentSlot.HEAD) {
					list.add(MGLangData.LM_PAL_HEAD.get(LMArmorHelper.skillName(LMCompatRegistry.PALADIN_SOUL_DAGGER.get())).withStyle(ChatFormatting.GOLD));
				} else if (this.getSlot() == EquipmentSlot.LEGS) {
					list.add(MGLangData.SKILL_DAMAGE_BOOST.get(val,
							LMArmorHelper.skillList(LMCompatRegistry.PALADIN_SOUL_BLADE_LEAP.get(), LMCompatRegistry.PALADIN_ROLL_SLASH.get())).withStyle(ChatFormatting.GOLD));
				}
			}
		}
	}

	/** All pieces render an emissive layer. */
	@Override
	public boolean emissive(LivingEntity user, ItemStack stack) {
		// Returns true for any wearer and stack.
		return true;
	}

	@Override
	protected String namespace(String def) {
		// The default namespace passed in is ignored, so textures resolve under legendary_monsters
		// whatever namespace the item is registered in.
		return "legendary_monsters";
	}

	@Override
	public ResourceLocation getModelTexture(LivingEntity user) {
		return this.texture(user, "");
	}

	@Override
	public ResourceLocation getEmissiveModelTexture(LivingEntity user) {
		return this.texture(user, "_emissive");
	}

	private ResourceLocation texture(LivingEntity user, String emissive) {
		// Path example: key path x_helmet, variant _b and the second phase active give
		// textures/equipments/x_helmet_b_emissive.png for the emissive layer.
		var rl = BuiltInRegistries.ITEM.getKey(this);
		assert rl != null;
		var suffix = "";
		// A null variant, null predicate or null user all fall back to the base texture with no
		// suffix.
		if (this.variant != null && this.secondPhase != null && user != null)
			if (this.secondPhase.test(user)) suffix = this.variant;
		return ResourceLocation.fromNamespaceAndPath(this.namespace(rl.getNamespace()),
				"textures/equipments/" + rl.getPath() + suffix + emissive + ".png");
	}

	// ---- Appearance transitions -----------------------------------------

	/** Cloud golems show the second appearance once in cloud final form ({@link LMArmorHelper#PHASE_TWO}). */
	public static Predicate<LivingEntity> cloudPhase() {
		// cloudFinalForm is true when the cloud chestplate is worn or health is below 65% of max;
		// a wearer that is not a golem always tests false and keeps the base texture.
		return e -> e instanceof AbstractGolemEntity<?, ?> g
				&& GolemFormAppearance.visualFinal(g, LMArmorHelper.cloudFinalForm(g), LMArmorHelper.PHASE_TWO);
	}

	/** Paladin golems show the second appearance once in paladin final form ({@link LMArmorHelper#PHASE_TWO}). */
	public static Predicate<LivingEntity> paladinPhase() {
		// Same shape as cloudPhase, but the final-form flag comes from the paladin chestplate or
		// the same 65% health threshold.
		return e -> e instanceof AbstractGolemEntity<?, ?> g
				&& GolemFormAppearance.visualFinal(g, LMArmorHelper.paladinFinalForm(g), LMArmorHelper.PHASE_TWO);
	}
}
