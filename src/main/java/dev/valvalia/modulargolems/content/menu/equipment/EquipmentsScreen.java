/*
 * Client screen for a golem's equipment menu. init adds the tab strip and then one of two widgets,
 * depending on the golem type: a player-skin button or a form appearance button. renderBg updates
 * that button's visibility each frame, lets the menu control's screen provider draw the panel, and
 * then renders the golem preview. renderTooltip adds tooltips from the provider for empty
 * predicate slots. screenWidth, screenHeight and addSkinWidget give other code access to the
 * screen's protected size and widget registration.
 */
package dev.valvalia.modulargolems.content.menu.equipment;

import dev.valvalia.l2core.base.menu.base.BaseContainerScreen;
import dev.valvalia.l2core.base.menu.base.PredSlot;
import dev.valvalia.l2tabs.tabs.core.ITabScreen;
import dev.valvalia.l2tabs.tabs.core.TabManager;
import dev.valvalia.modulargolems.content.core.GolemMenuControl;
import dev.valvalia.modulargolems.content.entity.common.GolemFormAppearance;
import dev.valvalia.modulargolems.content.entity.humanoid.HumanoidGolemEntity;
import dev.valvalia.modulargolems.content.entity.humanoid.skin.PlayerSkinButton;
import dev.valvalia.modulargolems.content.entity.humanoid.skin.PlayerSkinInputScreen;
import dev.valvalia.modulargolems.content.menu.registry.EquipmentGroup;
import dev.valvalia.modulargolems.content.menu.registry.GolemTabRegistry;
import dev.valvalia.modulargolems.util.GolemPreviewUtil;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class EquipmentsScreen extends BaseContainerScreen<EquipmentsMenu> implements ITabScreen {

	/**
	 * Stays null for humanoid golems or when the menu has no golem, so every use checks it first.
	 */
	private FormAppearanceButton formButton;

	public EquipmentsScreen(EquipmentsMenu cont, Inventory plInv, Component title) {
		super(cont, plInv, title);
		// The golem's part above the player's inventory.
		imageHeight = 184;
	}

	@Override
	protected void renderBg(GuiGraphics g, float pTick, int mx, int my) {
		// Visibility is checked every frame, so the button appears or hides when the
		// second-appearance condition changes while the screen is open.
		if (formButton != null && menu.golem != null)
			formButton.visible = GolemFormAppearance.hasSecondAppearanceChest(menu.golem);
		var sr = getRenderer();
		sr.start(g);
		// The provider draws in the panel's coordinates.
		g.pose().pushPose();
		// The translation lets the provider draw in coordinates relative to the panel. The
		// matching popPose keeps the preview drawn afterwards from being shifted.
		g.pose().translate(leftPos, topPos, 0);
		Optional.ofNullable(menu.ctrl)
				.flatMap(GolemMenuControl::getScreenProvider)
				.ifPresent(x -> x.render(sr, g, pTick));
		g.pose().popPose();
		renderPreview(g, mx, my);
	}

	@Override
	protected void init() {
		super.init();
		// With no golem, only the base screen is built: no tabs and no buttons.
		if (menu.golem == null) return;
		new TabManager(this, new EquipmentGroup(menu.golem))
				.init(w -> {
					addRenderableWidget(w);
				}, GolemTabRegistry.EQUIPMENT.get());
		// Cleared because init can run more than once; for a humanoid golem the field would
		// otherwise keep a button from an earlier pass.
		formButton = null;
		if (menu.golem instanceof HumanoidGolemEntity golem) {
			addRenderableWidget(new PlayerSkinButton(leftPos + 160, topPos + 6, golem, b ->
					Minecraft.getInstance().setScreen(new PlayerSkinInputScreen(golem))));
		} else if (menu.golem != null) {
			formButton = addRenderableWidget(new FormAppearanceButton(leftPos + 160, topPos + 6, menu.golem));
			formButton.visible = GolemFormAppearance.hasSecondAppearanceChest(menu.golem);
		}
	}

	@Override
	protected void renderTooltip(GuiGraphics g, int mx, int my) {
		super.renderTooltip(g, mx, my);
		// A tooltip is shown only when nothing is carried and the cursor is over an empty
		// PredSlot. A missing control or provider gives an empty list, so nothing is drawn.
		if (menu.getCarried().isEmpty() && hoveredSlot instanceof PredSlot && !hoveredSlot.hasItem()) {
			var list = Optional.ofNullable(menu.ctrl)
					.flatMap(GolemMenuControl::getScreenProvider)
					.map(e -> e.addSlotTooltip(hoveredSlot))
					.orElse(List.of());
			if (!list.isEmpty()) {
				g.renderTooltip(font, list, Optional.empty(), ItemStack.EMPTY, mx, my);
			}
		}
	}

	/**
	 * Subclasses can override this hook; the default makes no adjustment to the preview.
	 */
	protected GolemPreviewUtil.Adjustment previewAdjustment() {
		return GolemPreviewUtil.Adjustment.none();
	}

	private void renderPreview(GuiGraphics g, int mx, int my) {
		if (menu.golem == null) return;
		GolemPreviewUtil.render(g, leftPos, topPos, menu.golem, menu.golem.getPreviewScale(), previewAdjustment(), mx, my);
	}

	public int screenWidth() {
		return width;
	}

	public int screenHeight() {
		return height;
	}

	public <T extends GuiEventListener & Renderable & NarratableEntry> T addSkinWidget(T pWidget) {
		return addRenderableWidget(pWidget);
	}

}
