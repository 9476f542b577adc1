/*
 * Turns a polled cooldown tick count into action-bar text. Each indicator reports only when its
 * value changes, and render joins all reports into one line, playing a pling when any cooldown has
 * just become ready.
 */
package dev.valvalia.modulargolems.content.entity.dog;

import java.util.List;
import java.util.function.IntFunction;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;

public class RideCooldownIndicator {

	private final Entry entry;

	public record Entry(Supplier<MutableComponent> readyText, IntSupplier cooldown,
						IntFunction<MutableComponent> cooldownText) {
	}

	public record Update(MutableComponent text, boolean ping) {
	}

	/**
	 * -2 matches no cooldown value, so the first non-negative reading after a reset counts as a
	 * change.
	 */
	private int prev = -2;

	public RideCooldownIndicator(Entry entry) {
		this.entry = entry;
	}

	public Update tick() {
		int cd = entry.cooldown().getAsInt();
		if (cd < 0) {
			prev = -2;
			return null;
		}
		if (cd == prev) return null;
		// Ready only when falling from a positive value to zero; a first reading of 0 shows
		// nothing.
		boolean ready = cd == 0 && prev > 0;
		prev = cd;
		if (ready) return new Update(entry.readyText().get(), true);
		// Seconds are rounded up: 21 ticks shows 2 and 20 ticks shows 1.
		if (cd > 0) return new Update(entry.cooldownText().apply((cd + 19) / 20), false);
		return null;
	}

	public static void render(Player player, List<RideCooldownIndicator> indicators) {
		MutableComponent line = null;
		boolean ping = false;
		for (RideCooldownIndicator indicator : indicators) {
			Update update = indicator.tick();
			if (update == null) continue;
			if (line == null) line = Component.empty();
			else line.append("    ");
			line.append(update.text());
			ping |= update.ping();
		}
		if (line == null) return;
		player.displayClientMessage(line, true);
		if (ping) {
			player.playSound(SoundEvents.NOTE_BLOCK_PLING.value(), 1, 2);
		}
	}

}
