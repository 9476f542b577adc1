/*
 * Golem armor piece whose stats come from a modifier callback handed to the parent constructor,
 * and whose tooltip adds one gold skill line per slot. The callback builds every modifier under
 * one id taken from the armor type's name. It adds a damage-reduction multiplier for any slot and
 * one slot-specific bonus, then passes knockback resistance to the shared parent helper. Tooltips
 * fill language templates from SandstormGroup and CataArmorHelper, and namespace returns a fixed
 * string whatever default it receives.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.armor;

import dev.valvalia.l2damagetracker.init.L2DamageTracker;
import dev.valvalia.modulargolems.compat.materials.cataclysm.CataCompatRegistry;
import dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers.SandstormGroup;
import dev.valvalia.modulargolems.content.item.equipments.MetalGolemArmorItem;
import dev.valvalia.modulargolems.init.ModularGolems;
import dev.valvalia.modulargolems.init.data.MGLangData;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class AncientMetalArmorItem extends MetalGolemArmorItem {

	public AncientMetalArmorItem(Properties properties, ArmorItem.Type type, int defense, float toughness, float knockbackResistance, ResourceLocation model) {
		super(properties, type, defense, toughness, model, e -> {
			// The id includes the type name, so the helmet, chest and legs modifiers stay distinct
			// and stack instead of replacing each other on the same attribute.
			ResourceLocation id = ModularGolems.loc("ancient_metal_armor_" + type.getName());
			// ADD_MULTIPLIED_TOTAL with -0.2 scales the total by 0.8 per worn piece; three pieces
			// give 0.8 × 0.8 × 0.8 = 0.512 of the unmodified value.
			e.add(L2DamageTracker.REDUCTION, new AttributeModifier(id, -0.2, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL), EquipmentSlotGroup.bySlot(type.getSlot()));
			// Slots without a case, such as feet, get only the reduction and knockback.
			switch (type.getSlot()) {
				case HEAD -> e.add(GolemTypes.GOLEM_REGEN, new AttributeModifier(id, 1, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.bySlot(type.getSlot()));
				case CHEST -> e.add(GolemTypes.GOLEM_SWEEP, new AttributeModifier(id, 1, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.bySlot(type.getSlot()));
				// ADD_MULTIPLIED_BASE adds half the base speed, so a base of 0.2 becomes 0.3
				// before other modifiers apply.
				case LEGS -> e.add(Attributes.MOVEMENT_SPEED, new AttributeModifier(id, 0.5, AttributeModifier.Operation.ADD_MULTIPLIED_BASE), EquipmentSlotGroup.bySlot(type.getSlot()));
			}
			MetalGolemArmorItem.addKnockback(e, type, knockbackResistance);
		});
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext level, List<Component> list, TooltipFlag flag) {
		// Parent lines are added first, so the gold skill line always sits below them.
		super.appendHoverText(stack, level, list, flag);
		switch (getSlot()) {
			// The helmet speed percent and the skill names are passed in the order the language
			// template expects; feet add no extra line.
			case HEAD ->
					list.add(MGLangData.ANCIENT_SANDSTORM_BOOST.get(SandstormGroup.helmetSpeedPercent() + "%", CataArmorHelper.skillName(CataCompatRegistry.SANDSTORM.get()), CataArmorHelper.skillName(CataCompatRegistry.SANDSTORM.get()), CataArmorHelper.skillName(CataCompatRegistry.ANCIENT_RENANT_STELE.get())).withStyle(ChatFormatting.GOLD));
			case CHEST ->
					list.add(MGLangData.SKILL_IGNORE_HEALTH.get(CataArmorHelper.materialName("ancient_metal")).withStyle(ChatFormatting.GOLD));
			case LEGS ->
					list.add(MGLangData.ANCIENT_SHOCKWAVE_BOOST.get().withStyle(ChatFormatting.GOLD));
		}
	}

	@Override
	protected String namespace(String def) {
		return "cataclysm";
	}
}
