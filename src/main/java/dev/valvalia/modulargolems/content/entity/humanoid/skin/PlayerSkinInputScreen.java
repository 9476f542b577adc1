/*
 * Shows one centered name box prefilled with the golem's current skin name, plus a done button.
 * The done button applies the name locally, sends it to the server, and closes the screen.
 */
package dev.valvalia.modulargolems.content.entity.humanoid.skin;

import dev.valvalia.modulargolems.content.entity.humanoid.HumanoidGolemEntity;
import dev.valvalia.modulargolems.init.ModularGolems;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Asks for the player name whose skin the humanoid golem wears.
 */
public class PlayerSkinInputScreen extends Screen {

	private final HumanoidGolemEntity golem;
	public EditBox name;

	public PlayerSkinInputScreen(HumanoidGolemEntity golem) {
		super(Component.translatable("modulargolems.skin.title"));
		this.golem = golem;
	}

	@Override
	protected void init() {
		name = addRenderableWidget(new EditBox(font, width / 2 - 75, height / 2 - 20, 150, 20, Component.translatable("modulargolems.skin.name")));
		name.setValue(golem.getSkinName());
		addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> {
			// The name is set on the client copy first so it shows at once. The packet then makes
			// the server's synced value reach every client.
			golem.setSkinName(name.getValue());
			ModularGolems.HANDLER.toServer(SetSkinNameToServer.of(golem.getId(), name.getValue()));
			onClose();
		}).bounds(width / 2 - 40, height / 2 + 10, 80, 20).build());
	}
}
