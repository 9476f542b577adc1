/*
 * Plays golem skill sounds. The charge and quake methods play the base sound and, when
 * EsterEggUtil.isKobe holds for the golem, layer the MAN or MANBA sound at the same volume and
 * pitch. The Only variants play just the base sound, and the EasterEgg variants play just the
 * extra sound, for callers that have already played the base.
 */
package dev.valvalia.modulargolems.util;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.init.registrate.GolemMiscs;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * 技能音效：播放基础音，{@link EsterEggUtil#isKobe} 为 true 时额外叠加 MAN/MANBA 音效。
 */
public class SkillSound {

	/**
	 * The extra MAN sound plays in addition to the base sound, never in place of it.
	 */
	public static void playCharge(AbstractGolemEntity<?, ?> golem, SoundEvent normal, float vol, float pit) {
		golem.playSound(normal, vol, pit);
		if (EsterEggUtil.isKobe(golem)) golem.playSound(GolemMiscs.MAN.val().get(), vol, pit);
	}

	/** 只播基础音，不叠加额外音效。 */
	public static void playChargeOnly(AbstractGolemEntity<?, ?> golem, SoundEvent normal, float vol, float pit) {
		golem.playSound(normal, vol, pit);
	}

	/**
	 * Same pattern as playCharge, with MANBA as the layered sound.
	 */
	public static void playQuake(AbstractGolemEntity<?, ?> golem, SoundEvent normal, float vol, float pit) {
		golem.playSound(normal, vol, pit);
		if (EsterEggUtil.isKobe(golem)) golem.playSound(GolemMiscs.MANBA.val().get(), vol, pit);
	}

	/** 只播基础音，不叠加额外音效。 */
	public static void playQuakeOnly(AbstractGolemEntity<?, ?> golem, SoundEvent normal, float vol, float pit) {
		golem.playSound(normal, vol, pit);
	}

	/** 只播随机音调的基础音。 */
	public static void playConsume(AbstractGolemEntity<?, ?> golem, SoundEvent normal) {
		// The difference of two uniform floats lies in (-1, 1), so the pitch falls in (0.8, 1.2)
		// and clusters near 1.0. For example, 0.7 and 0.2 give 1.0 + 0.5 × 0.2 = 1.1.
		float pitch = 1.0F + (golem.getRandom().nextFloat() - golem.getRandom().nextFloat()) * 0.2F;
		golem.playSound(normal, 1.0F, pitch);
	}

	/* ===== 只补额外音效，不播基础音 ===== */

	public static void playChargeEasterEgg(AbstractGolemEntity<?, ?> golem, float vol, float pit) {
		if (EsterEggUtil.isKobe(golem)) golem.playSound(GolemMiscs.MAN.val().get(), vol, pit);
	}

	/** 砧落命中音，音调在 0.8~1.0 之间随机。 */
	public static void playChargeHit(AbstractGolemEntity<?, ?> golem) {
		// A nextFloat of 0.5 gives a pitch of 0.8 + 0.1 = 0.9.
		golem.playSound(SoundEvents.ANVIL_LAND, 1.0F, 0.8F + golem.getRandom().nextFloat() * 0.2F);
	}

	/**
	 * With no base sound, this plays nothing at all when isKobe is false.
	 */
	public static void playQuakeEasterEgg(AbstractGolemEntity<?, ?> golem, float vol, float pit) {
		if (EsterEggUtil.isKobe(golem)) golem.playSound(GolemMiscs.MANBA.val().get(), vol, pit);
	}
}
