/*
 * Declares the Cataclysm materials' golem modifiers and golem armor on two DeferredRegisters in
 * the mod's namespace, one for modifiers and one for items. The mod, armor and plain helpers wrap
 * the registers' register call. plain builds a generic metal armor piece with a knockback
 * callback, and model turns a set name into an equipment model location. Nothing is constructed
 * until register(bus) attaches both registers; every static holder is unbound before the registry
 * events fire.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm;

import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.AncientMetalArmorItem;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.EnderGuardianArmorItem;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.HarbingerArmorItem;
import dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers.*;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.item.equipments.MetalGolemArmorItem;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.init.ModularGolems;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The Cataclysm materials' modifiers and golem armor.
 */
public class CataCompatRegistry {

	/**
	 * Modifier entries go into the mod's own golem modifier registry, keyed under the mod id.
	 */
	private static final DeferredRegister<GolemModifier> MODIFIERS = DeferredRegister.create(GolemTypes.MODIFIERS, ModularGolems.MODID);
	/**
	 * Armor pieces go into the vanilla item registry under the same namespace.
	 */
	private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, ModularGolems.MODID);

	/**
	 * The two constructor arguments are the stat filter and the max level; the charge and leap
	 * movement skills are capped at level 1.
	 */
	public static final DeferredHolder<GolemModifier, AncientRemnantChargeModifier> ANCIENT_RENANT_CHARGE = mod("ancient_renant_charge", () -> new AncientRemnantChargeModifier(StatFilterType.MOVEMENT, 1));
	public static final DeferredHolder<GolemModifier, AncientRemnantLeapModifier> ANCIENT_RENANT_LEAP = mod("ancient_renant_leap", () -> new AncientRemnantLeapModifier(StatFilterType.MOVEMENT, 1));
	public static final DeferredHolder<GolemModifier, AncientRemnantSteleModifier> ANCIENT_RENANT_STELE = mod("ancient_renant_stele", () -> new AncientRemnantSteleModifier(StatFilterType.ATTACK, 1));
	/**
	 * Registered as a bare GolemModifier: nothing in this class attaches goals or hooks to it, so
	 * any behaviour tied to it lives elsewhere.
	 */
	public static final DeferredHolder<GolemModifier, GolemModifier> ANCIENT_RENANT_STOMP = mod("ancient_renant_stomp", () -> new GolemModifier(StatFilterType.ATTACK, 1));
	/**
	 * Max level 2. Both goals are added at priority 5: an attack goal named after the modifier,
	 * and a track goal whose factory ignores the level and the name.
	 */
	public static final DeferredHolder<GolemModifier, SkillGoalModifier> SANDSTORM = mod("sandstorm", () -> new SkillGoalModifier(StatFilterType.ATTACK, 2, 5,
			(g, lv, n) -> new AncientRemnantSandstormAttackGoal(g, lv).withName(n), (g, lv, n) -> new AncientRemnantSandstormTrackGoal(g)));
	public static final DeferredHolder<GolemModifier, EnderGuardianRocketPunchModifier> GUARDIAN_ROCKET = mod("guardian_rocket", () -> new EnderGuardianRocketPunchModifier(StatFilterType.MOVEMENT, 1));
	public static final DeferredHolder<GolemModifier, EnderGuardianTeleportSlamModifier> GUARDIAN_TELEPORT_SLAM = mod("guardian_teleport_slam", () -> new EnderGuardianTeleportSlamModifier(StatFilterType.MOVEMENT, 1));
	/**
	 * The void rune goes up to level 3, while the other Ender Guardian modifiers stop at 1.
	 */
	public static final DeferredHolder<GolemModifier, EnderGuardianVoidRuneModifier> GUARDIAN_VOID_RUNE = mod("guardian_void_rune", () -> new EnderGuardianVoidRuneModifier(StatFilterType.ATTACK, 3));
	/**
	 * This skill goal uses priority 1 rather than the usual 5, and its max level is 1.
	 */
	public static final DeferredHolder<GolemModifier, SkillGoalModifier> GUARDIAN_STOMP = mod("guardian_stomp", () -> new SkillGoalModifier(StatFilterType.ATTACK, 1, 1,
			(g, lv, n) -> new EnderGuardianStompGoal(g, lv).withName(n)));
	public static final DeferredHolder<GolemModifier, SkillGoalModifier> GUARDIAN_HUG = mod("guardian_hug", () -> new SkillGoalModifier(StatFilterType.ATTACK, 3, 5,
			(g, lv, n) -> new EnderGuardianHugGoal(g, lv).withName(n)));
	public static final DeferredHolder<GolemModifier, HarbingerChargeModifier> HARBINGER_CHARGE = mod("harbinger_charge", () -> new HarbingerChargeModifier(StatFilterType.MOVEMENT, 1));
	public static final DeferredHolder<GolemModifier, HarbingerDeathBeamModifier> HARBINGER_BEAM = mod("harbinger_beam", () -> new HarbingerDeathBeamModifier(StatFilterType.ATTACK, 1));
	/**
	 * Max level 2. The goal gets the lv that onRegisterGoals receives.
	 */
	public static final DeferredHolder<GolemModifier, SkillGoalModifier> HARBINGER_MISSILE = mod("harbinger_missile", () -> new SkillGoalModifier(StatFilterType.ATTACK, 2, 5,
			(g, lv, n) -> new HarbingerHomingMissileAttackGoal(g, lv).withName(n)));
	public static final DeferredHolder<GolemModifier, SkillGoalModifier> HARBINGER_WITHER_MISSILE = mod("harbinger_wither_missile", () -> new SkillGoalModifier(StatFilterType.ATTACK, 3, 5,
			(g, lv, n) -> new HarbingerMissileGoal(g, lv).withName(n)));
	public static final DeferredHolder<GolemModifier, SkillGoalModifier> HARBINGER_HOWITZER = mod("harbinger_howitzer", () -> new SkillGoalModifier(StatFilterType.ATTACK, 2, 5,
			(g, lv, n) -> new HarbingerHowitzerGoal(g, lv).withName(n)));
	/**
	 * Ignis modifiers take their filter and max level here; which Ignis variant a skill casts is
	 * chosen elsewhere at cast time.
	 */
	public static final DeferredHolder<GolemModifier, IgnisChargeModifier> IGNIS_CHARGE = mod("ignis_charge", () -> new IgnisChargeModifier(StatFilterType.MOVEMENT, 1));
	public static final DeferredHolder<GolemModifier, IgnisCounterModifier> IGNIS_COUNTER = mod("ignis_counter", () -> new IgnisCounterModifier(StatFilterType.ATTACK, 1));
	public static final DeferredHolder<GolemModifier, MaledictusChargeModifier> MALEDICTUS_CHARGE = mod("maledictus_charge", () -> new MaledictusChargeModifier(StatFilterType.MOVEMENT, 1));
	public static final DeferredHolder<GolemModifier, SkillGoalModifier> MALEDICTUS_ARROW = mod("maledictus_arrow", () -> new SkillGoalModifier(StatFilterType.ATTACK, 3, 5,
			(g, lv, n) -> new MaledictusArrowAttackGoal(g, lv).withName(n)));
	public static final DeferredHolder<GolemModifier, ScyllaSpinChargeModifier> SCYLLA_SPIN_CHARGE = mod("scylla_spin_charge", () -> new ScyllaSpinChargeModifier(StatFilterType.MOVEMENT, 1));
	public static final DeferredHolder<GolemModifier, ScyllaLightningStormModifier> SCYLLA_LIGHTNING_STORM = mod("scylla_lightning_storm", () -> new ScyllaLightningStormModifier(StatFilterType.ATTACK, 1));
	public static final DeferredHolder<GolemModifier, ScyllaLineLightningModifier> SCYLLA_LINE_LIGHTNING = mod("scylla_line_lightning", () -> new ScyllaLineLightningModifier(StatFilterType.ATTACK, 3));
	public static final DeferredHolder<GolemModifier, ScyllaWaterBoltModifier> SCYLLA_WATER_BOLT = mod("scylla_water_bolt", () -> new ScyllaWaterBoltModifier(StatFilterType.ATTACK, 3));
	public static final DeferredHolder<GolemModifier, ScyllaWaveModifier> SCYLLA_WAVE = mod("scylla_wave", () -> new ScyllaWaveModifier(StatFilterType.HEALTH, 1));
	/**
	 * Built with its no-argument constructor, so its stat filter and max level come from that
	 * class rather than from this call.
	 */
	public static final DeferredHolder<GolemModifier, ScyllaAnchorSlamModifier> SCYLLA_ANCHOR_SLAM = mod("scylla_anchor_slam", ScyllaAnchorSlamModifier::new);

	/**
	 * After the slot come the defense (10, 15 and 12 for helmet, chestplate and leggings), then 4
	 * and 0.1f, whose meaning is set by the armor class, then the model location for
	 * equipments/ancient_metal.
	 */
	public static final DeferredHolder<Item, AncientMetalArmorItem> ANCIENT_METAL_HELMET = armor("ancient_metal_helmet", () -> new AncientMetalArmorItem(new Item.Properties(), ArmorItem.Type.HELMET, 10, 4, 0.1f, model("ancient_metal")));
	public static final DeferredHolder<Item, AncientMetalArmorItem> ANCIENT_METAL_CHESTPLATE = armor("ancient_metal_chestplate", () -> new AncientMetalArmorItem(new Item.Properties(), ArmorItem.Type.CHESTPLATE, 15, 4, 0.1f, model("ancient_metal")));
	/**
	 * The leggings slot is registered under a shinguard id. All three pieces of a set share one
	 * model location.
	 */
	public static final DeferredHolder<Item, AncientMetalArmorItem> ANCIENT_METAL_SHINGUARD = armor("ancient_metal_shinguard", () -> new AncientMetalArmorItem(new Item.Properties(), ArmorItem.Type.LEGGINGS, 12, 4, 0.1f, model("ancient_metal")));
	/**
	 * Same values and layout as the ancient metal set, only with the Ender Guardian armor class
	 * and model.
	 */
	public static final DeferredHolder<Item, EnderGuardianArmorItem> ENDER_GUARDIAN_HELMET = armor("ender_guardian_helmet", () -> new EnderGuardianArmorItem(new Item.Properties(), ArmorItem.Type.HELMET, 10, 4, 0.1f, model("ender_guardian")));
	public static final DeferredHolder<Item, EnderGuardianArmorItem> ENDER_GUARDIAN_CHESTPLATE = armor("ender_guardian_chestplate", () -> new EnderGuardianArmorItem(new Item.Properties(), ArmorItem.Type.CHESTPLATE, 15, 4, 0.1f, model("ender_guardian")));
	public static final DeferredHolder<Item, EnderGuardianArmorItem> ENDER_GUARDIAN_SHINGUARD = armor("ender_guardian_shinguard", () -> new EnderGuardianArmorItem(new Item.Properties(), ArmorItem.Type.LEGGINGS, 12, 4, 0.1f, model("ender_guardian")));
	/**
	 * The Harbinger armor constructor takes no float argument, unlike the ancient metal and Ender
	 * Guardian sets.
	 */
	public static final DeferredHolder<Item, HarbingerArmorItem> HARBINGER_HELMET = armor("harbinger_helmet", () -> new HarbingerArmorItem(new Item.Properties(), ArmorItem.Type.HELMET, 10, 4, model("harbinger")));
	public static final DeferredHolder<Item, HarbingerArmorItem> HARBINGER_CHESTPLATE = armor("harbinger_chestplate", () -> new HarbingerArmorItem(new Item.Properties(), ArmorItem.Type.CHESTPLATE, 15, 4, model("harbinger")));
	public static final DeferredHolder<Item, HarbingerArmorItem> HARBINGER_SHINGUARD = armor("harbinger_shinguard", () -> new HarbingerArmorItem(new Item.Properties(), ArmorItem.Type.LEGGINGS, 12, 4, model("harbinger")));
	/**
	 * The plain sets differ only in id, slot, defense and model name; plain fills in the rest.
	 */
	public static final DeferredHolder<Item, MetalGolemArmorItem> IGNIS_HELMET = plain("ignis_helmet", ArmorItem.Type.HELMET, 10, "ignis");
	public static final DeferredHolder<Item, MetalGolemArmorItem> IGNIS_CHESTPLATE = plain("ignis_chestplate", ArmorItem.Type.CHESTPLATE, 15, "ignis");
	public static final DeferredHolder<Item, MetalGolemArmorItem> IGNIS_SHINGUARD = plain("ignis_shinguard", ArmorItem.Type.LEGGINGS, 12, "ignis");
	public static final DeferredHolder<Item, MetalGolemArmorItem> MALEDICTUS_HELMET = plain("maledictus_helmet", ArmorItem.Type.HELMET, 10, "maledictus");
	public static final DeferredHolder<Item, MetalGolemArmorItem> MALEDICTUS_CHESTPLATE = plain("maledictus_chestplate", ArmorItem.Type.CHESTPLATE, 15, "maledictus");
	public static final DeferredHolder<Item, MetalGolemArmorItem> MALEDICTUS_SHINGUARD = plain("maledictus_shinguard", ArmorItem.Type.LEGGINGS, 12, "maledictus");
	public static final DeferredHolder<Item, MetalGolemArmorItem> MONSTROSITY_HELMET = plain("monstrosity_helmet", ArmorItem.Type.HELMET, 10, "monstrosity");
	public static final DeferredHolder<Item, MetalGolemArmorItem> MONSTROSITY_CHESTPLATE = plain("monstrosity_chestplate", ArmorItem.Type.CHESTPLATE, 15, "monstrosity");
	public static final DeferredHolder<Item, MetalGolemArmorItem> MONSTROSITY_SHINGUARD = plain("monstrosity_shinguard", ArmorItem.Type.LEGGINGS, 12, "monstrosity");
	public static final DeferredHolder<Item, MetalGolemArmorItem> STORM_HELMET = plain("storm_helmet", ArmorItem.Type.HELMET, 10, "storm");
	public static final DeferredHolder<Item, MetalGolemArmorItem> STORM_CHESTPLATE = plain("storm_chestplate", ArmorItem.Type.CHESTPLATE, 15, "storm");
	public static final DeferredHolder<Item, MetalGolemArmorItem> STORM_SHINGUARD = plain("storm_shinguard", ArmorItem.Type.LEGGINGS, 12, "storm");

	/**
	 * The concrete modifier type is kept in the holder's second type parameter, so callers get the
	 * specific subclass back without a cast.
	 */
	private static <T extends GolemModifier> DeferredHolder<GolemModifier, T> mod(String id, Supplier<T> factory) {
		return MODIFIERS.register(id, factory);
	}

	/**
	 * Despite its name it accepts any Item subtype; every item of this class is registered through
	 * it.
	 */
	private static <T extends Item> DeferredHolder<Item, T> armor(String id, Supplier<T> factory) {
		return ITEMS.register(id, factory);
	}

	/**
	 * Each piece is a MetalGolemArmorItem with the given defense, the same fixed 4 as the other
	 * sets, the set's model, and a callback calling addKnockback with 0.1f. type is captured by
	 * the lambda, so each piece passes its own slot.
	 */
	private static DeferredHolder<Item, MetalGolemArmorItem> plain(String id, ArmorItem.Type type, int defense, String set) {
		return armor(id, () -> new MetalGolemArmorItem(new Item.Properties(), type, defense, 4, model(set),
				e -> MetalGolemArmorItem.addKnockback(e, type, 0.1f)));
	}

	private static ResourceLocation model(String set) {
		// Example: the set storm resolves to the path equipments/storm in the mod namespace.
		return ModularGolems.loc("equipments/" + set);
	}

	/**
	 * Attaches both registers to the bus; modifiers and items each fill their own registry.
	 */
	public static void register(IEventBus bus) {
		MODIFIERS.register(bus);
		ITEMS.register(bus);
	}
}
