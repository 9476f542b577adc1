/*
 * Holds an optional screen provider for a golem menu. Screens ask getScreenProvider and skip the
 * extra drawing and slot hints when the Optional is empty.
 */
package dev.valvalia.modulargolems.content.core;

import dev.valvalia.l2core.base.menu.base.BaseContainerScreen;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;

/**
 * What a golem menu shows beyond its slots: the screen provider draws extra lines and the hints of empty slots.
 */
public class GolemMenuControl {

	/**
	 * render draws onto the container screen each frame with the partial tick. addSlotTooltip
	 * returns the hint lines for one slot.
	 */
	public interface ScreenProvider {

		void render(BaseContainerScreen.ScreenRenderer sr, GuiGraphics g, float pTick);

		List<Component> addSlotTooltip(Slot slot);
	}

	@Nullable
	private final ScreenProvider provider;

	public GolemMenuControl(@Nullable ScreenProvider provider) {
		this.provider = provider;
	}

	/**
	 * Wraps the nullable field, so a control built with null yields an empty Optional.
	 */
	public Optional<ScreenProvider> getScreenProvider() {
		return Optional.ofNullable(provider);
	}
}
