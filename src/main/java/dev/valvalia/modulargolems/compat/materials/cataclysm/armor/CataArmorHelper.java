/*
 * Static helpers that let golem skill code ask which armor pieces a golem wears, whether it is in
 * a "final form", and how to word the matching tooltips. Each per-piece check resolves a registry
 * entry and compares it with the item in one equipment slot through has. Final-form checks add a
 * health fallback through isBelow. A golem therefore counts as in final form either by wearing the
 * named chestplate or by dropping to a health ratio. The remaining methods format percentages and
 * skill names into styled chat components, and compute or apply a facing yaw toward a target.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.armor;

import dev.valvalia.l2core.init.reg.registrate.NamedEntry;
import dev.valvalia.modulargolems.compat.materials.cataclysm.CataCompatRegistry;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.init.data.MGConfig;
import dev.valvalia.modulargolems.init.data.MGLangData;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CataArmorHelper {

	/**
	 * Health ratios handed to isFinalForm and the percent formatters; HALF_HEALTH is the default
	 * threshold and TWO_THIRDS is used by the storm and ignis checks.
	 */
	public static final float HALF_HEALTH = 0.5f;
	/**
	 * Added to 1 by ancientLegsDamageMult, giving 1.5.
	 */
	public static final float ANCIENT_LEGS_DAMAGE_BONUS = 0.5f;
	public static final float TWO_THIRDS = 2f / 3f;
	public static final float ONE_THIRD = 1f / 3f;

	/**
	 * The item argument must be an Item, since the cast throws ClassCastException otherwise; an
	 * empty slot gives a stack that matches no armor item.
	 */
	private static boolean has(AbstractGolemEntity<?, ?> golem, EquipmentSlot slot, Object item) {
		return golem.getItemBySlot(slot).is((Item) item);
	}

	/**
	 * Inclusive test against getHealth(). With max health 100 and ratio 0.5, it is true
	 * at 50 or less.
	 */
	public static boolean isBelow(AbstractGolemEntity<?, ?> golem, float ratio) {
		return golem.getHealth() <= golem.getMaxHealth() * ratio;
	}

	/**
	 * Wearing the item wins regardless of health; otherwise it falls back to the inclusive health
	 * test. With ratio 2/3 and max health 90, a golem at 60 health counts and one at 61 does not.
	 */
	public static boolean isFinalForm(AbstractGolemEntity<?, ?> golem, EquipmentSlot slot, Object item, float ratio) {
		if (has(golem, slot, item)) return true;
		return isBelow(golem, ratio);
	}

	public static boolean isFinalForm(AbstractGolemEntity<?, ?> golem, EquipmentSlot slot, Object item) {
		// Default final-form threshold: half health
		return isFinalForm(golem, slot, item, HALF_HEALTH);
	}

	public static boolean stormHelmet(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.HEAD, CataCompatRegistry.STORM_HELMET.get());
	}

	public static boolean ignisChest(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.CHEST, CataCompatRegistry.IGNIS_CHESTPLATE.get());
	}

	public static boolean ignisLegs(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.LEGS, CataCompatRegistry.IGNIS_SHINGUARD.get());
	}

	public static boolean stormChest(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.CHEST, CataCompatRegistry.STORM_CHESTPLATE.get());
	}

	public static boolean stormLegs(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.LEGS, CataCompatRegistry.STORM_SHINGUARD.get());
	}

	public static boolean ancientHelmet(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.HEAD, CataCompatRegistry.ANCIENT_METAL_HELMET.get());
	}

	public static boolean ancientChest(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.CHEST, CataCompatRegistry.ANCIENT_METAL_CHESTPLATE.get());
	}

	public static boolean ancientLegs(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.LEGS, CataCompatRegistry.ANCIENT_METAL_SHINGUARD.get());
	}

	/**
	 * Returns 1.5 when the ancient shinguard is worn and 1 otherwise, so callers can multiply
	 * damage unconditionally.
	 */
	public static float ancientLegsDamageMult(AbstractGolemEntity<?, ?> golem) {
		return ancientLegs(golem) ? 1 + ANCIENT_LEGS_DAMAGE_BONUS : 1;
	}

	public static boolean guardianHelmet(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.HEAD, CataCompatRegistry.ENDER_GUARDIAN_HELMET.get());
	}

	public static boolean guardianChest(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.CHEST, CataCompatRegistry.ENDER_GUARDIAN_CHESTPLATE.get());
	}

	public static boolean guardianLegs(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.LEGS, CataCompatRegistry.ENDER_GUARDIAN_SHINGUARD.get());
	}

	public static boolean ignisHelmet(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.HEAD, CataCompatRegistry.IGNIS_HELMET.get());
	}

	public static boolean harbingerHelmet(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.HEAD, CataCompatRegistry.HARBINGER_HELMET.get());
	}

	public static boolean harbingerChest(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.CHEST, CataCompatRegistry.HARBINGER_CHESTPLATE.get());
	}

	public static boolean maledictusHelmet(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.HEAD, CataCompatRegistry.MALEDICTUS_HELMET.get());
	}

	public static boolean maledictusChest(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.CHEST, CataCompatRegistry.MALEDICTUS_CHESTPLATE.get());
	}

	public static boolean maledictusLegs(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.LEGS, CataCompatRegistry.MALEDICTUS_SHINGUARD.get());
	}

	public static boolean monstrosityHelmet(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.HEAD, CataCompatRegistry.MONSTROSITY_HELMET.get());
	}

	public static boolean monstrosityChest(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.CHEST, CataCompatRegistry.MONSTROSITY_CHESTPLATE.get());
	}

	public static boolean monstrosityLegs(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.LEGS, CataCompatRegistry.MONSTROSITY_SHINGUARD.get());
	}

	/**
	 * Returns 1 without the storm chestplate; with it, a configured bonus of 0.5 gives a scale of
	 * 1.5.
	 */
	public static double serpentAreaScale(AbstractGolemEntity<?, ?> golem) {
		if (!stormChest(golem)) return 1;
		return 1 + MGConfig.COMMON.serpentArmorBonus.get();
	}

	/**
	 * Uses the two-thirds threshold, so the health fallback triggers earlier than with the
	 * half-health default.
	 */
	public static boolean stormFinalForm(AbstractGolemEntity<?, ?> golem) {
		return isFinalForm(golem, EquipmentSlot.CHEST, CataCompatRegistry.STORM_CHESTPLATE.get(), TWO_THIRDS);
	}

	/** Storm final form at an arbitrary HP ratio. */
	public static boolean stormFinalFormAt(AbstractGolemEntity<?, ?> golem, float ratio) {
		return isFinalForm(golem, EquipmentSlot.CHEST, CataCompatRegistry.STORM_CHESTPLATE.get(), ratio);
	}

	public static boolean ignisFinalForm(AbstractGolemEntity<?, ?> golem) {
		return isFinalForm(golem, EquipmentSlot.CHEST, CataCompatRegistry.IGNIS_CHESTPLATE.get(), TWO_THIRDS);
	}

	public static boolean ancientFinalForm(AbstractGolemEntity<?, ?> golem) {
		return isFinalForm(golem, EquipmentSlot.CHEST, CataCompatRegistry.ANCIENT_METAL_CHESTPLATE.get());
	}

	public static boolean guardianFinalForm(AbstractGolemEntity<?, ?> golem) {
		return isFinalForm(golem, EquipmentSlot.CHEST, CataCompatRegistry.ENDER_GUARDIAN_CHESTPLATE.get());
	}

	public static boolean maledictusFinalForm(AbstractGolemEntity<?, ?> golem) {
		return isFinalForm(golem, EquipmentSlot.CHEST, CataCompatRegistry.MALEDICTUS_CHESTPLATE.get());
	}

	/**
	 * Returns exactly ancientFinalForm's result, as guardianTripleRune does for guardianFinalForm.
	 */
	public static boolean ancientFastSkill(AbstractGolemEntity<?, ?> golem) {
		return ancientFinalForm(golem);
	}

	public static boolean guardianTripleRune(AbstractGolemEntity<?, ?> golem) {
		return guardianFinalForm(golem);
	}

	/** Fraction {@code ratio} expressed as an integer percent (e.g. {@code 0.5 -> 50}). */
	public static int percentOf(float ratio) {
		// Math.round rounds half up, so TWO_THIRDS gives 66.67 → 67 and ONE_THIRD gives 33.
		return Math.round(ratio * 100f);
	}

	/** {@link #percentOf(float)} of {@link #HALF_HEALTH}. */
	public static int halfHealthPercent() {
		return percentOf(HALF_HEALTH);
	}

	/** A ratio rendered as an aqua {@code NN%} marker. */
	public static Component healthPct(float ratio) {
		// Rounds the same way as percentOf; 0.5 becomes an aqua 50%.
		return Component.literal(Math.round(ratio * 100f) + "%").withStyle(ChatFormatting.AQUA);
	}

	/** A non-percent number rendered with the same aqua highlight. */
	public static Component number(Object value) {
		return Component.literal(String.valueOf(value)).withStyle(ChatFormatting.AQUA);
	}

	public static Component materialName(String id) {
		// Builds the translation key by prefix, so the id ancient_metal resolves to
		// golem_material.cataclysm.ancient_metal.
		return Component.translatable("golem_material.cataclysm." + id);
	}

	public static Component skillName(NamedEntry<?> entry) {
		// Uses the entry's description id as a translation key, so the shown text follows the
		// client language.
		return Component.translatable(entry.getDescriptionId());
	}

	/** The standard {@code "+NN% damage for <skill>"} hover line. */
	public static MutableComponent damageLine(double percent, Component skill) {
		// percent is a fraction; 0.25 becomes "25%" after the multiply and Math.round.
		return MGLangData.SKILL_DAMAGE_BOOST.get(Math.round(percent * 100) + "%", skill);
	}

	/** Harbinger final form: chestplate worn, or health at or below half. */
	public static boolean harbingerFinalForm(AbstractGolemEntity<?, ?> golem) {
		return isFinalForm(golem, EquipmentSlot.CHEST, CataCompatRegistry.HARBINGER_CHESTPLATE.get());
	}

	public static Component skillList(NamedEntry<?>... mods) {
		// Joins names with slashes and no trailing separator: three entries give A/B/C, and no
		// entries give an empty component.
		var res = Component.empty();
		for (int i = 0; i < mods.length; i++) {
			if (i > 0) res.append("/");
			res.append(skillName(mods[i]));
		}
		return res;
	}

	/**
	 * The yaw (degrees) the golem should face to look straight at {@code target}.
	 * Returns the body's current yaw unchanged when there's no target or the
	 * target is horizontally on top of the golem.
	 */
	public static float yawToTarget(AbstractGolemEntity<?, ?> golem, @Nullable LivingEntity target) {
		if (target == null) return golem.yBodyRot;
		double dx = target.getX() - golem.getX();
		double dz = target.getZ() - golem.getZ();
		// Within 0.01 blocks horizontally (squared distance below 1e-4) the angle is unstable, so
		// the current body yaw is kept.
		if (dx * dx + dz * dz < 1e-4) return golem.yBodyRot;
		// atan2(-dx, dz) follows the game's yaw convention, where 0 faces +Z and 90 faces -X. A
		// target 5 blocks toward -X gives atan2(5, 0) = 90 degrees, and results lie between -180
		// and 180.
		return (float) (Mth.atan2(-dx, dz) * (180f / Math.PI));
	}

	public static boolean isSecondAppearanceChest(ItemStack stack) {
		// True only for the ignis chestplate; any other item, including the other chestplates,
		// gives false.
		return stack.is(CataCompatRegistry.IGNIS_CHESTPLATE.get());
	}

	/** Sets an entity's facing + both body/head yaw — the common "snap the whole body to a yaw" step. */
	public static void faceYaw(AbstractGolemEntity<?, ?> golem, float yaw) {
		// Sets the facing, body and head yaw together so all three agree at once, instead of only
		// the facing yaw changing.
		golem.setYRot(yaw);
		golem.yBodyRot = yaw;
		golem.yHeadRot = yaw;
	}
}
