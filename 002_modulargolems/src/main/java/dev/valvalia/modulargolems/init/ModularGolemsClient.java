package dev.valvalia.modulargolems.init;

import dev.valvalia.modulargolems.content.menu.equipment.EquipmentsScreen;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * The client setup: the screens of the mod's menus.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = ModularGolems.MODID, bus = EventBusSubscriber.Bus.MOD)
public class ModularGolemsClient {

	@SubscribeEvent
	public static void registerScreens(RegisterMenuScreensEvent event) {
		event.register(GolemTypes.MT_EQUIPMENT, EquipmentsScreen::new);
	}
}
