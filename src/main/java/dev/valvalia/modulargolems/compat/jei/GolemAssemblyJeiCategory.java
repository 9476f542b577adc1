package dev.valvalia.modulargolems.compat.jei;

import dev.valvalia.l2core.util.Proxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.item.golem.GolemHolder;
import dev.valvalia.modulargolems.content.item.golem.GolemPart;
import dev.valvalia.modulargolems.util.GolemPreviewUtil;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class GolemAssemblyJeiCategory implements IRecipeCategory<GolemAssemblyJeiRecipe> {

	public static final RecipeType<GolemAssemblyJeiRecipe> TYPE = RecipeType.create("modulargolems", "golem_assembly", GolemAssemblyJeiRecipe.class);

	private static final int WIDTH = 168;
	private static final int HEIGHT = 83;

	private static final int BG_U = 4;
	private static final int BG_V = 16;
	private static final int BG_W = 168;
	private static final int BG_H = 83;

	/**
	 * Indexed together with PART_Y, these form a cross 18px apart: top, left, centre, right,
	 * bottom. Parts beyond the fifth have no position and are ignored.
	 */
	public static final int[] PART_X = {76, 58, 76, 94, 76};
	public static final int[] PART_Y = {27, 45, 45, 45, 63};
	public static final int TEMPLATE_X = 76;
	public static final int TEMPLATE_Y = 4;
	public static final int RESULT_X = 147;
	public static final int RESULT_Y = 45;
	public static final int ARROW_X = 119;
	public static final int ARROW_Y = 45;
	public static final int TYPE_ICON_X = 126;
	public static final int TYPE_ICON_Y = 4;
	private static final float TYPE_ICON_SCALE = 2f;
	private static final int PREVIEW_X = 27;
	private static final int PREVIEW_Y = 72;

	private static final int GHOST_COLOR = 0x7F8B8B8B;

	private final IDrawable icon;
	private final IDrawable slotBg;
	private final IDrawable arrow;
	private final IDrawable background;

	public GolemAssemblyJeiCategory(IGuiHelper helper, ItemStack iconStack) {
		var tex = ResourceLocation.fromNamespaceAndPath("modulargolems", "textures/gui/container/assemble.png");
		this.icon = helper.createDrawableItemStack(iconStack);
		// The background region is the same size as WIDTH and HEIGHT, 168x83.
		this.background = helper.createDrawable(tex, BG_U, BG_V, BG_W, BG_H);
		this.slotBg = helper.createDrawable(tex, 176, 0, 18, 18);
		this.arrow = helper.createDrawable(tex, 176, 104, 22, 15);
	}

	@Override
	public RecipeType<GolemAssemblyJeiRecipe> getRecipeType() {
		return TYPE;
	}

	@Override
	public Component getTitle() {
		return Component.translatable("block.modulargolems.golem_workbench");
	}

	@Override
	public IDrawable getIcon() {
		return icon;
	}

	@Override
	public int getWidth() {
		return WIDTH;
	}

	@Override
	public int getHeight() {
		return HEIGHT;
	}

	@Override
	public IDrawable getBackground() {
		return background;
	}

	@Override
	public void draw(GolemAssemblyJeiRecipe recipe, IRecipeSlotsView slotsView, GuiGraphics g, double mouseX, double mouseY) {
		int n = Math.min(PART_X.length, recipe.parts().size());
		for (int i = 0; i < n; i++) {
			var ing = recipe.parts().get(i);
			// Only slots that exist but accept nothing get a ghost; null means no slot at all, and
			// non-empty ingredients already show real items from setRecipe.
			if (ing == null || !ing.isEmpty()) continue;
			ItemStack ghost = i < recipe.ghosts().size() ? recipe.ghosts().get(i) : null;
			if (ghost == null || ghost.isEmpty()) continue; // no ghost to draw — slot left blank
			int x = PART_X[i], y = PART_Y[i];
			g.renderItem(ghost, x, y);
			// A flat half-alpha grey fill over the item makes the ghost look faded; both gradient
			// colours are the same, so there is no actual gradient.
			g.fillGradient(RenderType.guiOverlay(), x, y, x + 16, y + 16, GHOST_COLOR, GHOST_COLOR, 0);
		}

		if (!recipe.typeIcon().isEmpty()) {
			// Push and pop keep the 2x scale from leaking into the preview and arrow drawn after
			// it; the 16px icon covers 32x32 from (126,4).
			g.pose().pushPose();
			g.pose().translate(TYPE_ICON_X, TYPE_ICON_Y, 0);
			g.pose().scale(TYPE_ICON_SCALE, TYPE_ICON_SCALE, 1);
			g.renderItem(recipe.typeIcon(), 0, 0);
			g.pose().popPose();
		}

		AbstractGolemEntity<?, ?> golem = displayGolem(recipe.preview());
		if (golem != null) {
			// use the non-scissored variant so the golem can extend past the
			// recipe-category viewport without being clipped.
			GolemPreviewUtil.renderAtUnclipped(g, PREVIEW_X, PREVIEW_Y, golem, golem.getPreviewScale(), (int) mouseX, (int) mouseY);
		}

		arrow.draw(g, ARROW_X, ARROW_Y);
	}

	/**
	 * Creates a client-local dummy golem matching this recipe's preview holder. Returns null
	 * when no valid holder or level is present, and the caller skips drawing.
	 */
	private static AbstractGolemEntity<?, ?> displayGolem(ItemStack stack) {
		if (!(stack.getItem() instanceof GolemHolder<?, ?> holder)) return null;
		Level level = Proxy.getLevel();
		if (level == null) return null;
		AbstractGolemEntity<?, ?> golem = holder.createDummy(stack, level);
		if (golem == null) return null;
		float health = GolemHolder.getHealth(stack);
		// A negative stored health means unset and gives full health; otherwise it is capped at
		// max, so 150 stored with max 100 shows 100.
		golem.setHealth(health >= 0 ? Math.min(health, golem.getMaxHealth()) : golem.getMaxHealth());
		return golem;
	}

	private IRecipeSlotBuilder addSlot(IRecipeLayoutBuilder builder, RecipeIngredientRole role, int x, int y) {
		// The 18x18 frame sits one pixel up and left so it surrounds the 16x16 item area.
		return builder.addSlot(role, x, y).setBackground(slotBg, -1, -1);
	}

	@Override
	public void setRecipe(IRecipeLayoutBuilder builder, GolemAssemblyJeiRecipe recipe, IFocusGroup focuses) {
		// Each part slot is given the whole accepted set, stacked to the part count, so
		// JEI can cycle through its items.
		int n = Math.min(PART_X.length, recipe.parts().size());
		boolean full = recipe.result().getItem() instanceof GolemHolder;

		// The template slot shows the template pool stacked to filledSlots, the
		// number of non-empty structure slots (at least one).
		int filledSlots = 0;
		for (int i = 0; i < n; i++) {
			var ing = recipe.parts().get(i);
			if (ing != null && !ing.isEmpty()) filledSlots++;
		}
		// For parts [A, empty, B, null, C], filledSlots is 3 and each template shows a count of 3; if no
		// part is non-empty, the count is still 1.
		List<ItemStack> templates = withCount(recipe.template(), Math.max(1, filledSlots));
		addSlot(builder, RecipeIngredientRole.INPUT, TEMPLATE_X, TEMPLATE_Y).addItemStacks(templates);

		for (int i = 0; i < n; i++) {
			var ing = recipe.parts().get(i);
			if (ing == null) continue; // no structure slot here
			var slot = addSlot(builder, RecipeIngredientRole.INPUT, PART_X[i], PART_Y[i]);
			if (!ing.isEmpty()) {
				// count: a golem part stack carries how many of it the structure consumes;
				// anything else counts as one.
				ItemStack partStack = i < recipe.ghosts().size() ? recipe.ghosts().get(i) : null;
				int count = (partStack != null && partStack.getItem() instanceof GolemPart<?, ?> gp) ? gp.count : 1;
				// Math.max keeps a zero or negative part count from producing empty stacks.
				List<ItemStack> accepted = withCount(ing, Math.max(1, count));
				// for full-golem results, the part stack itself is also listed as a valid input.
				if (full && partStack != null && !partStack.isEmpty()) accepted.add(partStack.copy());
				slot.addItemStacks(accepted);
			}
		}

		addSlot(builder, RecipeIngredientRole.OUTPUT, RESULT_X, RESULT_Y).addItemStack(recipe.result());
	}

	private static List<ItemStack> withCount(Ingredient ing, int count) {
		List<ItemStack> list = new ArrayList<>();
		for (ItemStack st : ing.getItems()) {
			ItemStack copy = st.copy();
			// Only the copies are recounted; the ingredient's own stacks are left unchanged.
			copy.setCount(count);
			list.add(copy);
		}
		return list;
	}
}
