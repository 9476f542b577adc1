/*
 * Polls the Omni Wand key mappings on every client tick and fires a held key's function at a fixed
 * repeat rate. Firing picks the hand holding an Omni wand, swings it and runs the wand's key
 * action on the client. It then sends an OmniWandKeyToServer packet so the server runs the same
 * action.
 */
package dev.valvalia.modulargolems.content.item.wand;

import dev.valvalia.l2core.util.Proxy;
import dev.valvalia.modulargolems.init.ModularGolems;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * @see OmniWandKeys
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "modulargolems", bus = EventBusSubscriber.Bus.GAME)
public class OmniWandKeyHandler {

	private static final int REPEAT_DELAY = 4;
	/**
	 * Holds one countdown per key, indexed by OmniWandKeys ordinal and shared across ticks.
	 */
	private static final int[] cooldown = new int[OmniWandKeys.values().length];

	@SubscribeEvent
	public static void onClientTick(ClientTickEvent.Post event) {
		if (Minecraft.getInstance().screen != null) {
			// Cooldowns are cleared while a screen is open, so a key still held when the screen
			// closes fires at once.
			Arrays.fill(cooldown, 0);
			return;
		}
		OmniWandKeys[] keys = OmniWandKeys.values();
		for (int i = 0; i < keys.length; i++) {
			if (cooldown[i] > 0) {
				cooldown[i]--;
				// A cooling-down tick is used up even if the key is held.
				continue;
			}
			if (keys[i].map.isDown()) {
				fire(keys[i]);
				// With a delay of 4, a key fired on tick 0 counts down on ticks 1 to 4 and fires
				// again on tick 5, so it fires every fifth tick while held.
				cooldown[i] = REPEAT_DELAY;
			}
		}
	}

	private static void fire(OmniWandKeys key) {
		var player = Proxy.getClientPlayer();
		if (player == null) return;
		// Use the first hand that holds any Omni Wand item.
		InteractionHand hand = null;
		// Main hand is checked before off hand. Any Omni wand qualifies, not only the item of the
		// pressed function.
		for (InteractionHand h : InteractionHand.values()) {
			if (OmniWandFunction.of(player.getItemInHand(h)) != null) {
				hand = h;
				break;
			}
		}
		if (hand == null) return;
		// The key maps to the function at the same ordinal.
		OmniWandFunction func = OmniWandFunction.byOrdinal(key.ordinal());
		if (func == null) return;
		player.swing(hand);
		func.item().useFromKey(player.level(), player, hand);
		ModularGolems.HANDLER.toServer(new OmniWandKeyToServer(func.ordinal()));
	}

}
