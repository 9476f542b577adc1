/*
 * Ranged void-rune goal: the base goal chooses when to fire and calls performAttack. performAttack
 * casts one volley right away and, with the triple-rune bonus, queues TRIPLE_EXTRA more. tick then
 * casts each queued volley every VOLLEY_GAP ticks before handing over to the base tick.
 * canContinueToUse keeps the goal alive while volleys remain. start and stop clear this queue.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.cataclysm_mux.MWCataProxy;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.VortexField;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.targeting.TargetManager;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;
import dev.valvalia.modulargolems.content.modifier.special.TeleportBackstepHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.entity.EntityTypeTest;

/**
 * Ranged void-rune attack; with the triple-rune bonus it casts two extra trailing volleys.
 */
public class EnderGuardianVoidRuneAttackGoal extends BaseRangedAttackGoal {

	/**
	 * Queued trailing volleys: the aim, how many remain, and the ticks until the next one.
	 */
	private LivingEntity volleyTarget;
	private int volleysLeft, volleyTimer;

	private static final int VOLLEY_GAP = 6;

	public EnderGuardianVoidRuneAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		// Cooldown halves per level: 200 ticks at level 1, 100 at level 2, 50 at level 3.
		super(EnderGuardianVoidRuneModifier.cooldownFor(lv), EnderGuardianVoidRuneModifier.MIN_RANGE, EnderGuardianVoidRuneModifier.MAX_RANGE, golem, lv);
	}

	@Override
	public void start() {
		super.start();
		volleyTarget = null;
		volleysLeft = 0;
		volleyTimer = 0;
	}

	@Override
	public void stop() {
		super.stop();
		volleyTarget = null;
		volleysLeft = 0;
		volleyTimer = 0;
	}

	@Override
	public boolean canContinueToUse() {
		// Pending volleys keep the goal running even after the base conditions fail.
		return volleysLeft > 0 || super.canContinueToUse();
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		castVolley(target);
		volleyTarget = target;
		volleysLeft = CataArmorHelper.guardianTripleRune(golem) ? EnderGuardianVoidRuneModifier.TRIPLE_EXTRA : 0;
		volleyTimer = VOLLEY_GAP;
		return true;
	}

	@Override
	public void tick() {
		// With a gap of 6, two extra volleys land 6 and 12 ticks after the first.
		if (volleysLeft > 0 && --volleyTimer <= 0) {
			LivingEntity t = volleyTarget;
			// A dead or removed volley target falls back to the golem's current target. If neither
			// is usable, the volley is skipped but still counted.
			if (t == null || !t.isAlive() || t.isRemoved()) t = golem.getTarget();
			if (t != null && t.isAlive() && !t.isRemoved()) castVolley(t);
			volleysLeft--;
			volleyTimer = VOLLEY_GAP;
		}
		super.tick();
	}

	/** One void-rune volley: fang ring around the golem, vortex at the target, then the rows. */
	private void castVolley(LivingEntity main) {
		GolemCataProxy.guardianStompFangsRing(golem);
		// Without a live main target there is no vortex, but the ring and the rows are still cast.
		if (main != null && main.isAlive()) {
			MWCataProxy.spawnVortex(golem, main.position());
			VortexField.add(golem, main.position());
		}
		castRows(golem, main, EnderGuardianVoidRuneModifier.ROWS);
	}

	/** Casts {@code rows} fang rows: one at each collected target, the rest aimed at {@code main}
	 * with alternating side offsets. */
	private static void castRows(AbstractGolemEntity<?, ?> golem, LivingEntity main, int rows) {
		List<LivingEntity> targets = collectTargets(golem, main);
		for (int i = 0; i < rows; i++) {
			if (i < targets.size()) {
				GolemCataProxy.guardianStompFangsRow(golem, targets.get(i), 0f);
			} else {
				// Rows with no target of their own aim at main with widening offsets, and the sign
				// follows i's parity. With one target: i=1 gives 0.4·(1+0/2) = 0.4, negated to
				// -0.4; i=2 gives 0.4·(1+1/2) = 0.4, since the division is integer.
				float offset = EnderGuardianVoidRuneModifier.SIDE_ANGLE * (1 + (i - targets.size()) / 2);
				if (i % 2 == 1) offset = -offset;
				GolemCataProxy.guardianStompFangsRow(golem, main, offset);
			}
		}
	}

	/** Targetable entities in range, {@code main} first, then by target priority; at most {@code ROWS}. */
	private static List<LivingEntity> collectTargets(AbstractGolemEntity<?, ?> golem, LivingEntity main) {
		List<LivingEntity> list = golem.level().getEntities(EntityTypeTest.forClass(LivingEntity.class),
				golem.getBoundingBox().inflate(EnderGuardianVoidRuneModifier.SEARCH_RANGE),
				e -> GolemTargetUtil.canTarget(golem, e));
		// main sorts first, then lower priority ordinals. Entities with a null priority get 100,
		// so they sort last.
		list.sort(Comparator.comparing((LivingEntity e) -> e == main ? 0 : 1)
				.thenComparing(e -> Optional.ofNullable(TargetManager.predicateTarget(golem, e))
						.map(Enum::ordinal).orElse(100)));
		List<LivingEntity> ans = new ArrayList<>();
		for (var e : list) {
			if (ans.size() >= EnderGuardianVoidRuneModifier.ROWS) break;
			ans.add(e);
		}
		// If nothing targetable is found, main alone is returned, so the list is never empty.
		if (ans.isEmpty()) ans.add(main);
		return ans;
	}

	@Override
	protected int getWaitTime() {
		return EnderGuardianVoidRuneModifier.cooldownFor(lv);
	}

	/** Retreats by teleporting. */
	@Override
	protected BackstepHelper backstep() {
		// Each backstep gets a fresh teleport helper bound to this golem.
		return new TeleportBackstepHelper(golem);
	}

	@Override
	protected double getLeapRange() {
		return BackstepHelper.DEFAULT_LEAP_RANGE;
	}
}
