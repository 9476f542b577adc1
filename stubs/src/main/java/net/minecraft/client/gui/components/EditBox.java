// Stand-in for Minecraft's EditBox: a text field whose value the host can type.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {

	private String value = "";

	public EditBox(net.minecraft.client.gui.Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		// No length limit or filter, unlike Minecraft.
		this.value = value;
	}
}
