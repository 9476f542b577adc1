package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.l2damagetracker.contents.attack.CreateSourceEvent;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.init.data.MGLangData;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Lightning storm modifier: registers the storm cast goal and lets the summoned serpents'
 * damage sources bypass invulnerability.
 */
public class ScyllaLightningStormModifier extends GolemModifier {
	/**
	 * Cooldown in ticks, passed to the base ranged goal with MIN_RANGE and MAX_RANGE.
	 */
	public static final int COOLDOWN = 200;
	public static final int MAX_RANGE = 30;
	public static final int MIN_RANGE = 0;

	/** Ticks of the thunder cloud and serpent phase. */
	public static final int CLOUD_TICKS = 60;
	/** Ticks of spear rain after the cloud burst. */
	public static final int SPEAR_TICKS = 30;

	/**
	 * Total angular spread of each serpent pair, halved either side of the target.
	 */
	public static final float SERPENT_SPREAD_1 = 8f;
	public static final float SERPENT_SPREAD_2 = 12f;
	public static final int SERPENT_RING_TICK = 30; // tick of the summon ring and the first roar
	public static final int SERPENT_ROAR_GAP = 3; // ticks between the follow-up roars
	public static final int SERPENT_ROAR_COUNT = 3; // follow-up roars after the ring
	public static final int SERPENT_PAIR = 2; // serpents per summon wave
	public static final int SERPENT_ORB_END = 40; // end of the storm particles after the ring
	/** Horizontal push of the storm on nearby foes. */
	public static final double STORM_KNOCKBACK = 0.7;
	public static final double STORM_KNOCKBACK_RADIUS = 5.5;
	/**
	 * Floor on the squared horizontal distance used to divide the push, so foes at the golem's
	 * centre never cause a divide by zero.
	 */
	public static final double STORM_KNOCKBACK_MIN_DIST = 1.0;

	public ScyllaLightningStormModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		// The storm goal is registered at priority 5.
		addGoal.accept(5, new ScyllaLightningStormAttackGoal(entity, lv).withName(this.getDescriptionId()));
	}

	public void modifySource(AbstractGolemEntity<?, ?> golem, CreateSourceEvent event, int value) {
		// Every damage source created for this golem passes through the serpent bypass check.
		ScyllaInvulnerabilityBypass.onSerpentSource(golem, event);
	}

	/**
	 * The 2 and 4 match the serpent count after one wave and after both, since each wave summons
	 * two.
	 */
	public List<MutableComponent> getDetail(int v) {
		return List.of(
				Component.translatable(this.getDescriptionId() + ".desc",
						CataArmorHelper.healthPct(CataArmorHelper.TWO_THIRDS), CataArmorHelper.number(SERPENT_PAIR),
						CataArmorHelper.healthPct(CataArmorHelper.ONE_THIRD), CataArmorHelper.number(SERPENT_PAIR * 2))
						.withStyle(ChatFormatting.GREEN),
				MGLangData.SKILL_HEALTH_GATE.get(CataArmorHelper.healthPct(CataArmorHelper.TWO_THIRDS)).withStyle(ChatFormatting.GREEN));
	}
}
