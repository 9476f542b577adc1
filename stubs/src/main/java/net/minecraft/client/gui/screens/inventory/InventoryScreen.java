// Stand-in for Minecraft's InventoryScreen: its entity preview, recorded as a line.
package net.minecraft.client.gui.screens.inventory;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {

	public static void renderEntityInInventoryFollowsAngle(GuiGraphics g, int x1, int y1, int x2, int y2, int scale,
														   float yOffset, float angleX, float angleY, LivingEntity entity) {
		// Records a line instead of drawing the entity.
		g.record(String.format(Locale.ROOT, "entity %s health %.1f in %d,%d to %d,%d scale %d y-offset %.2f angles %.2f %.2f",
				entity, entity.getHealth(), x1, y1, x2, y2, scale, yOffset, angleX, angleY));
	}
}
