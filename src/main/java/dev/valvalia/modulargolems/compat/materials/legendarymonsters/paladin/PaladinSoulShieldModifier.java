/*
 * Keeps its state in the golem's persistent data: a time before which the shield cannot trigger,
 * and a ready flag. On the server, onAttacked arms the shield for any hit with a source entity
 * once the game time reaches the stored time, then pushes that time COOLDOWN ticks ahead and
 * raises the flag. The package-private isReady and clearReady let the counter goal, added at
 * priority 1, read and drop the flag.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.paladin;

import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;

import java.util.function.BiConsumer;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Paladin soul shield: off cooldown, the shield takes a hit from an entity and readies the counter goal.
 */
public class PaladinSoulShieldModifier extends GolemModifier {

	public static final int COOLDOWN = 200;
	private static final String KEY_READY = "PaladinSoulShieldReady", KEY_COOLDOWN = "PaladinSoulShieldCooldown";

	public PaladinSoulShieldModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		addGoal.accept(1, new PaladinSoulShieldAttackGoal(entity, lv).withName(getDescriptionId()));
	}

	@Override
	public boolean onAttacked(AbstractGolemEntity<?, ?> entity, DamageData.Attack event, int level) {
		// Hits without a source entity never trigger the shield, and the client never writes the
		// data.
		if (entity.level().isClientSide() || event.getSource().getEntity() == null) return false;
		long time = entity.level().getGameTime();
		var data = entity.getPersistentData();
		// A missing key reads as 0, so a new golem can trigger at once.
		if (time < data.getLong(KEY_COOLDOWN)) return false;
		// For example, a hit at time 1000 sets the next allowed time to 1200: a hit at 1199 is
		// ignored and one at 1200 triggers.
		data.putLong(KEY_COOLDOWN, time + COOLDOWN);
		data.putBoolean(KEY_READY, true);
		return true;
	}

	static boolean isReady(AbstractGolemEntity<?, ?> golem) {
		// A missing key reads as false.
		return golem.getPersistentData().getBoolean(KEY_READY);
	}

	static void clearReady(AbstractGolemEntity<?, ?> golem) {
		golem.getPersistentData().putBoolean(KEY_READY, false);
	}
}
