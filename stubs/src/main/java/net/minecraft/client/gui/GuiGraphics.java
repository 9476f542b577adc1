// Stand-in for Minecraft's GuiGraphics: draws nothing, keeps what was drawn as text lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {

	public final List<String> lines = new ArrayList<>();

	public void record(String line) {
		lines.add(line);
	}

	public void enableScissor(int x1, int y1, int x2, int y2) {
		record("scissor " + x1 + "," + y1 + " to " + x2 + "," + y2);
	}

	public void disableScissor() {
		record("scissor off");
	}
}
