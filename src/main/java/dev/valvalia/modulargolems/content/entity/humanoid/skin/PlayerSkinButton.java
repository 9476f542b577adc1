/*
 * A 9 by 9 button with a translated label; the click action comes from the caller.
 */
package dev.valvalia.modulargolems.content.entity.humanoid.skin;

import dev.valvalia.modulargolems.content.entity.humanoid.HumanoidGolemEntity;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * The small button of a humanoid golem's screen that opens the skin input.
 */
public class PlayerSkinButton extends Button {

	public PlayerSkinButton(int x, int y, HumanoidGolemEntity golem, OnPress onPress) {
		super(x, y, 9, 9, Component.translatable("modulargolems.skin.button"), onPress, DEFAULT_NARRATION);
	}
}
