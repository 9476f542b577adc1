/*
 * Ender guardian golem armor. The constructor's callback attaches a per-piece damage-reduction
 * multiplier, one bonus chosen by slot, and knockback resistance, all under an id built from the
 * armor type's name. The item always renders as emissive. Its tooltip appends one gold line per
 * slot, built from config values and registry skill names, and namespace returns a fixed string
 * whatever default it receives.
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

public class EnderGuardianArmorItem extends MetalGolemArmorItem {

	public EnderGuardianArmorItem(Properties properties, ArmorItem.Type type, int defense, float toughness, float knockbackResistance, ResourceLocation model) {
		super(properties, type, defense, toughness, model, e -> {
			ResourceLocation id = ModularGolems.loc("ender_guardian_armor_" + type.getName());
			// -0.2 with ADD_MULTIPLIED_TOTAL scales the reduction value by 0.8 for each worn
			// piece. The per-type id keeps those pieces from overwriting each other, so two pieces
			// give 0.64.
			e.add(L2DamageTracker.REDUCTION, new AttributeModifier(id, -0.2, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL), EquipmentSlotGroup.bySlot(type.getSlot()));
			// Slots other than head, chest and legs receive no slot bonus, only the reduction and
			// knockback.
			switch (type.getSlot()) {
				case HEAD -> e.add(GolemTypes.GOLEM_REGEN, new AttributeModifier(id, 1, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.bySlot(type.getSlot()));
				case CHEST -> e.add(GolemTypes.GOLEM_SWEEP, new AttributeModifier(id, 1, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.bySlot(type.getSlot()));
				// Half the base speed is added, so a base of 0.2 becomes 0.3.
				case LEGS -> e.add(Attributes.MOVEMENT_SPEED, new AttributeModifier(id, 0.5, AttributeModifier.Operation.ADD_MULTIPLIED_BASE), EquipmentSlotGroup.bySlot(type.getSlot()));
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
		// Parent lines come first, so the gold skill line follows them; feet add no extra line.
		super.appendHoverText(stack, level, list, flag);
		switch (getSlot()) {
			case HEAD -> list.add(MGLangData.GUARDIAN_RUNE_BYPASS.get().withStyle(ChatFormatting.GOLD));
			case CHEST -> list.add(MGLangData.SKILL_IGNORE_HEALTH.get(CataArmorHelper.materialName("ender_guardian")).withStyle(ChatFormatting.GOLD));
			// The config fraction becomes a whole percent, so a configured 0.3 shows as 30%.
			case LEGS -> list.add(MGLangData.GUARDIAN_GRAVITY_BOOST.get(Math.round(MGConfig.COMMON.gravityChargeArmorBonus.get() * 100) + "%", CataArmorHelper.skillName(CataCompatRegistry.GUARDIAN_ROCKET.get()), Math.round(60) + "%").withStyle(ChatFormatting.GOLD));
		}
	}

	@Override
	protected String namespace(String def) {
		return "cataclysm";
	}
}
