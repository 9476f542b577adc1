/*
 * Checks the omni wand keys from the client key tick through the packet to what each wand function
 * does on the server. Each test gets a server player and a client player, both holding the wand,
 * wired into Proxy, plus a golem owned by the server player. hold presses a key for a number of
 * ticks, and each tick runs the server level before posting the client tick. release clears keys
 * and screens after every test so no press or repeat delay carries into the next one.
 */
package dev.valvalia.modulargolems;

import static org.junit.jupiter.api.Assertions.*;

import dev.valvalia.l2core.util.Proxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.mode.GolemModes;
import dev.valvalia.modulargolems.content.item.wand.OmniWandKeys;
import dev.valvalia.modulargolems.init.registrate.GolemItems;

import example.GolemArena;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Omni wand keys: the client's key tick, the packet, and each wand's function on the server. */
class WandTest {

	final Arena a = new Arena();
	/**
	 * The server player lives in the arena level, and the client player in a separate ClientLevel.
	 */
	final Player server = new Player(a.level), client = new Player(new ClientLevel());
	final AbstractGolemEntity<?, ?> golem = a.golem("harbinger_charge", 1);

	WandTest() {
		for (Player p : new Player[]{server, client}) {
			// Both players stand at (-3, 0, 0) with yaw -90, facing along +x.
			p.setPos(-3, 0, 0);
			p.setYRot(-90);
			p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(GolemItems.OMNI_COMMAND.get()));
		}
		Proxy.player = client;
		Proxy.serverPlayer = server;
		// The golem is owned by the server player, so the wand's server-side functions act on it.
		golem.setOwnerUUID(server.getUUID());
	}

	@AfterEach
	void release() {
		for (var k : OmniWandKeys.values()) k.map.setDown(false);
		Minecraft.getInstance().screen = null;
		// The key repeat delay runs out on client ticks.
		for (int i = 0; i < 5; i++) GolemArena.gameBus.post(new ClientTickEvent.Post());
	}

	void hold(OmniWandKeys key, int ticks) {
		key.map.setDown(true);
		for (int i = 0; i < ticks; i++) {
			// The server level ticks before the client tick in each step, and the key is released
			// after the last one.
			a.level.tick();
			GolemArena.gameBus.post(new ClientTickEvent.Post());
		}
		key.map.setDown(false);
	}

	@Test
	void commandKeyCyclesTheModeEveryFiveTicksWhileHeld() {
		// Holding for 6 ticks sends two packets, five ticks apart, which moves the mode on to
		// STAND.
		hold(OmniWandKeys.COMMAND, 6);
		assertEquals(2, a.count("packet to server OmniWandKeyToServer"));
		assertEquals(GolemModes.STAND, golem.getMode());
	}

	@Test
	void retrievedGolemComesBackWithItsHealthAndModifiers() {
		golem.setHealth(60);
		// Retrieval removes the golem and puts a golem holder in inventory slot 1.
		hold(OmniWandKeys.RETRIEVAL, 1);
		assertTrue(golem.isRemoved());
		assertTrue(server.getInventory().getItem(1).is(GolemItems.HOLDER_GOLEM.get()));
		// Summoning spends that holder, leaving slot 1 empty. The new golem keeps 60 health and
		// level 1 of harbinger_charge.
		hold(OmniWandKeys.SUMMON, 1);
		var back = (AbstractGolemEntity<?, ?>) a.level.getAllEntities().stream()
				.filter(e -> e instanceof AbstractGolemEntity<?, ?> && !e.isRemoved()).findFirst().orElseThrow();
		assertEquals(60, back.getHealth(), 1e-3);
		assertEquals(1, back.getModifiersExtended().get(Arena.mod("harbinger_charge")));
		assertTrue(server.getInventory().getItem(1).isEmpty());
	}

	@Test
	void riderKeyMountsThePlayer() {
		hold(OmniWandKeys.RIDER, 1);
		assertEquals(golem, server.getVehicle());
	}

	@Test
	void nothingFiresWithoutAWandOrWithAScreenOpen() {
		// With a screen open, and then with an empty hand, holding the key sends no packet and the
		// mode stays FOLLOW.
		Minecraft.getInstance().screen = new net.minecraft.client.gui.screens.Screen(Component.literal("open")) {
		};
		hold(OmniWandKeys.COMMAND, 3);
		Minecraft.getInstance().screen = null;
		client.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		hold(OmniWandKeys.COMMAND, 3);
		assertEquals(0, a.count("packet to server"));
		assertEquals(GolemModes.FOLLOW, golem.getMode());
	}
}
