/*
 * Exercises the golem equipment screen from both sides, plus a golem's item use. An owner's
 * empty-hand use on a server golem opens the menu on the server and, on the client, a screen over
 * a client copy of the golem. Rendering goes through a GuiGraphics that records lines for the
 * tests to search. Clicks go through the screen's mouseClicked so buttons and slots act as a user
 * would, and results are checked on the server golem and menu. The tests also cover tab layout
 * arithmetic, the preview's scissor and scale, humanoid skin naming through save and load, and bow
 * use replayed on a client golem.
 */
package dev.valvalia.modulargolems;

import static org.junit.jupiter.api.Assertions.*;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.humanoid.HumanoidGolemEntity;
import dev.valvalia.modulargolems.content.entity.humanoid.skin.PlayerSkinButton;
import dev.valvalia.modulargolems.content.entity.humanoid.skin.PlayerSkinInputScreen;
import dev.valvalia.modulargolems.content.menu.equipment.EquipmentsMenu;
import dev.valvalia.modulargolems.content.menu.equipment.EquipmentsScreen;
import dev.valvalia.modulargolems.content.menu.equipment.FormAppearanceButton;
import dev.valvalia.modulargolems.content.menu.tabs.GolemTabType;
import dev.valvalia.modulargolems.init.ModularGolems;

import dev.valvalia.l2core.util.Proxy;

import example.GolemArena;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The golem equipment screen, its tabs and preview, and a golem's item use. */
class EquipmentScreenTest {

	final Arena a = new Arena();
	/**
	 * Holds the client player and client golem copies, apart from the server arena.
	 */
	final ClientLevel clientLevel = new ClientLevel();

	/** The owner uses an empty hand on the golem, whose client copy the screen then shows. */
	Screen open(AbstractGolemEntity<?, ?> golem, String type) {
		Player owner = Proxy.getServerPlayer();
		// Makes the server player the owner, so the interaction counts as the owner's.
		golem.setOwnerUUID(owner.getUUID());
		Minecraft.getInstance().player = new Player(clientLevel);
		GolemArena.clientCopy(golem, type, clientLevel);
		// Clears any earlier screen, so the returned screen is the one this interaction opened.
		Minecraft.getInstance().setScreen(null);
		assertEquals(InteractionResult.CONSUME, owner.interactOn(golem, InteractionHand.MAIN_HAND));
		return Minecraft.getInstance().screen;
	}

	static List<String> draw(Screen screen) {
		var g = new GuiGraphics();
		screen.render(g, 0, 0, 0);
		return g.lines;
	}

	@Test
	void formButtonStepsTheServerGolemsAppearanceBothWays() {
		var golem = a.golem("ignis_chestplate");
		var screen = open(golem, "metal");
		assertInstanceOf(EquipmentsMenu.class, Proxy.getServerPlayer().containerMenu);
		var lines = draw(screen);
		// Some tab must be drawn as selected, and the preview draws the metal golem.
		assertTrue(lines.stream().anyMatch(l -> l.startsWith("tab ") && l.contains("selected")));
		assertTrue(lines.stream().anyMatch(l -> l.startsWith("entity modulargolems:metal_golem")));
		var button = (AbstractWidget) screen.children().stream().filter(w -> w instanceof FormAppearanceButton).findFirst().orElseThrow();
		assertTrue(button.visible);
		// A left click steps the appearance to 1 on the server golem and sends one packet.
		screen.mouseClicked(button.getX() + 1, button.getY() + 1, 0);
		assertEquals(1, golem.getFormAppearance());
		assertEquals(1, a.count("packet to server SetFormAppearanceToServer"));
		screen.mouseClicked(button.getX() + 1, button.getY() + 1, 1);
		screen.mouseClicked(button.getX() + 1, button.getY() + 1, 1);
		// Two right clicks step the other way and end on 3, so the count wraps around.
		assertEquals(3, golem.getFormAppearance());
	}

	@Test
	void ownerEquipsTheGolemThroughTheMenuWhileASlotKeepsOutWhatItDoesNotTake() {
		var golem = a.golem();
		golem.setHealth(40);
		var screen = (EquipmentsScreen) open(golem, "metal");
		// The health text and its position, read back from the recorded render.
		assertTrue(draw(screen).contains("text \"Metal Golem 40.0/100.0\" at 133,120 color 404040"));
		var owner = Proxy.getServerPlayer();
		Item chestplate = BuiltInRegistries.ITEM.get(ModularGolems.loc("ancient_metal_chestplate"));
		Item helmet = BuiltInRegistries.ITEM.get(ModularGolems.loc("ancient_metal_helmet"));
		// Both inventories get the items, so the client's view of the slots matches the server's.
		for (Player p : List.of(owner, Minecraft.getInstance().player)) {
			p.getInventory().setItem(9, new ItemStack(helmet));
			p.getInventory().setItem(10, new ItemStack(chestplate));
		}
		// The golem's six slots come first, then the inventory from its index 9; the chest slot is the second.
		var slots = screen.getMenu().slots;
		// Slot positions are relative to the GUI, so each click adds the screen's left and top.
		java.util.function.IntConsumer click = i -> screen.mouseClicked(screen.getGuiLeft() + slots.get(i).x, screen.getGuiTop() + slots.get(i).y, 0);
		click.accept(6);
		click.accept(1);
		assertEquals(helmet, owner.containerMenu.getCarried().getItem());
		// Slot 6 picks up the helmet, and the chest slot refuses it: the helmet stays carried and
		// the chest stays empty.
		assertTrue(golem.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
		// The carried helmet swaps with the chestplate, which goes on.
		click.accept(7);
		click.accept(1);
		assertEquals(chestplate, golem.getItemBySlot(EquipmentSlot.CHEST).getItem());
		assertTrue(owner.containerMenu.getCarried().isEmpty());
		// Picks the helmet back up, so closing must return the carried stack.
		click.accept(7);
		screen.onClose();
		// On close, the carried helmet goes back into the owner's inventory at index 0, and the
		// menu is gone.
		assertEquals(helmet, owner.getInventory().getItem(0).getItem());
		assertNull(owner.containerMenu);
	}

	@Test
	void formButtonHidesWithoutASecondAppearanceAndHumanoidsGetTheSkinButton() {
		var screen = open(a.golem(), "metal");
		// A default golem has no second appearance, so the form button exists but is hidden.
		assertFalse(((AbstractWidget) screen.children().stream().filter(w -> w instanceof FormAppearanceButton).findFirst().orElseThrow()).visible);
		var humanoid = (HumanoidGolemEntity) GolemArena.createGolem("humanoid", a.level);
		a.level.addFreshEntity(humanoid);
		screen = open(humanoid, "humanoid");
		var skin = (AbstractWidget) screen.children().stream().filter(w -> w instanceof PlayerSkinButton).findFirst().orElseThrow();
		assertTrue(screen.children().stream().noneMatch(w -> w instanceof FormAppearanceButton));
		screen.mouseClicked(skin.getX() + 1, skin.getY() + 1, 0);
		var input = (PlayerSkinInputScreen) Minecraft.getInstance().screen;
		input.name.setValue("Alex");
		// The done button is taken as the input screen's second child.
		var done = (AbstractWidget) input.children().get(1);
		input.mouseClicked(done.getX() + 1, done.getY() + 1, 0);
		assertEquals("Alex", humanoid.getSkinName());
		// Done closes the input screen as well as setting the name.
		assertNull(Minecraft.getInstance().screen);
		var copy = GolemArena.createGolem("humanoid", a.level);
		// Saving and loading into a new humanoid keeps the skin name.
		copy.load(humanoid.saveWithoutId(new CompoundTag()));
		assertEquals("Alex", ((HumanoidGolemEntity) copy).getSkinName());
	}

	@Test
	void tabsAboveAreCentredAndSplitPushesLaterTabsRight() {
		var t = GolemTabType.ABOVE;
		// One tab of 26 centred on 176 is (176 - 26) / 2, which is 75.
		assertEquals(75, t.getX(176, 166, 0, -1, 1));
		// Three tabs of 26 with 1 between: (176 - 80) / 2 + 2 * 27.
		assertEquals(102, t.getX(176, 166, 2, -1, 3));
		// Split 1 expects the unsplit 102 plus 176 - 27 * 7 + 1.
		assertEquals(102 + 176 - 27 * 7 + 1, t.getX(176, 166, 2, 1, 3));
	}

	@Test
	void previewIsClippedAndScaledForTheGolemsSize() {
		var lines = draw(open(a.golem(), "metal"));
		int i = lines.indexOf(lines.stream().filter(l -> l.startsWith("entity")).findFirst().orElseThrow());
		assertTrue(lines.get(i - 1).startsWith("scissor"));
		assertEquals("scissor off", lines.get(i + 1));
		// Scissor on before the entity and off after it, with the preview drawn at scale 30.
		assertTrue(lines.get(i).contains(" scale 30 "));
	}

	@Test
	void golemUsingABowSyncsTheHandAndTheClientReplaysUseTicksThenReleases() {
		var golem = a.golem();
		golem.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.BOW));
		golem.startUsingItem(InteractionHand.OFF_HAND);
		a.run(1);
		// The synced flag reads 2 for use in the off hand.
		assertEquals(2, golem.getUsingHandFlag());
		var client = GolemArena.createGolem("metal", new ClientLevel());
		client.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
		client.startUsingItem(InteractionHand.MAIN_HAND);
		// Two ticks while in use log the bow's 72000 remaining, then 71999.
		client.tick();
		client.tick();
		client.stopUsingItem();
		// After stopping, one release with 0 remaining is logged, and the next tick adds nothing.
		client.tick();
		client.tick();
		// Filters the log by the client golem's name, so the server golem's lines do not count.
		assertEquals(List.of("use tick " + client + " minecraft:bow remaining 72000", "use tick " + client + " minecraft:bow remaining 71999",
				"release " + client + " minecraft:bow remaining 0"), a.log.stream().filter(l -> l.contains(client.toString())).toList());
	}
}
