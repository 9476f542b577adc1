package dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor;

import dev.valvalia.l2core.init.reg.registrate.NamedEntry;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMCompatRegistry;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.init.data.MGLangData;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Shared "wearing this piece" / phase predicates and formatting helpers for the
 * LM skill side (damage bonuses and phase flags).
 */
public class LMArmorHelper {

	// ---- Health thresholds / bonuses ------------------------------------

	/** Phase-2 threshold: below 65% health. */
	public static final float PHASE_TWO = 0.65F;
	/** Phase-3 threshold: below 30% health. */
	public static final float PHASE_THREE = 0.3F;
	/** Extra damage (+50%) when the matching legs piece is worn. */
	public static final float LEGS_DAMAGE_BONUS = 0.5F;
	/** Extra damage (+50%) when the cloud helmet is worn. */
	public static final float HEAD_DAMAGE_BONUS = 0.5F;

	// ---- "Wearing this piece" predicates --------------------------------

	/** The obliterator helmet is worn. */
	public static boolean obliteratorHelmet(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.HEAD, LMCompatRegistry.OBLITERATOR_HELMET.get());
	}

	/** The obliterator shinguard is worn. */
	public static boolean obliteratorLegs(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.LEGS, LMCompatRegistry.OBLITERATOR_SHINGUARD.get());
	}

	/** The cloud helmet is worn. */
	public static boolean cloudHelmet(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.HEAD, LMCompatRegistry.CLOUD_HELMET.get());
	}

	/** The cloud chestplate is worn. */
	public static boolean cloudChest(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.CHEST, LMCompatRegistry.CLOUD_CHESTPLATE.get());
	}

	/** The cloud shinguard is worn. */
	public static boolean cloudLegs(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.LEGS, LMCompatRegistry.CLOUD_SHINGUARD.get());
	}

	/** The paladin helmet is worn. */
	public static boolean paladinHelmet(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.HEAD, LMCompatRegistry.PALADIN_HELMET.get());
	}

	/** The paladin shinguard is worn. */
	public static boolean paladinLegs(AbstractGolemEntity<?, ?> golem) {
		return has(golem, EquipmentSlot.LEGS, LMCompatRegistry.PALADIN_SHINGUARD.get());
	}

	/** Shared +{@link #LEGS_DAMAGE_BONUS} multiplier while wearing the given legs piece. */
	public static float legsMult(AbstractGolemEntity<?, ?> golem, Object legsItem) {
		// Returns 1.5 with the given legs piece and 1.0 otherwise.
		return has(golem, EquipmentSlot.LEGS, legsItem) ? 1F + LEGS_DAMAGE_BONUS : 1F;
	}

	/** +{@link #HEAD_DAMAGE_BONUS} while wearing the cloud helmet. */
	public static float cloudHelmetMult(AbstractGolemEntity<?, ?> golem) {
		return cloudHelmet(golem) ? 1F + HEAD_DAMAGE_BONUS : 1F;
	}

	// ---- Skill-list tooltip text ----------------------------------------

	/** A skill's translated name. */
	public static Component skillName(NamedEntry<?> entry) {
		return Component.translatable(entry.getDescriptionId());
	}

	/** Translated skill names joined by "/". */
	public static Component skillList(NamedEntry<?>... mods) {
		var res = Component.empty();
		for (int i = 0; i < mods.length; i++) {
			// The separator goes only between names, e.g. A/B/C, with no leading or trailing
			// slash.
			if (i > 0) res.append("/");
			res.append(skillName(mods[i]));
		}
		return res;
	}

	/** Whether {@code golem} wears {@code item} in {@code slot}; the item is taken as an Object and cast internally. */
	private static boolean has(AbstractGolemEntity<?, ?> golem, EquipmentSlot slot, Object item) {
		// Callers must pass an Item. Any other object fails the cast with a ClassCastException.
		return golem.getItemBySlot(slot).is((Item) item);
	}

	/** Whether {@code golem} wears armor item {@code item} in the chest slot. */
	public static boolean hasChest(AbstractGolemEntity<?, ?> golem, Object item) {
		return has(golem, EquipmentSlot.CHEST, item);
	}

	// ---- Final-form / phase checks --------------------------------------
	//
	// Each phase predicate below has the same shape: the form's chestplate is
	// worn, OR health is below the phase threshold.

	/** Whether {@code golem} is below {@code maxHpPercent} of its max health. */
	public static boolean isBelow(AbstractGolemEntity<?, ?> golem, float maxHpPercent) {
		// This is a strict test: with 100 max health and a 0.65 threshold, 65 health is not below
		// but 64.9 is.
		return golem.getHealth() < golem.getMaxHealth() * maxHpPercent;
	}

	/**
	 * A worn piece short-circuits the health check, so the form holds at any health.
	 */
	public static boolean isFinalForm(AbstractGolemEntity<?, ?> golem, EquipmentSlot slot, Object item, float pct) {
		if (has(golem, slot, item)) return true;
		return isBelow(golem, pct);
	}

	/**
	 * Uses the phase-two threshold.
	 */
	public static boolean isFinalForm(AbstractGolemEntity<?, ?> golem, EquipmentSlot slot, Object item) {
		return isFinalForm(golem, slot, item, PHASE_TWO);
	}

	/** Paladin: phase 2 once the paladin chestplate is worn or below {@link #PHASE_TWO} health. */
	public static boolean paladinFinalForm(AbstractGolemEntity<?, ?> golem) {
		return isFinalForm(golem, EquipmentSlot.CHEST, LMCompatRegistry.PALADIN_CHESTPLATE.get());
	}

	/** Cloud: phase 2 once the cloud chestplate is worn or below {@link #PHASE_TWO} health. */
	public static boolean cloudFinalForm(AbstractGolemEntity<?, ?> golem) {
		return isFinalForm(golem, EquipmentSlot.CHEST, LMCompatRegistry.CLOUD_CHESTPLATE.get());
	}

	/** The cloud chestplate is worn, or the golem is not yet below {@link #PHASE_TWO} health. */
	public static boolean cloudFirstPhaseSkill(AbstractGolemEntity<?, ?> golem) {
		// With the cloud chestplate worn, this is true together with cloudFinalForm. Without it,
		// the two are exact opposites.
		return cloudChest(golem) || !isBelow(golem, PHASE_TWO);
	}

	/** Obliterator: phase 2 once the obliterator chestplate is worn or below {@link #PHASE_TWO} health. */
	public static boolean obliteratorPhaseTwo(AbstractGolemEntity<?, ?> golem) {
		return isFinalForm(golem, EquipmentSlot.CHEST, LMCompatRegistry.OBLITERATOR_CHESTPLATE.get(), PHASE_TWO);
	}

	/** Obliterator: phase 3 once the obliterator chestplate is worn or below {@link #PHASE_THREE} health. */
	public static boolean obliteratorPhaseThree(AbstractGolemEntity<?, ?> golem) {
		// With the chestplate worn, phase two and phase three both hold. Without it, phase three
		// implies phase two because 0.3 is below 0.65.
		return isFinalForm(golem, EquipmentSlot.CHEST, LMCompatRegistry.OBLITERATOR_CHESTPLATE.get(), PHASE_THREE);
	}

	// ---- Shared tooltip strings -----------------------------------------

	/** A percent rendered as {@code 65%} (rounded) in aqua — the tooltip value style. */
	public static MutableComponent pct(float ratio) {
		// Rounding absorbs float error, e.g. 0.65F * 100 gives 65 and 0.3F gives 30.
		return Component.literal(Math.round(ratio * 100) + "%").withStyle(ChatFormatting.AQUA);
	}

	/** The Phase-2 threshold as a {@code 65%} number. */
	public static MutableComponent phaseTwoPct() {
		return pct(PHASE_TWO);
	}

	/** The health-gate line for the Phase-2 threshold. */
	public static MutableComponent phaseTwoGate() {
		return MGLangData.SKILL_HEALTH_GATE.get(phaseTwoPct());
	}

	/** The above-health-gate line for the Phase-2 threshold. */
	public static MutableComponent phaseTwoAboveGate() {
		return MGLangData.SKILL_HEALTH_GATE_ABOVE.get(phaseTwoPct());
	}

	/** The health-gate line for the Phase-3 threshold. */
	public static MutableComponent phaseThreeGate() {
		return MGLangData.SKILL_HEALTH_GATE.get(pct(PHASE_THREE));
	}

	/** A translatable material name ({@code golem_material.legendary_monsters.<id>}). */
	public static Component materialName(String id) {
		return Component.translatable("golem_material.legendary_monsters." + id);
	}

	/** Whether {@code stack} is the cloud or paladin chestplate. */
	public static boolean isSecondAppearanceChest(ItemStack stack) {
		// Matches only the cloud and paladin chestplates, not obliterator.
		return stack.is(LMCompatRegistry.CLOUD_CHESTPLATE.get()) || stack.is(LMCompatRegistry.PALADIN_CHESTPLATE.get());
	}

}
