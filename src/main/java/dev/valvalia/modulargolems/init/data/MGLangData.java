/*
 * Supplies the mod's translation keys with their English strings for the data generator, and
 * builds translated components at runtime. Enum constants carry misc keys with format strings, and
 * a fixed table covers screen, slot and material keys. genLang also walks every registered
 * modifier and every item and entity type in the mod namespace, deriving their English names from
 * their ids. Only what those registries hold when genLang runs gets an entry.
 */
package dev.valvalia.modulargolems.init.data;

import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.init.ModularGolems;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import java.util.function.BiConsumer;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * The mod's own texts, with their English strings.
 */
public enum MGLangData {
	/**
	 * Each %s is filled from get's arguments in order. For example, SKILL_DAMAGE_BOOST.get("50%",
	 * "Harbinger Charge") shows "+50% damage for Harbinger Charge", the tooltip line the armor
	 * tests expect.
	 */
	SKILL_DAMAGE_BOOST("skill_damage_boost", "+%s damage for %s"),
	SKILL_HEALTH_GATE("skill_health_gate", "Usable at or below %s health"),
	SKILL_HEALTH_GATE_ABOVE("skill_health_gate_above", "Usable above %s health"),
	SKILL_IGNORE_HEALTH("skill_ignore_health", "Full %s set: skills ignore the health requirement"),
	SKILL_BYPASS("skill_bypass", "%s bypass invulnerability"),
	SKILL_CD_REDUCTION("skill_cd_reduction", "Halves the cooldown of %s"),
	ANCIENT_SANDSTORM_BOOST("ancient_sandstorm_boost", "+%s speed for %s; %s follows targets; %s"),
	ANCIENT_SHOCKWAVE_BOOST("ancient_shockwave_boost", "Earthquake shockwaves track targets"),
	GUARDIAN_GRAVITY_BOOST("guardian_gravity_boost", "+%s damage for %s, %s gravity pull"),
	GUARDIAN_RUNE_BYPASS("guardian_rune_bypass", "Void runes ignore hurt cooldown"),
	LM_CLOUD_CHEST("lm_cloud_chest", "Enables %s"),
	LM_OBL_HEAD("lm_obl_head", "Bombs steer toward targets"),
	LM_PAL_HEAD("lm_pal_head", "%s steer toward targets"),
	/**
	 * The s after %s is a literal unit, so RIDE_CHARGE_CD.get(3) reads "Charge: 3s".
	 */
	RIDE_CHARGE_CD("ride_charge_cd", "Charge: %ss"),
	RIDE_CHARGE_READY("ride_charge_ready", "Charge ready"),
	RIDE_JUMP_CD("ride_jump_cd", "Jump: %ss"),
	RIDE_JUMP_READY("ride_jump_ready", "Jump ready"),
	FORM_APPEARANCE_TITLE("form_appearance_title", "Form Appearance"),
	FORM_APPEARANCE_DESC("form_appearance_desc", "Click to switch how the final form looks"),
	FORM_APPEARANCE_CURRENT("form_appearance_current", "Current: %s");

	/** The other keys the screens and tooltips build, each with its English string. */
	private static final String[][] KEYS = {
			{"menu.modulargolems.equipment", "Golem Equipment"},
			{"block.modulargolems.golem_workbench", "Golem Workbench"},
			{"modulargolems.slot.head", "Helmet"},
			{"modulargolems.slot.chest", "Chestplate"},
			{"modulargolems.slot.legs", "Leggings"},
			{"modulargolems.slot.feet", "Boots"},
			{"modulargolems.slot.mainhand", "Main Hand"},
			{"modulargolems.slot.offhand", "Off Hand"},
			{"modulargolems.form_appearance.auto", "As the skill"},
			{"modulargolems.form_appearance.health", "By health"},
			{"modulargolems.form_appearance.first", "Always first form"},
			{"modulargolems.form_appearance.final", "Always final form"},
			{"modulargolems.skin.title", "Player Skin"},
			{"modulargolems.skin.name", "Player name"},
			{"modulargolems.skin.button", "Skin"},
			{"golem_material.cataclysm.ancient_metal", "Ancient Metal"},
			{"golem_material.cataclysm.ender_guardian", "Ender Guardian"},
			{"golem_material.cataclysm.witherite", "Witherite"},
			{"golem_material.legendary_monsters.obliterator", "Obliterator"},
			{"golem_material.legendary_monsters.cloud", "Cloud"},
			{"golem_material.legendary_monsters.paladin", "Paladin"}};

	private final String key, def;

	MGLangData(String key, String def) {
		// The prefix turns SKILL_BYPASS into modulargolems.misc.skill_bypass. Both genLang and get
		// use this full key, which keeps them in step.
		this.key = "modulargolems.misc." + key;
		this.def = def;
	}

	public MutableComponent get(Object... args) {
		// Returns a component, not a string. The lookup happens when the text is shown, so a key
		// with no translation shows as the key itself.
		return Component.translatable(key, args);
	}

	/**
	 * Writes each text's key and English string, as the language data generator does; modifiers, items and
	 * entity types get their names from their ids.
	 */
	public static void genLang(BiConsumer<String, String> pvd) {
		for (MGLangData lang : values()) pvd.accept(lang.key, lang.def);
		for (String[] e : KEYS) pvd.accept(e[0], e[1]);
		// The modifier's own description id is used as the key, while the English name comes from
		// its registry path; for example, the path harbinger_charge gives Harbinger Charge.
		for (GolemModifier m : GolemTypes.MODIFIERS) pvd.accept(m.getDescriptionId(), toEnglish(m.getRegistryName().getPath()));
		named(BuiltInRegistries.ITEM, "item", pvd);
		named(BuiltInRegistries.ENTITY_TYPE, "entity", pvd);
	}

	private static void named(Registry<?> registry, String kind, BiConsumer<String, String> pvd) {
		// Only ids in the mod's namespace get entries, so items and entities from other mods are
		// skipped. toLanguageKey joins the kind, namespace and path with dots; for example,
		// item.modulargolems.golem_body.
		for (ResourceLocation id : registry.keySet())
			if (id.getNamespace().equals(ModularGolems.MODID)) pvd.accept(id.toLanguageKey(kind), toEnglish(id.getPath()));
	}

	private static String toEnglish(String id) {
		StringBuilder sb = new StringBuilder();
		// Splits on underscores and capitalizes the first letter of each word, joining the words
		// with spaces: golem_arm_left gives Golem Arm Left. Each word must be non-empty, because
		// charAt(0) throws on an empty word, which a leading or doubled underscore, or an empty
		// id, would produce.
		for (String word : id.split("_")) {
			// The space goes only between words, never before the first.
			if (sb.length() > 0) sb.append(' ');
			sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		return sb.toString();
	}
}
