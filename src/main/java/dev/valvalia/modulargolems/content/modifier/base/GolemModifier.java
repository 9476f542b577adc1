/*
 * Base class of golem modifiers, registered in GolemTypes.MODIFIERS, each with a stat filter type
 * and a maximum level. Every hook does nothing by default (onAttacked returns false, so it never
 * cancels), and subclasses override only the hooks they need. GolemAttackListener drives the
 * damage hooks: onAttacked and onAttackTarget in the attack phase, onHurtTarget for the attacker's
 * outgoing damage, onDamaged for the target's incoming damage, and modifySource when a damage
 * source is created.
 */
package dev.valvalia.modulargolems.content.modifier.base;

import dev.valvalia.l2core.init.reg.registrate.NamedEntry;
import dev.valvalia.l2damagetracker.contents.attack.CreateSourceEvent;
import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.common.GolemFlags;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * An upgrade that a material grants a golem. The golem calls each hook with the modifier's summed level.
 */
public class GolemModifier extends NamedEntry<GolemModifier> {

	public final StatFilterType type;
	public final int maxLevel;

	public GolemModifier(StatFilterType type, int maxLevel) {
		// The super call ties the entry to the MODIFIERS registry, which GolemHolder uses to turn
		// stored ids back into modifiers.
		super(GolemTypes.MODIFIERS);
		this.type = type;
		this.maxLevel = maxLevel;
	}

	/** Tooltip lines for the given level. */
	public List<MutableComponent> getDetail(int v) {
		// The translation key is the description id plus ".desc", and the level is its one
		// argument; at level 3, the first placeholder shows 3.
		return List.of(Component.translatable(getDescriptionId() + ".desc", v).withStyle(ChatFormatting.GREEN));
	}

	/** Called when the golem builds its goals. */
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
	}

	/** Called once when the golem is created. */
	public void onRegisterFlag(Consumer<GolemFlags> addFlag) {
	}

	/** Called each server tick. */
	public void onAiStep(AbstractGolemEntity<?, ?> golem, int level) {
	}

	/** Called each client tick. */
	public void onClientTick(AbstractGolemEntity<?, ?> golem, int level) {
	}

	/** Called when the golem receives an entity event. */
	public void handleEvent(AbstractGolemEntity<?, ?> golem, int level, byte event) {
	}

	/** Called when the golem is attacked; true cancels the attack. */
	public boolean onAttacked(AbstractGolemEntity<?, ?> entity, DamageData.Attack event, int level) {
		// Returning true stops GolemAttackListener at once: later modifiers' onAttacked and every
		// onAttackTarget hook are skipped for that attack.
		return false;
	}

	/** Called when the golem takes damage; may add modifiers to the damage dealt to it. */
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
	}

	/** Called when the golem hurts a target; may add modifiers to the damage. */
	public void onHurtTarget(AbstractGolemEntity<?, ?> entity, DamageData.Offence event, int level) {
	}

	/** Called when the golem attacks a target. */
	public void onAttackTarget(AbstractGolemEntity<?, ?> entity, DamageData.Attack event, int level) {
	}

	/** Called when the golem creates an attack damage source. */
	public void modifySource(AbstractGolemEntity<?, ?> golem, CreateSourceEvent event, int value) {
	}
}
