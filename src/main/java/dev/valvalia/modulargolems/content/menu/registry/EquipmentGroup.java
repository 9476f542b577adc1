/*
 * Tab group for a golem's screens: it lists every tab in GolemTabRegistry.TABS and hands all
 * sizing, placement and drawing to the ABOVE tab type. Every layout and drawing method reads TYPE,
 * so changing it moves and restyles all tabs at once.
 */
package dev.valvalia.modulargolems.content.menu.registry;

import dev.valvalia.l2tabs.tabs.core.TabGroup;
import dev.valvalia.l2tabs.tabs.core.TabToken;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.menu.tabs.GolemTabType;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/**
 * The tabs above a golem's screens.
 */
public class EquipmentGroup implements TabGroup {

	private static final GolemTabType TYPE = GolemTabType.ABOVE;

	private final AbstractGolemEntity<?, ?> golem;

	public EquipmentGroup(AbstractGolemEntity<?, ?> golem) {
		this.golem = golem;
	}

	@Override
	public List<TabToken> getTabs() {
		// Lists the tabs in the registry's iteration order; each call builds a fresh list from the
		// current registry contents.
		return GolemTabRegistry.TABS.stream().toList();
	}

	@Override
	public int tabWidth() {
		return TYPE.width;
	}

	@Override
	public int tabHeight() {
		return TYPE.height;
	}

	@Override
	public int getX(int w, int h, int index, int split, int count) {
		return TYPE.getX(w, h, index, split, count);
	}

	@Override
	public int getY(int w, int h, int index, int split) {
		return TYPE.getY(w, h, index, split);
	}

	@Override
	public void draw(GuiGraphics g, int x, int y, boolean selected, int index) {
		TYPE.draw(g, x, y, selected, index);
	}

	@Override
	public void drawIcon(GuiGraphics g, int x, int y, int index, ItemStack stack) {
		TYPE.drawIcon(g, x, y, index, stack);
	}
}
