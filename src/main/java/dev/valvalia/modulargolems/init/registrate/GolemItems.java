/*
 * Declares every item the mod owns in one deferred register: five wands built the same way, a
 * plain template item, one holder item per golem kind bound to that kind's entity type, and part
 * items, each bound to an entity type, a part slot and a count. The static fields hold only
 * suppliers until register attaches ITEMS to the mod bus, and no holder has a value before the
 * item registry event fires.
 */
package dev.valvalia.modulargolems.init.registrate;

import dev.valvalia.modulargolems.content.entity.dog.DogGolemEntity;
import dev.valvalia.modulargolems.content.entity.dog.DogGolemPartType;
import dev.valvalia.modulargolems.content.entity.humanoid.HumanoidGolemEntity;
import dev.valvalia.modulargolems.content.entity.humanoid.HumanoidGolemPartType;
import dev.valvalia.modulargolems.content.entity.metalgolem.MetalGolemEntity;
import dev.valvalia.modulargolems.content.entity.metalgolem.MetalGolemPartType;
import dev.valvalia.modulargolems.content.item.golem.GolemHolder;
import dev.valvalia.modulargolems.content.item.golem.GolemPart;
import dev.valvalia.modulargolems.content.item.wand.BaseWandItem;
import dev.valvalia.modulargolems.init.ModularGolems;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The wands, the golem holders and the golem parts.
 */
public class GolemItems {

	private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, ModularGolems.MODID);

	/**
	 * wand() builds each of these as the same BaseWandItem with default properties, so the five
	 * items differ only in their registry id.
	 */
	public static final DeferredHolder<Item, BaseWandItem> OMNI_COMMAND = wand("omni_command");
	public static final DeferredHolder<Item, BaseWandItem> OMNI_RETRIVAL = wand("omni_retrival");
	public static final DeferredHolder<Item, BaseWandItem> OMNI_DISPENSE = wand("omni_dispense");
	public static final DeferredHolder<Item, BaseWandItem> OMNI_RIDER = wand("omni_rider");
	public static final DeferredHolder<Item, BaseWandItem> OMNI_SQUAD = wand("omni_squad");

	/** The template a golem is assembled on. */
	public static final DeferredHolder<Item, Item> GOLEM_TEMPLATE = ITEMS.register("golem_template", () -> new Item(new Item.Properties()));

	public static final DeferredHolder<Item, GolemHolder<MetalGolemEntity, MetalGolemPartType>> HOLDER_GOLEM =
			ITEMS.register("holder_golem", () -> new GolemHolder<>(new Item.Properties(), GolemTypes.ENTITY_GOLEM));
	public static final DeferredHolder<Item, GolemHolder<HumanoidGolemEntity, HumanoidGolemPartType>> HOLDER_HUMANOID =
			ITEMS.register("holder_humanoid", () -> new GolemHolder<>(new Item.Properties(), GolemTypes.ENTITY_HUMANOID));
	public static final DeferredHolder<Item, GolemHolder<DogGolemEntity, DogGolemPartType>> HOLDER_DOG =
			ITEMS.register("holder_dog", () -> new GolemHolder<>(new Item.Properties(), GolemTypes.ENTITY_DOG));

	/**
	 * The last argument is the count, passed to GolemPart unchanged: 9 for each metal arm and for
	 * the legs, 12 for the body.
	 */
	public static final DeferredHolder<Item, GolemPart<MetalGolemEntity, MetalGolemPartType>> GOLEM_ARM_LEFT = part("golem_arm_left", GolemTypes.ENTITY_GOLEM, MetalGolemPartType.LEFT, 9);
	public static final DeferredHolder<Item, GolemPart<MetalGolemEntity, MetalGolemPartType>> GOLEM_ARM_RIGHT = part("golem_arm_right", GolemTypes.ENTITY_GOLEM, MetalGolemPartType.RIGHT, 9);
	public static final DeferredHolder<Item, GolemPart<MetalGolemEntity, MetalGolemPartType>> GOLEM_BODY = part("golem_body", GolemTypes.ENTITY_GOLEM, MetalGolemPartType.BODY, 12);
	public static final DeferredHolder<Item, GolemPart<MetalGolemEntity, MetalGolemPartType>> GOLEM_LEGS = part("golem_legs", GolemTypes.ENTITY_GOLEM, MetalGolemPartType.LEG, 9);
	/**
	 * Humanoid and dog parts take lower counts: 4 for each body, 3 for arms and legs, and 2 for
	 * the dog head.
	 */
	public static final DeferredHolder<Item, GolemPart<HumanoidGolemEntity, HumanoidGolemPartType>> HUMANOID_BODY = part("humanoid_body", GolemTypes.ENTITY_HUMANOID, HumanoidGolemPartType.BODY, 4);
	public static final DeferredHolder<Item, GolemPart<HumanoidGolemEntity, HumanoidGolemPartType>> HUMANOID_ARMS = part("humanoid_arms", GolemTypes.ENTITY_HUMANOID, HumanoidGolemPartType.ARMS, 3);
	public static final DeferredHolder<Item, GolemPart<HumanoidGolemEntity, HumanoidGolemPartType>> HUMANOID_LEGS = part("humanoid_legs", GolemTypes.ENTITY_HUMANOID, HumanoidGolemPartType.LEGS, 3);
	public static final DeferredHolder<Item, GolemPart<DogGolemEntity, DogGolemPartType>> DOG_BODY = part("dog_body", GolemTypes.ENTITY_DOG, DogGolemPartType.BODY, 4);
	public static final DeferredHolder<Item, GolemPart<DogGolemEntity, DogGolemPartType>> DOG_LEGS = part("dog_legs", GolemTypes.ENTITY_DOG, DogGolemPartType.LEGS, 3);
	public static final DeferredHolder<Item, GolemPart<DogGolemEntity, DogGolemPartType>> DOG_HEAD = part("dog_head", GolemTypes.ENTITY_DOG, DogGolemPartType.HEAD, 2);

	/**
	 * Each call registers a new item under its own id, and the register rejects an id it already
	 * holds.
	 */
	private static DeferredHolder<Item, BaseWandItem> wand(String id) {
		return ITEMS.register(id, () -> new BaseWandItem(new Item.Properties()));
	}

	/**
	 * The bounds require T to be an AbstractGolemEntity over the same part type P, so the compiler
	 * rejects a part enum that does not match the entity type passed with it.
	 */
	private static <T extends dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity<T, P>, P extends dev.valvalia.modulargolems.content.core.IGolemPart<P>>
	DeferredHolder<Item, GolemPart<T, P>> part(String id, Supplier<EntityType<T>> type, P part, int count) {
		// The supplier captures the type, part and count, and nothing is built until the item
		// registry event calls it.
		return ITEMS.register(id, () -> new GolemPart<>(new Item.Properties(), type, part, count));
	}

	public static void register(IEventBus bus) {
		// Called once with the mod bus from the mod constructor; until then none of the holders
		// above resolve.
		ITEMS.register(bus);
	}
}
