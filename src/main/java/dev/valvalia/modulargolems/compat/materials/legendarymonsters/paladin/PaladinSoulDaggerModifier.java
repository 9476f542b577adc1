/*
 * Soul dagger golem modifier. It registers PaladinSoulDaggerAttackGoal at priority 5. On every AI
 * step it retargets the daggers this golem has thrown, if the golem wears the paladin helmet.
 * cooldownFor derives a cooldown that halves with each level.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.paladin;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.ThrownPhantomDaggerEntity;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public class PaladinSoulDaggerModifier extends GolemModifier {

	public static final int COOLDOWN = 200;
	public static final int MAX_RANGE = 30;
	public static final int MIN_RANGE = 0;
	public static final int DAGGER_COUNT = 3;

	/**
	 * Each level halves 200: level 1 gives 200, level 2 gives 100 and level 3 gives 50; from level
	 * 9 the shift reaches 0 and the floor of 1 applies.
	 */
	public static int cooldownFor(int lv) {
		return Math.max(1, COOLDOWN >> (lv - 1));
	}

	public PaladinSoulDaggerModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		addGoal.accept(5, new PaladinSoulDaggerAttackGoal(entity, lv).withName(this.getDescriptionId()));
	}

	@Override
	public void onAiStep(AbstractGolemEntity<?, ?> golem, int level) {
		retargetDaggers(golem);
	}

	/** 若已装备帕拉丁头盔,
	 * 将本傀儡发出且目标失效的飞刀重新分配给附近尚未被占用的最近可攻击目标。 */
	public static void retargetDaggers(AbstractGolemEntity<?, ?> golem) {
		if (golem.level().isClientSide()) return;
		if (!LMArmorHelper.paladinHelmet(golem)) return;
		// Only daggers whose owner is this golem, within 64 blocks of its box, are considered.
		var daggers = golem.level().getEntitiesOfClass(ThrownPhantomDaggerEntity.class,
				golem.getBoundingBox().inflate(64), d -> d.getOwner() == golem);
		if (daggers.isEmpty()) return;

		// First pass: targets that are still alive and valid are recorded as taken, so no two
		// daggers are sent at the same entity, and any stale target sets needs.
		var taken = new ArrayList<LivingEntity>();
		boolean needs = false;
		for (var d : daggers) {
			var t = d.returnEntity();
			if (t == null || !t.isAlive() || !GolemTargetUtil.canTarget(golem, t)) {
				needs = true;
			} else {
				taken.add(t);
			}
		}
		// With no stale dagger, the wider entity scan is skipped.
		if (!needs) return;

		var pool = golem.level().getEntitiesOfClass(LivingEntity.class,
				golem.getBoundingBox().inflate(48), e -> e != golem && GolemTargetUtil.canTarget(golem, e));
		// Candidates are ordered nearest first by squared distance.
		pool.sort(Comparator.comparingDouble(golem::distanceToSqr));

		for (var d : daggers) {
			var t = d.returnEntity();
			if (t != null && t.isAlive() && GolemTargetUtil.canTarget(golem, t)) continue;
			// A stale dagger takes the nearest untaken candidate and then marks it taken. When
			// every candidate is taken, the dagger keeps its old target. For example, with two
			// stale daggers and pool [A, B] where A is already taken, the first gets B and the
			// second is left unchanged.
			for (var cand : pool) {
				if (taken.contains(cand)) continue;
				d.setReturnEntity(cand);
				taken.add(cand);
				break;
			}
		}
	}

	@Override
	public List<MutableComponent> getDetail(int v) {
		// The dagger count, 3, is shown in aqua inside the green description.
		return List.of(Component.translatable(this.getDescriptionId() + ".desc",
				Component.literal(String.valueOf(DAGGER_COUNT)).withStyle(ChatFormatting.AQUA)).withStyle(ChatFormatting.GREEN));
	}

}
