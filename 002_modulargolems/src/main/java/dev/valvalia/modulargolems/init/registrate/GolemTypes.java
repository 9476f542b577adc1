package dev.valvalia.modulargolems.init.registrate;

import dev.valvalia.modulargolems.content.entity.dog.DogGolemEntity;
import dev.valvalia.modulargolems.content.entity.humanoid.HumanoidGolemEntity;
import dev.valvalia.modulargolems.content.entity.metalgolem.MetalGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.init.ModularGolems;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The golem entity types and the modifier registry.
 */
public class GolemTypes {

	public static final Registry<GolemModifier> MODIFIERS = new Registry<>(ModularGolems.loc("modifier"));

	private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, ModularGolems.MODID);

	public static final DeferredHolder<EntityType<?>, EntityType<MetalGolemEntity>> ENTITY_GOLEM = ENTITIES.register("metal_golem",
			() -> new EntityType<>("modulargolems:metal_golem", MetalGolemEntity::new, 1.4f, 2.7f));
	public static final DeferredHolder<EntityType<?>, EntityType<HumanoidGolemEntity>> ENTITY_HUMANOID = ENTITIES.register("humanoid_golem",
			() -> new EntityType<>("modulargolems:humanoid_golem", HumanoidGolemEntity::new, 0.6f, 1.95f));
	public static final DeferredHolder<EntityType<?>, EntityType<DogGolemEntity>> ENTITY_DOG = ENTITIES.register("dog_golem",
			() -> new EntityType<>("modulargolems:dog_golem", DogGolemEntity::new, 0.85f, 1.2f));

	public static void register(IEventBus bus) {
		ENTITIES.register(bus);
	}
}
