/*
 * A 9x9 button that cycles a golem's form appearance through four modes. A left click steps
 * forward through onPress and a right click steps back. Each step sets the mode on the client
 * entity and sends the new value to the server, so both sides agree. The tooltip shows the current
 * mode name, and the sprite row changes while the mouse is over the button.
 */
package dev.valvalia.modulargolems.content.menu.equipment;

import com.mojang.blaze3d.platform.InputConstants;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.common.GolemFormAppearance;
import dev.valvalia.modulargolems.content.entity.common.SetFormAppearanceToServer;
import dev.valvalia.modulargolems.init.ModularGolems;
import dev.valvalia.modulargolems.init.data.MGLangData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class FormAppearanceButton extends Button {

	private static final ResourceLocation TEXTURE =
			ResourceLocation.fromNamespaceAndPath("modulargolems", "textures/gui/sprites/button/skin.png");

	private final AbstractGolemEntity<?, ?> golem;

	public FormAppearanceButton(int x, int y, AbstractGolemEntity<?, ?> golem) {
		// The press action runs through Button.onPress, so a normal left click moves forward one
		// mode.
		super(x, y, 9, 9, Component.empty(), b -> cycle(golem, 1), DEFAULT_NARRATION);
		this.golem = golem;
	}

	// Steps through the four form appearance modes, wrapping in both directions
	private static void cycle(AbstractGolemEntity<?, ?> golem, int dir) {
		// floorMod keeps the result within 0 to 3 in both directions: mode 0 with dir -1 gives 3,
		// and mode 3 with dir 1 gives 0.
		int next = Math.floorMod(golem.getFormAppearance() + dir, 4);
		golem.setFormAppearance(next);
		ModularGolems.HANDLER.toServer(SetFormAppearanceToServer.of(golem.getId(), next));
	}

	@Override
	public void onPress() {
		super.onPress();
		// Focus is cleared after every press, the same as on the right-click path below.
		this.setFocused(false);
	}

	@Override
	public boolean mouseClicked(double mx, double my, int button) {
		// Right clicks are handled here because the base widget only accepts the left button as a
		// click.
		if (button == InputConstants.MOUSE_BUTTON_RIGHT && this.active && this.visible && this.clicked(mx, my)) {
			this.playDownSound(Minecraft.getInstance().getSoundManager());
			cycle(golem, -1);
			this.setFocused(false);
			return true;
		}
		return super.mouseClicked(mx, my, button);
	}

	@Override
	public void renderWidget(GuiGraphics g, int mx, int my, float pt) {
		int mode = golem.getFormAppearance();
		// The tooltip is rebuilt every frame, so it names the new mode right after a cycle.
		setTooltip(Tooltip.create(Component.empty()
				.append(MGLangData.FORM_APPEARANCE_TITLE.get()).append("\n")
				.append(MGLangData.FORM_APPEARANCE_DESC.get()).append("\n")
				.append(MGLangData.FORM_APPEARANCE_CURRENT.get(GolemFormAppearance.modeName(mode)))));
		// The texture is 9 by 18 and holds two 9x9 frames stacked vertically; a v of 9 selects the
		// lower frame while the mouse is over the button.
		int v = isMouseOver(mx, my) ? 9 : 0;
		g.blit(TEXTURE, getX(), getY(), 0, v, 9, 9, 9, 18);
	}

}
