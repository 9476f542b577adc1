/*
 * Declares two beneficial mob effects and the big rig charge modifier on separate
 * DeferredRegisters in the mod namespace. register(bus) attaches both; the holders resolve only
 * after the registry events, so nothing may read them earlier.
 */
package dev.valvalia.modulargolems.compat.materials.create;

import dev.valvalia.modulargolems.compat.materials.create.modifier.BigRigChargeModifier;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.init.ModularGolems;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The Create materials' modifier and the effects that speed up its charge.
 */
public class CreateCompatRegistry {

	private static final DeferredRegister<GolemModifier> MODIFIERS = DeferredRegister.create(GolemTypes.MODIFIERS, ModularGolems.MODID);
	private static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, ModularGolems.MODID);

	/**
	 * An empty anonymous subclass, because MobEffect's constructor is protected. The int is the
	 * effect's RGB colour, and the id becomes a path under the mod namespace.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> EFF_MOBILE = EFFECTS.register("mobile", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xE0B050) {
	});
	/**
	 * Same form as mobile, with its own colour; both effects are beneficial and carry no behaviour
	 * of their own here.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> EFF_FORCE = EFFECTS.register("force", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xB05030) {
	});

	/**
	 * Movement filter with max level 1; the modifier is built only when the registry event runs.
	 */
	public static final DeferredHolder<GolemModifier, BigRigChargeModifier> BIG_RIG = MODIFIERS.register("big_rig",
			() -> new BigRigChargeModifier(StatFilterType.MOVEMENT, 1));

	public static void register(IEventBus bus) {
		// Effects and modifiers fill separate registries, so each register must be attached for
		// its own holders to bind.
		EFFECTS.register(bus);
		MODIFIERS.register(bus);
	}
}
