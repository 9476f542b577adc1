// Stand-in for Minecraft's GuiEventListener: a widget that takes clicks and focus.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {

	default boolean mouseClicked(double mx, double my, int button) {
		return false;
	}

	default boolean isMouseOver(double mx, double my) {
		return false;
	}

	default void setFocused(boolean focused) {
	}
}
