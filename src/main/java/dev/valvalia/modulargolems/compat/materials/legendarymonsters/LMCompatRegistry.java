/*
 * Creates deferred registers for golem modifiers, items and entity types under the mod id, fills
 * them from the static field initialisers, and attaches them to the mod event bus in register.
 * Every holder is created when the class loads, but each supplier runs only when the bus fires the
 * matching registry event, which is why every constructor is wrapped in a lambda. Modifiers come
 * in two forms: dedicated GolemModifier subclasses, and SkillGoalModifier entries that receive a
 * factory building an attack goal from the golem, the level and a name. All nine armor pieces go
 * through one helper, which fixes the numbers shared by every piece and varies the slot, defense,
 * model key, material, variant suffix and phase predicate.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters;

import dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers.SkillGoalModifier;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorItem;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorPaths;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.cloud.*;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.obliterator.*;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.paladin.*;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.init.ModularGolems;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The Legendary Monsters materials' modifiers, golem armor and the cloud laser.
 */
public class LMCompatRegistry {

	/**
	 * Entries land in the golem modifier registry, namespaced by ModularGolems.MODID, so an id
	 * such as cloud_block is registered under that namespace.
	 */
	private static final DeferredRegister<GolemModifier> MODIFIERS = DeferredRegister.create(GolemTypes.MODIFIERS, ModularGolems.MODID);
	private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, ModularGolems.MODID);
	private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, ModularGolems.MODID);

	/**
	 * The hit box is 0.1 by 0.1 blocks, and the MISC category keeps the laser out of the mob
	 * spawning counts.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<CloudLaserEntity>> CLOUD_LASER = ENTITIES.register("cloud_laser",
			() -> EntityType.Builder.<CloudLaserEntity>of(CloudLaserEntity::new, MobCategory.MISC).sized(0.1f, 0.1f).build("modulargolems:cloud_laser"));

	/**
	 * The second constructor argument is the maximum level, which every subclass passes to
	 * GolemModifier as maxLevel; most skills stop at 1, while line cloud, thunder, both bombs and
	 * the dagger allow 3.
	 */
	public static final DeferredHolder<GolemModifier, CloudBlockModifier> CLOUD_BLOCK = mod("cloud_block", () -> new CloudBlockModifier(StatFilterType.HEALTH, 1));
	public static final DeferredHolder<GolemModifier, CloudChargeModifier> CLOUD_CHARGE = mod("cloud_charge", () -> new CloudChargeModifier(StatFilterType.MOVEMENT, 1));
	/**
	 * Every skill-goal entry passes 5 as its third number; the lambda builds the skill's attack
	 * goal from golem and level, and gives it the name n through withName.
	 */
	public static final DeferredHolder<GolemModifier, SkillGoalModifier> CLOUD_DROP = mod("cloud_drop", () -> new SkillGoalModifier(StatFilterType.ATTACK, 1, 5,
			(g, lv, n) -> new CloudDropAttackGoal(g, lv).withName(n)));
	public static final DeferredHolder<GolemModifier, LineCloudModifier> LINE_CLOUD = mod("line_cloud", () -> new LineCloudModifier(StatFilterType.ATTACK, 3));
	public static final DeferredHolder<GolemModifier, SkillGoalModifier> THUNDER = mod("thunder", () -> new SkillGoalModifier(StatFilterType.ATTACK, 3, 5,
			(g, lv, n) -> new CycloneAttackGoal(g, lv).withName(n)));
	public static final DeferredHolder<GolemModifier, SkillGoalModifier> SKY_LASER = mod("sky_laser", () -> new SkillGoalModifier(StatFilterType.ATTACK, 1, 5,
			(g, lv, n) -> new CloudLaserAttackGoal(g, lv).withName(n)));
	public static final DeferredHolder<GolemModifier, FierceWaveStompModifier> SKYFALL_SMASH = mod("skyfall_smash", () -> new FierceWaveStompModifier(StatFilterType.ATTACK, 1));
	public static final DeferredHolder<GolemModifier, ObliteratorArmBlockModifier> OBLITERATOR_ARM_BLOCK = mod("obliterator_arm_block", () -> new ObliteratorArmBlockModifier(StatFilterType.HEALTH, 1));
	public static final DeferredHolder<GolemModifier, ObliteratorCloneBurstModifier> OBLITERATOR_CLONE_BURST = mod("obliterator_clone_burst", () -> new ObliteratorCloneBurstModifier(StatFilterType.MOVEMENT, 1));
	public static final DeferredHolder<GolemModifier, ObliteratorJumpGroundChargeModifier> OBLITERATOR_JUMP = mod("obliterator_jump", () -> new ObliteratorJumpGroundChargeModifier(StatFilterType.MOVEMENT, 1));
	public static final DeferredHolder<GolemModifier, ObliteratorLargeBombModifier> OBLITERATOR_LARGE_BOMB = mod("obliterator_large_bomb", () -> new ObliteratorLargeBombModifier(StatFilterType.ATTACK, 3));
	public static final DeferredHolder<GolemModifier, ObliteratorSmallBombModifier> OBLITERATOR_SMALL_BOMB = mod("obliterator_small_bomb", () -> new ObliteratorSmallBombModifier(StatFilterType.ATTACK, 3));
	public static final DeferredHolder<GolemModifier, SkillGoalModifier> OBLITERATOR_LASER = mod("obliterator_laser", () -> new SkillGoalModifier(StatFilterType.ATTACK, 1, 5,
			(g, lv, n) -> new ObliteratorLaserAttackGoal(g, lv).withName(n)));
	public static final DeferredHolder<GolemModifier, SkillGoalModifier> OBLITERATOR_CLONE_BARRAGE = mod("obliterator_clone_barrage", () -> new SkillGoalModifier(StatFilterType.ATTACK, 1, 5,
			(g, lv, n) -> new ObliteratorCloneBarrageAttackGoal(g, lv).withName(n)));
	public static final DeferredHolder<GolemModifier, SkillGoalModifier> OBLITERATOR_STOMP = mod("obliterator_stomp", () -> new SkillGoalModifier(StatFilterType.ATTACK, 1, 5,
			(g, lv, n) -> new ObliteratorStompAttackGoal(g, lv).withName(n)));
	public static final DeferredHolder<GolemModifier, PaladinRollSlashModifier> PALADIN_ROLL_SLASH = mod("paladin_roll_slash", () -> new PaladinRollSlashModifier(StatFilterType.MOVEMENT, 1));
	public static final DeferredHolder<GolemModifier, PaladinSoulBladeModifier> PALADIN_SOUL_BLADE_LEAP = mod("paladin_soul_blade_leap", () -> new PaladinSoulBladeModifier(StatFilterType.ATTACK, 1));
	public static final DeferredHolder<GolemModifier, PaladinSoulDaggerModifier> PALADIN_SOUL_DAGGER = mod("paladin_soul_dagger", () -> new PaladinSoulDaggerModifier(StatFilterType.ATTACK, 3));
	public static final DeferredHolder<GolemModifier, SkillGoalModifier> PALADIN_SOUL_BLAST_WAVE = mod("paladin_soul_blast_wave", () -> new SkillGoalModifier(StatFilterType.ATTACK, 1, 5,
			(g, lv, n) -> new PaladinSoulBlastWaveAttackGoal(g, lv).withName(n)));
	public static final DeferredHolder<GolemModifier, PaladinSoulShieldModifier> PALADIN_SOUL_SHIELD = mod("paladin_soul_shield", () -> new PaladinSoulShieldModifier(StatFilterType.HEALTH, 1));

	/**
	 * Helmet, chestplate and shinguard have defense 10, 15 and 12 in every set. The obliterator
	 * pieces pass null for both the variant suffix and the phase predicate, whereas the cloud and
	 * paladin pieces pass _second and a predicate from LMArmorItem.
	 */
	public static final DeferredHolder<Item, LMArmorItem> OBLITERATOR_HELMET = armor("obliterator_helmet", ArmorItem.Type.HELMET, 10, model("obliterator"), "obliterator", null, null);
	public static final DeferredHolder<Item, LMArmorItem> OBLITERATOR_CHESTPLATE = armor("obliterator_chestplate", ArmorItem.Type.CHESTPLATE, 15, model("obliterator"), "obliterator", null, null);
	public static final DeferredHolder<Item, LMArmorItem> OBLITERATOR_SHINGUARD = armor("obliterator_shinguard", ArmorItem.Type.LEGGINGS, 12, model("obliterator"), "obliterator", null, null);
	public static final DeferredHolder<Item, LMArmorItem> CLOUD_HELMET = armor("cloud_helmet", ArmorItem.Type.HELMET, 10, model("cloud"), "cloud", "_second", LMArmorItem.cloudPhase());
	public static final DeferredHolder<Item, LMArmorItem> CLOUD_CHESTPLATE = armor("cloud_chestplate", ArmorItem.Type.CHESTPLATE, 15, model("cloud"), "cloud", "_second", LMArmorItem.cloudPhase());
	public static final DeferredHolder<Item, LMArmorItem> CLOUD_SHINGUARD = armor("cloud_shinguard", ArmorItem.Type.LEGGINGS, 12, model("cloud"), "cloud", "_second", LMArmorItem.cloudPhase());
	/**
	 * Paladin pieces take a separate model key for each slot from LMArmorPaths, while the
	 * obliterator and cloud sets share one equipments model across all three slots.
	 */
	public static final DeferredHolder<Item, LMArmorItem> PALADIN_HELMET = armor("paladin_helmet", ArmorItem.Type.HELMET, 10, LMArmorPaths.PALADIN_HELMETS, "paladin", "_second", LMArmorItem.paladinPhase());
	public static final DeferredHolder<Item, LMArmorItem> PALADIN_CHESTPLATE = armor("paladin_chestplate", ArmorItem.Type.CHESTPLATE, 15, LMArmorPaths.PALADIN_CHESTPLATES, "paladin", "_second", LMArmorItem.paladinPhase());
	public static final DeferredHolder<Item, LMArmorItem> PALADIN_SHINGUARD = armor("paladin_shinguard", ArmorItem.Type.LEGGINGS, 12, LMArmorPaths.PALADIN_LEGGINGS, "paladin", "_second", LMArmorItem.paladinPhase());

	/**
	 * The concrete type T is kept in the holder's type, so a field such as CLOUD_BLOCK returns a
	 * CloudBlockModifier without a cast.
	 */
	private static <T extends GolemModifier> DeferredHolder<GolemModifier, T> mod(String id, Supplier<T> factory) {
		return MODIFIERS.register(id, factory);
	}

	private static DeferredHolder<Item, LMArmorItem> armor(String id, ArmorItem.Type type, int defense, ResourceLocation model,
														   String material, String variant, Predicate<LivingEntity> secondPhase) {
		// Each piece gets fresh default Item.Properties, built only when the item registry event
		// runs; 4 and 0.1 are the same for every piece.
		return ITEMS.register(id, () -> new LMArmorItem(new Item.Properties(), type, defense, 4, 0.1f, model, material, variant, secondPhase));
	}

	private static ResourceLocation model(String set) {
		// Maps a set name to a location under equipments/ in the mod namespace, so cloud becomes
		// equipments/cloud.
		return ModularGolems.loc("equipments/" + set);
	}

	/**
	 * By the time this runs, class loading has already executed every field initialiser, so all
	 * holders are queued before the registers join the bus.
	 */
	public static void register(IEventBus bus) {
		MODIFIERS.register(bus);
		ITEMS.register(bus);
		ENTITIES.register(bus);
	}
}
