/*
 * Declares one unbound in-game key mapping per wand function and registers them all on the mod
 * event bus. Each mapping is built once in the enum constructor. OmniWandKeyHandler polls them by
 * ordinal, so the constant order must match OmniWandFunction.
 */
package dev.valvalia.modulargolems.content.item.wand;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

/**
 * Modulargolems-specific keybinds handled by {@link OmniWandKeyHandler}. Each fires the
 * {@link OmniWandFunction} of the same ordinal.
 * @see OmniWandKeyHandler
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "modulargolems", bus = EventBusSubscriber.Bus.MOD)
public enum OmniWandKeys {
	/**
	 * The order mirrors OmniWandFunction, and reordering either enum pairs keys with the wrong
	 * functions.
	 */
	COMMAND("key.modulargolems.omni_wand_key.command"),
	RETRIEVAL("key.modulargolems.omni_wand_key.retrieval"),
	SUMMON("key.modulargolems.omni_wand_key.summon"),
	RIDER("key.modulargolems.omni_wand_key.rider"),
	SQUAD("key.modulargolems.omni_wand_key.squad");

	public static final String CATEGORY = "key.categories.modulargolems";

	/**
	 * This is also the mapping's name, used as its translation key.
	 */
	public final String id;
	public final KeyMapping map;

	OmniWandKeys(String id) {
		this.id = id;
		// InputConstants.UNKNOWN leaves the key unbound by default, so the player must assign it.
		this.map = new KeyMapping(id, KeyConflictContext.IN_GAME, InputConstants.UNKNOWN, CATEGORY);
	}

	@SubscribeEvent
	public static void registerKeys(RegisterKeyMappingsEvent event) {
		for (OmniWandKeys k : OmniWandKeys.values()) {
			// Mappings must be registered in this event before the handler's isDown checks can
			// respond.
			event.register(k.map);
		}
	}

}
