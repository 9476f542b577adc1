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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The golem entity types, their attributes, the golem menu type and the modifier registry.
 */
public class GolemTypes {

	public static final Registry<GolemModifier> MODIFIERS = new Registry<>(ModularGolems.loc("modifier"));

	/** The menu over a golem's equipment. */
	public static final MenuType<EquipmentsMenu> MT_EQUIPMENT = new MenuType<>("modulargolems:equipments");

	private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, ModularGolems.MODID);

	public static final DeferredHolder<EntityType<?>, EntityType<MetalGolemEntity>> ENTITY_GOLEM = ENTITIES.register("metal_golem",
			() -> new EntityType<>("modulargolems:metal_golem", MetalGolemEntity::new, 1.4f, 2.7f));
	public static final DeferredHolder<EntityType<?>, EntityType<HumanoidGolemEntity>> ENTITY_HUMANOID = ENTITIES.register("humanoid_golem",
			() -> new EntityType<>("modulargolems:humanoid_golem", HumanoidGolemEntity::new, 0.6f, 1.95f));
	public static final DeferredHolder<EntityType<?>, EntityType<DogGolemEntity>> ENTITY_DOG = ENTITIES.register("dog_golem",
			() -> new EntityType<>("modulargolems:dog_golem", DogGolemEntity::new, 0.85f, 1.2f));

	private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(BuiltInRegistries.ATTRIBUTE, ModularGolems.MODID);

	/** Health the golem regains each second. */
	public static final AttributeEntry GOLEM_REGEN = attribute("golem_regen", 0, 0, 1000);
	/** Range of the golem's sweep attack. */
	public static final AttributeEntry GOLEM_SWEEP = attribute("golem_sweep", 0, 0, 1000);
	/** Damage reduction that grows while the golem takes hits in a row. */
	public static final AttributeEntry DYNAMIC_REDUCTION = attribute("dynamic_reduction", 0, 0, 1000);
	/** The golem's size. */
	public static final AttributeEntry GOLEM_SIZE = attribute("golem_size", 1, 0.1, 10);

	/** A golem attribute, usable where a holder is expected. */
	public record AttributeEntry(DeferredHolder<Attribute, Attribute> entry) implements Holder<Attribute> {

		public Holder<Attribute> holder() {
			return this;
		}

		@Override
		public Attribute value() {
			return entry.get();
		}
	}

	private static AttributeEntry attribute(String id, double def, double min, double max) {
		return new AttributeEntry(ATTRIBUTES.register(id, () -> new RangedAttribute("attribute.modulargolems." + id, def, min, max)));
	}

	public static void register(IEventBus bus) {
		ENTITIES.register(bus);
		ATTRIBUTES.register(bus);
		bus.addListener(EntityAttributeCreationEvent.class, GolemTypes::onAttributeCreation);
	}

	/** Each golem type has the mob attributes, the golem stats and the mod's own attributes. */
	static void onAttributeCreation(EntityAttributeCreationEvent event) {
		AttributeSupplier golem = Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 100).add(Attributes.ATTACK_DAMAGE, 10)
				.add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.ENTITY_INTERACTION_RANGE).add(GOLEM_REGEN).add(GOLEM_SWEEP)
				.add(DYNAMIC_REDUCTION).add(GOLEM_SIZE).build();
		event.put(ENTITY_GOLEM.get(), golem);
		event.put(ENTITY_HUMANOID.get(), golem);
		event.put(ENTITY_DOG.get(), golem);
	}
}
