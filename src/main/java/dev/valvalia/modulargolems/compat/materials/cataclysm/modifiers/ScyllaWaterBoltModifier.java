package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.l2damagetracker.contents.attack.CreateSourceEvent;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Water bolt modifier: registers the water bolt attack goal, one bolt per volley or three in
 * the final form, and lets the spear damage sources bypass invulnerability.
 */
public class ScyllaWaterBoltModifier extends GolemModifier {
	public static final int COOLDOWN = 200;
	public static final int MAX_RANGE = 35;
	public static final int MIN_RANGE = 0;
	public static final int BURST_COUNT = 1;
	public static final int BURST_COUNT_FINAL = 3;

	/** Bolts per volley: three in the final form, one otherwise. */
	public static int burstCount(AbstractGolemEntity<?, ?> golem) {
		// The volley size is read from the golem's form, not from the level.
		return CataArmorHelper.stormFinalForm(golem) ? BURST_COUNT_FINAL : BURST_COUNT;
	}

	/** Cooldown halved for each level above the first, at least 1 tick. */
	public static int cooldownFor(int lv) {
		// Parses as COOLDOWN >> (lv - 1): level 1 gives 200, 2 gives 100, 3 gives 50, 8 gives 1,
		// and 9 or above shift to 0 and are floored to 1.
		return Math.max(1, COOLDOWN >> lv - 1);
	}

	public ScyllaWaterBoltModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		// Priority 5, the same as the storm cast.
		addGoal.accept(5, new ScyllaLightningAttackGoal(entity, lv).withName(this.getDescriptionId()));
	}

	public void modifySource(AbstractGolemEntity<?, ?> golem, CreateSourceEvent event, int value) {
		ScyllaInvulnerabilityBypass.onSpearSource(golem, event);
	}

	public List<MutableComponent> getDetail(int v) {
		return List.of(
				Component.translatable(this.getDescriptionId() + ".desc", CataArmorHelper.number(BURST_COUNT),
						CataArmorHelper.healthPct(CataArmorHelper.TWO_THIRDS), CataArmorHelper.number(BURST_COUNT_FINAL))
						.withStyle(ChatFormatting.GREEN));
	}
}
