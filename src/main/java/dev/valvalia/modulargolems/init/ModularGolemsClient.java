/*
 * Client-only listeners on the mod bus that link registered objects to their client parts. They
 * pair the equipment menu type with its screen, three armor model layers with their mesh builders,
 * and the cloud laser entity type with its renderer. The host calls each method when it posts the
 * matching event, and by then the registries have fired, so the holders' get() calls have values.
 */
package dev.valvalia.modulargolems.init;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMCompatRegistry;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.client.PaladinArmors;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.cloud.CloudLaserRenderer;
import dev.valvalia.modulargolems.content.menu.equipment.EquipmentsScreen;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * The client setup: the screens of the mod's menus, the armor model layers and the entity renderers.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = ModularGolems.MODID, bus = EventBusSubscriber.Bus.MOD)
public class ModularGolemsClient {

	@SubscribeEvent
	public static void registerScreens(RegisterMenuScreensEvent event) {
		// The event calls the EquipmentsScreen constructor for each equipment menu the client
		// opens.
		event.register(GolemTypes.MT_EQUIPMENT.get(), EquipmentsScreen::new);
	}

	@SubscribeEvent
	public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// Each layer location is paired with the builder of its mesh. A renderer that bakes one of
		// these layers needs its definition registered here first.
		event.registerLayerDefinition(PaladinArmors.HELMET_LAYER, PaladinArmors::createHelmet);
		event.registerLayerDefinition(PaladinArmors.CHESTPLATE_LAYER, PaladinArmors::createChestplate);
		// The shinguard layer takes its mesh from createLeggings.
		event.registerLayerDefinition(PaladinArmors.SHINGUARD_LAYER, PaladinArmors::createLeggings);
	}

	@SubscribeEvent
	public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// CloudLaserRenderer::new is used as the renderer factory, called with the renderer
		// context when renderers are built.
		event.registerEntityRenderer(LMCompatRegistry.CLOUD_LASER.get(), CloudLaserRenderer::new);
	}
}
