/*
 * Maps a golem's synced appearance mode to whether its final form shows, and gives each mode a
 * translated name. hasSecondAppearanceChest tells whether the golem wears a chestplate for which
 * the mode has any visible effect.
 */
package dev.valvalia.modulargolems.content.entity.common;

import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.EquipmentSlot;

/**
 * How a golem shows its final form, chosen per golem: 0 follows the skill's own final form, 1 follows the
 * golem's health, 2 always shows the first form and 3 always the final one.
 */
public class GolemFormAppearance {

	private static final String[] NAMES = {"auto", "health", "first", "final"};

	/** Whether the golem looks like its final form, given whether the skill is in it and its health gate. */
	public static boolean visualFinal(AbstractGolemEntity<?, ?> golem, boolean actualFinal, float ratio) {
		return switch (golem.getFormAppearance()) {
			// With a ratio of 0.5 and max health 200, the final form shows once health is 100 or
			// less.
			case 1 -> golem.getHealth() <= golem.getMaxHealth() * ratio;
			case 2 -> false;
			case 3 -> true;
			// Any value other than 1 to 3 follows the skill, just like mode 0.
			default -> actualFinal;
		};
	}

	/** Whether the golem wears a chestplate with a second appearance, so the choice matters. */
	public static boolean hasSecondAppearanceChest(AbstractGolemEntity<?, ?> golem) {
		var chest = golem.getItemBySlot(EquipmentSlot.CHEST);
		return CataArmorHelper.isSecondAppearanceChest(chest) || LMArmorHelper.isSecondAppearanceChest(chest);
	}

	public static MutableComponent modeName(int mode) {
		// floorMod wraps any int into the four names, so the array index never goes out of range;
		// for example, 4 wraps to 0, auto.
		return Component.translatable("modulargolems.form_appearance." + NAMES[Math.floorMod(mode, NAMES.length)]);
	}
}
