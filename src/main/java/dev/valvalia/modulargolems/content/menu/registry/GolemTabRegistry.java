/*
 * Creates a custom registry of TabTokens and registers the equipment tab in it, shown with the
 * command wand's icon and a translated title. register must be called with the mod event bus: it
 * adds the registry itself on NewRegistryEvent and attaches the deferred register, which then
 * fills in the tab entry.
 */
package dev.valvalia.modulargolems.content.menu.registry;

import dev.valvalia.l2tabs.tabs.core.TabToken;
import dev.valvalia.modulargolems.init.ModularGolems;
import dev.valvalia.modulargolems.init.registrate.GolemItems;

import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegistryBuilder;

/**
 * The tabs of the golem screens.
 */
public class GolemTabRegistry {

	public static final Registry<TabToken> TABS = new RegistryBuilder<>(ResourceKey.<TabToken>createRegistryKey(ModularGolems.loc("tab"))).create();
	private static final DeferredRegister<TabToken> REG = DeferredRegister.create(TABS, ModularGolems.MODID);

	public static final DeferredHolder<TabToken, TabToken> EQUIPMENT = REG.register("equipment",
			() -> new TabToken(() -> new ItemStack(GolemItems.OMNI_COMMAND.get()), Component.translatable("menu.modulargolems.equipment")));

	public static void register(IEventBus bus) {
		// The registry itself must be added during NewRegistryEvent so that REG's entries have a
		// registry to go into.
		bus.addListener(NewRegistryEvent.class, e -> e.register(TABS));
		REG.register(bus);
	}
}
