// Stand-in for NeoForge's RegisterMenuScreensEvent: the client setup step that ties screens to menu types.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;

public class RegisterMenuScreensEvent extends Event {

	public <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, MenuScreens.ScreenConstructor<M, U> ctor) {
		Registrar.put(type, ctor);
	}

	static class Registrar extends MenuScreens {

		static void put(MenuType<?> type, ScreenConstructor<?, ?> ctor) {
			SCREENS.put(type, ctor);
		}
	}
}
