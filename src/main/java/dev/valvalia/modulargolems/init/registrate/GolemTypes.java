/*
 * Sets up the golem kinds and what they share: a custom modifier registry, the equipment menu
 * type, three entity types with their hitbox sizes, and four ranged attributes. All of these join
 * the game's registries when register attaches them to the mod bus. Once the types exist, the
 * attribute-creation event gives all three golem kinds the same attribute set, so each golem can
 * read the mod's attributes as well as the vanilla ones.
 */
package dev.valvalia.modulargolems.init.registrate;

import dev.valvalia.modulargolems.content.entity.dog.DogGolemEntity;
import dev.valvalia.modulargolems.content.entity.humanoid.HumanoidGolemEntity;
import dev.valvalia.modulargolems.content.entity.metalgolem.MetalGolemEntity;
import dev.valvalia.modulargolems.content.menu.equipment.EquipmentsMenu;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.init.ModularGolems;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegistryBuilder;

/**
 * The golem entity types, their attributes, the golem menu type and the modifier registry.
 */
public class GolemTypes {

	/**
	 * The registry is created here but joins the game's registries only through the
	 * NewRegistryEvent listener in register. Lookups such as MODIFIERS.get by id find entries only
	 * after modifiers have been registered into it.
	 */
	public static final Registry<GolemModifier> MODIFIERS = new RegistryBuilder<>(ResourceKey.<GolemModifier>createRegistryKey(ModularGolems.loc("modifier"))).create();

	private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, ModularGolems.MODID);

	/** The menu over a golem's equipment; the client makes its side from the golem's id. */
	public static final DeferredHolder<MenuType<?>, MenuType<EquipmentsMenu>> MT_EQUIPMENT = MENUS.register("equipments",
			() -> IMenuTypeExtension.create(EquipmentsMenu::new));

	private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, ModularGolems.MODID);

	/**
	 * Sizes are width then height in blocks: 1.4 by 2.7 for the metal golem, 0.6 by 1.95 for the
	 * humanoid, and 0.85 by 1.2 for the dog. The string given to build is the full namespaced id.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<MetalGolemEntity>> ENTITY_GOLEM = ENTITIES.register("metal_golem",
			() -> EntityType.Builder.of(MetalGolemEntity::new, MobCategory.MISC).sized(1.4f, 2.7f).build("modulargolems:metal_golem"));
	public static final DeferredHolder<EntityType<?>, EntityType<HumanoidGolemEntity>> ENTITY_HUMANOID = ENTITIES.register("humanoid_golem",
			() -> EntityType.Builder.of(HumanoidGolemEntity::new, MobCategory.MISC).sized(0.6f, 1.95f).build("modulargolems:humanoid_golem"));
	public static final DeferredHolder<EntityType<?>, EntityType<DogGolemEntity>> ENTITY_DOG = ENTITIES.register("dog_golem",
			() -> EntityType.Builder.of(DogGolemEntity::new, MobCategory.MISC).sized(0.85f, 1.2f).build("modulargolems:dog_golem"));

	private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(BuiltInRegistries.ATTRIBUTE, ModularGolems.MODID);

	/** Health the golem regains each second. */
	public static final AttributeEntry GOLEM_REGEN = attribute("golem_regen", 0, 0, 1000);
	/** Range of the golem's sweep attack. */
	public static final AttributeEntry GOLEM_SWEEP = attribute("golem_sweep", 0, 0, 1000);
	/** Damage reduction that grows while the golem takes hits in a row. */
	public static final AttributeEntry DYNAMIC_REDUCTION = attribute("dynamic_reduction", 0, 0, 1000);
	/** The golem's size. */
	public static final AttributeEntry GOLEM_SIZE = attribute("golem_size", 1, 0.1, 10);

	/** A golem attribute: the registered entry, usable where a holder is expected. */
	public static class AttributeEntry extends DeferredHolder<Attribute, Attribute> {

		/**
		 * Rebuilds a holder from the key of the one the register returned, so this entry resolves
		 * to the same registered attribute.
		 */
		AttributeEntry(DeferredHolder<Attribute, Attribute> entry) {
			super(entry.getKey());
		}

		/**
		 * Returns the entry itself: as a DeferredHolder it is already a Holder, which is what the
		 * attribute builder's add and getAttributeValue take.
		 */
		public Holder<Attribute> holder() {
			return this;
		}
	}

	private static AttributeEntry attribute(String id, double def, double min, double max) {
		// Each attribute is a RangedAttribute keyed attribute.modulargolems.<id>, which keeps its
		// value within min and max. golem_size defaults to 1 and stays between 0.1 and 10, while
		// the other three start at 0 and go up to 1000.
		return new AttributeEntry(ATTRIBUTES.register(id, () -> new RangedAttribute("attribute.modulargolems." + id, def, min, max)));
	}

	public static void register(IEventBus bus) {
		// The modifier registry joins the game's registries only through this event, so the
		// listener must be on the bus before the host posts it.
		bus.addListener(NewRegistryEvent.class, e -> e.register(MODIFIERS));
		MENUS.register(bus);
		ENTITIES.register(bus);
		ATTRIBUTES.register(bus);
		// Attribute creation is posted after entity types and attributes are registered, so the
		// get() calls inside onAttributeCreation resolve.
		bus.addListener(EntityAttributeCreationEvent.class, GolemTypes::onAttributeCreation);
	}

	/** Each golem type has the mob attributes, the golem stats and the mod's own attributes. */
	static void onAttributeCreation(EntityAttributeCreationEvent event) {
		// One supplier is built and shared by all three types: the base mob attributes plus 100
		// health, 10 attack damage and 0.25 speed. Attributes added without a value, such as the
		// interaction range and the four golem attributes, keep their own defaults; for example,
		// golem size 1.
		AttributeSupplier golem = Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 100).add(Attributes.ATTACK_DAMAGE, 10)
				.add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.ENTITY_INTERACTION_RANGE).add(GOLEM_REGEN).add(GOLEM_SWEEP)
				.add(DYNAMIC_REDUCTION).add(GOLEM_SIZE).build();
		// Each golem entity type needs its attribute map registered here before it can be spawned.
		event.put(ENTITY_GOLEM.get(), golem);
		event.put(ENTITY_HUMANOID.get(), golem);
		event.put(ENTITY_DOG.get(), golem);
	}
}
