/*
 * Adds a large-bomb attack goal to golems carrying this modifier and, on the server, steers the
 * golem's own small and large annihilation bombs each AI step while it wears the obliterator
 * helmet and has a living target. cooldownFor turns a modifier level into a tick count.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.obliterator;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorEffects;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;

import java.util.function.BiConsumer;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.AnnihilationBombEntity;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.SmallAnnihilationBombEntity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public class ObliteratorLargeBombModifier extends GolemModifier {

	public static final int COOLDOWN = 200;
	public static final int MAX_RANGE = 24, MIN_RANGE = 0;

	/** Per-level scaling: cooldown halves per level (L1 = 200 ticks, L2 = 100 ticks ...), at least 1 tick. */
	public static int cooldownFor(int lv) {
		// Level 9 gives 200 >> 8 = 0, which is clamped to 1. Level 0 shifts by -1, which Java
		// masks to 31, so it also gives 0 and then 1.
		return Math.max(1, COOLDOWN >> (lv - 1));
	}

	public ObliteratorLargeBombModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		addGoal.accept(5, new ObliteratorLargeBombAttackGoal(entity, lv).withName(getDescriptionId()));
	}

	/** With the obliterator helmet, steer the golem's own bombs while it has a living target. */
	@Override
	public void onAiStep(AbstractGolemEntity<?, ?> golem, int level) {
		// Bombs are steered only on the logical server.
		if (golem.level().isClientSide()) return;
		if (!LMArmorHelper.obliteratorHelmet(golem)) return;
		LivingEntity target = golem.getTarget();
		if (target == null || !target.isAlive()) return;
		// The owner filter leaves bombs fired by other entities unsteered.
		LMArmorEffects.steer(golem, SmallAnnihilationBombEntity.class, true, e -> e.getOwner() == golem);
		LMArmorEffects.steer(golem, AnnihilationBombEntity.class, true, e -> e.getOwner() == golem);
	}
}
