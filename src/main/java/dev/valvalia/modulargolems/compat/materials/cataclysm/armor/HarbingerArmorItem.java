/*
 * Harbinger golem armor. Pieces gain absorption, a slot-specific golem bonus and optional
 * knockback resistance through a modifier callback handed to the parent constructor. The shorter
 * constructor forwards to the full one with zero knockback resistance. Rendering is always
 * emissive. The tooltip adds gold lines per slot from registry skill names: the chestplate adds
 * two lines, and the shinguard shows a config-driven damage percent.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.armor;

import dev.valvalia.l2damagetracker.init.L2DamageTracker;
import dev.valvalia.modulargolems.compat.materials.cataclysm.CataCompatRegistry;
import dev.valvalia.modulargolems.content.item.equipments.MetalGolemArmorItem;
import dev.valvalia.modulargolems.init.ModularGolems;
import dev.valvalia.modulargolems.init.data.MGConfig;
import dev.valvalia.modulargolems.init.data.MGLangData;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class HarbingerArmorItem extends MetalGolemArmorItem {

	public HarbingerArmorItem(Properties properties, ArmorItem.Type type, int defense, float toughness, ResourceLocation model) {
		// Forwards zero knockback resistance to the full constructor.
		this(properties, type, defense, toughness, 0f, model);
	}

	public HarbingerArmorItem(Properties properties, ArmorItem.Type type, int defense, float toughness, float knockbackResistance, ResourceLocation model) {
		super(properties, type, defense, toughness, model, e -> {
			ResourceLocation id = ModularGolems.loc("harbinger_armor_" + type.getName());
			// ABSORB gains a flat 1 per piece. Because the id carries the type name, the pieces
			// add up instead of replacing one another, so three worn pieces give 3.
			e.add(L2DamageTracker.ABSORB, new AttributeModifier(id, 1, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.bySlot(type.getSlot()));
			// Feet and any other unlisted slot get no extra bonus here.
			switch (type.getSlot()) {
				case HEAD ->
						e.add(GolemTypes.GOLEM_REGEN, new AttributeModifier(id, 1, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.bySlot(type.getSlot()));
				case CHEST ->
						e.add(GolemTypes.GOLEM_SWEEP, new AttributeModifier(id, 1, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.bySlot(type.getSlot()));
				// ADD_MULTIPLIED_BASE adds half the base speed, so a base of 0.2 becomes 0.3.
				case LEGS ->
						e.add(Attributes.MOVEMENT_SPEED, new AttributeModifier(id, 0.5, AttributeModifier.Operation.ADD_MULTIPLIED_BASE), EquipmentSlotGroup.bySlot(type.getSlot()));
			}
			MetalGolemArmorItem.addKnockback(e, type, knockbackResistance);
		});
	}

	@Override
	public boolean emissive(LivingEntity user, ItemStack stack) {
		// Always true, whatever the wearer or stack.
		return true;
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext level, List<Component> list, TooltipFlag flag) {
		// Parent lines come first; feet add nothing after them.
		super.appendHoverText(stack, level, list, flag);
		switch (getSlot()) {
			case HEAD -> list.add(MGLangData.SKILL_BYPASS.get(CataArmorHelper.skillName(CataCompatRegistry.HARBINGER_BEAM.get())).withStyle(ChatFormatting.GOLD));
			// A block is needed because the chestplate adds two lines: the health-ignore note,
			// then the three missile skills joined as A/B/C.
			case CHEST -> {
				list.add(MGLangData.SKILL_IGNORE_HEALTH.get(CataArmorHelper.materialName("witherite")).withStyle(ChatFormatting.GOLD));
				list.add(MGLangData.SKILL_BYPASS.get(CataArmorHelper.skillList(CataCompatRegistry.HARBINGER_MISSILE.get(), CataCompatRegistry.HARBINGER_WITHER_MISSILE.get(), CataCompatRegistry.HARBINGER_HOWITZER.get())).withStyle(ChatFormatting.GOLD));
			}
			// damageLine expects a fraction, so a configured 0.5 renders as 50%.
			case LEGS -> list.add(CataArmorHelper.damageLine(MGConfig.COMMON.chargeArmorBonus.get(), CataArmorHelper.skillName(CataCompatRegistry.HARBINGER_CHARGE.get())).withStyle(ChatFormatting.GOLD));
		}
	}

	@Override
	protected String namespace(String def) {
		return "cataclysm";
	}
}
