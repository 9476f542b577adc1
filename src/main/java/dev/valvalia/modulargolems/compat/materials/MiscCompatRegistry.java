/*
 * Registers the golem modifiers of several compat materials into the mod's golem modifier
 * registry. Every holder is declared on one shared DeferredRegister, and the entries are only
 * built once register(bus) has attached that register to the event bus; the holders can be read
 * after that. Four of them are SkillGoalModifier instances built from a stat filter, a max level,
 * a goal priority and a factory that creates the skill goal and passes it the modifier's
 * description id.
 */
package dev.valvalia.modulargolems.compat.materials;

import dev.valvalia.modulargolems.compat.materials.alexscaves.modifier.AtomicBreathModifier;
import dev.valvalia.modulargolems.compat.materials.alexscaves.modifier.CandyDashModifier;
import dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers.SkillGoalModifier;
import dev.valvalia.modulargolems.compat.materials.eeeab.guardian.GuardianBladeAttackGoal;
import dev.valvalia.modulargolems.compat.materials.eeeab.guardian.GuardianLaserAttackGoal;
import dev.valvalia.modulargolems.compat.materials.goety.multi.HellBlastGoal;
import dev.valvalia.modulargolems.compat.materials.goety.multi.HellBoltGoal;
import dev.valvalia.modulargolems.compat.materials.l2complements.PoseidonRiptideModifier;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.init.ModularGolems;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The modifiers of the L2Complements, Alex's Caves, EEEAB's Mobs and Goety materials.
 */
public class MiscCompatRegistry {

	/**
	 * Every entry below shares the mod id namespace, so each id must be unique within the modifier
	 * registry.
	 */
	private static final DeferredRegister<GolemModifier> MODIFIERS = DeferredRegister.create(GolemTypes.MODIFIERS, ModularGolems.MODID);

	public static final DeferredHolder<GolemModifier, PoseidonRiptideModifier> POSEIDON_RIPTIDE = MODIFIERS.register("poseidon_riptide", PoseidonRiptideModifier::new);
	public static final DeferredHolder<GolemModifier, AtomicBreathModifier> ATOMIC_BREATH = MODIFIERS.register("atomic_breath", AtomicBreathModifier::new);
	public static final DeferredHolder<GolemModifier, CandyDashModifier> CANDY_DASH = MODIFIERS.register("candy_dash", CandyDashModifier::new);
	/**
	 * Max level 1, goal priority 5. The factory receives the golem, the level onRegisterGoals was
	 * given and the modifier's description id, which is handed to withName.
	 */
	public static final DeferredHolder<GolemModifier, SkillGoalModifier> GUARDIAN_BLADE = MODIFIERS.register("guardian_blade", () -> new SkillGoalModifier(StatFilterType.ATTACK, 1, 5,
			(g, lv, n) -> new GuardianBladeAttackGoal(g, lv).withName(n)));
	/**
	 * Same layout as the blade, but with max level 3; the lv given to the goal is the one
	 * onRegisterGoals receives, not a fixed value.
	 */
	public static final DeferredHolder<GolemModifier, SkillGoalModifier> GUARDIAN_LASER = MODIFIERS.register("guardian_laser", () -> new SkillGoalModifier(StatFilterType.ATTACK, 3, 5,
			(g, lv, n) -> new GuardianLaserAttackGoal(g, lv).withName(n)));
	public static final DeferredHolder<GolemModifier, SkillGoalModifier> HELL_BLAST = MODIFIERS.register("hell_blast", () -> new SkillGoalModifier(StatFilterType.ATTACK, 3, 5,
			(g, lv, n) -> new HellBlastGoal(g, lv).withName(n)));
	public static final DeferredHolder<GolemModifier, SkillGoalModifier> HELL_BOLT = MODIFIERS.register("hell_bolt", () -> new SkillGoalModifier(StatFilterType.ATTACK, 3, 5,
			(g, lv, n) -> new HellBoltGoal(g, lv).withName(n)));

	/**
	 * Attaches the register to the given bus; until the registry event fires, none of the holders
	 * above is bound.
	 */
	public static void register(IEventBus bus) {
		MODIFIERS.register(bus);
	}
}
