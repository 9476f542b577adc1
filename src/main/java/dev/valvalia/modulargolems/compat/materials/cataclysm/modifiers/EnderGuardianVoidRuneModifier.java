package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Void rune attack: registers the ranged void-rune goal. With the guardian helmet, hits from
 * void runes reset the target's invulnerability time.
 */
public class EnderGuardianVoidRuneModifier extends GolemModifier {

	public static final int COOLDOWN = 200;
	public static final int MAX_RANGE = 15, MIN_RANGE = 0;

	/** Void-rune rows per volley. */
	public static final int ROWS = 3;
	/** Target-search radius for the row centers. */
	public static final int SEARCH_RANGE = 15;
	/** Side offset step for rows without a target of their own. */
	public static final float SIDE_ANGLE = 0.4f;
	/** Extra trailing volleys with the triple-rune bonus. */
	public static final int TRIPLE_EXTRA = 2;

	/** Cooldown halved for each level above 1, at least 1 tick. */
	public static int cooldownFor(int lv) {
		// Example: level 1 is 200, 2 is 100, 3 is 50; by level 9 the shift reaches 0 and the floor
		// gives 1.
		return Math.max(1, COOLDOWN >> (lv - 1));
	}

	public EnderGuardianVoidRuneModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		// Priority 5 runs after lower-numbered goals such as the rocket punch at 1.
		addGoal.accept(5, new EnderGuardianVoidRuneAttackGoal(entity, lv).withName(getDescriptionId()));
	}

	/**
	 * With the guardian helmet, void rune hits reset the target's {@code invulnerableTime}.
	 */
	@Override
	public void onAttackTarget(AbstractGolemEntity<?, ?> entity, DamageData.Attack event, int level) {
		if (!CataArmorHelper.guardianHelmet(entity)) return;
		if (!isVoidRune(event.getSource())) return;
		// Clearing the hurt cooldown lets the next rune hit land without waiting out the usual
		// immunity.
		event.getTarget().invulnerableTime = 0;
	}

	private static final ResourceLocation VOID_RUNE =
			ResourceLocation.fromNamespaceAndPath("cataclysm", "void_rune");

	private static boolean isVoidRune(DamageSource source) {
		// Matched by the direct entity's registry id, so a source with no direct entity never
		// counts.
		Entity direct = source.getDirectEntity();
		if (direct == null) return false;
		return VOID_RUNE.equals(BuiltInRegistries.ENTITY_TYPE.getKey(direct.getType()));
	}

	@Override
	public List<MutableComponent> getDetail(int v) {
		return List.of(Component.translatable(getDescriptionId() + ".desc",
				CataArmorHelper.healthPct(CataArmorHelper.HALF_HEALTH), CataArmorHelper.number(ROWS)).withStyle(ChatFormatting.GREEN));
	}


}
