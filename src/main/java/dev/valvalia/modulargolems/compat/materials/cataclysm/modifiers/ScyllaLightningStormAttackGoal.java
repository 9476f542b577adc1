/*
 * Runs a timed storm cast for a golem whose armor puts it in the storm final form. performAttack
 * only arms the cast by setting casting, castTarget and castTicks. Each later tick advances
 * castTicks and picks the phase: up to CLOUD_TICKS (60) the cloud storms, pushes foes and runs
 * serpentPhase; tick 61 bursts the cloud; ticks 62 to 90 rain spears; tick 91 clears casting.
 * Because canContinueToUse stays true while casting, the goal keeps running until the cast ends
 * even if the base goal would stop.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import net.minecraft.world.entity.LivingEntity;

/**
 * Storm cast of the final form: a thunder cloud over the golem pushes nearby foes and summons
 * serpent pairs behind health gates (≤66%, then ≤33%), then bursts and rains spears on the
 * target.
 */
public class ScyllaLightningStormAttackGoal extends BaseRangedAttackGoal {

	/**
	 * Cast ticks of the two serpent waves. Both fall inside the 60-tick cloud phase, so
	 * serpentPhase sees them.
	 */
	private static final int SERPENT_TICK_1 = 28;
	private static final int SERPENT_TICK_2 = 40;

	/**
	 * Target recorded when the cast began. It is used when the golem's live target is null or
	 * removed.
	 */
	private LivingEntity castTarget;
	private int castTicks;
	private boolean casting;

	public ScyllaLightningStormAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(ScyllaLightningStormModifier.COOLDOWN, ScyllaLightningStormModifier.MIN_RANGE, ScyllaLightningStormModifier.MAX_RANGE, golem, lv);
	}

	public boolean canUse() {
		return CataArmorHelper.stormFinalForm(golem) && super.canUse();
	}

	public void start() {
		super.start();
		casting = false;
		castTarget = null;
		castTicks = 0;
	}

	public void stop() {
		super.stop();
		casting = false;
		castTarget = null;
	}

	public boolean canContinueToUse() {
		return casting || super.canContinueToUse();
	}

	public void tick() {
		if (casting) {
			// A removed golem ends the cast at once, but super.tick below still runs.
			if (golem.isRemoved()) {
				casting = false;
				castTarget = null;
			} else {
				castTicks++;
				// Every third tick (3, 6, 9 and so on) adds storm particles, in every phase of the
				// cast.
				if (castTicks % 3 == 0) {
					GolemCataProxy.scyllaStormParticles(golem);
				}
				if (castTicks <= ScyllaLightningStormModifier.CLOUD_TICKS) {
					serpentPhase();
				}
				double x = golem.getX();
				// The cloud anchor sits 2.8 bounding-box heights above the golem's feet, so a
				// golem 2 blocks tall puts it 5.6 blocks up.
				double y = golem.getY() + golem.getBbHeight() * 2.8;
				double z = golem.getZ();
				if (castTicks <= ScyllaLightningStormModifier.CLOUD_TICKS) {
					stormKnockback();
					// The cloud storms over the golem for the whole serpent phase; spears follow the burst.
					GolemCataProxy.scyllaThunderCloudStorm(golem, x, y, z);
					GolemCataProxy.scyllaThunderCloudLightning(golem, x, y, z);
				} else if (castTicks == ScyllaLightningStormModifier.CLOUD_TICKS + 1) {
					GolemCataProxy.scyllaThunderCloudBurst(golem);
				} else if (castTicks <= ScyllaLightningStormModifier.CLOUD_TICKS + ScyllaLightningStormModifier.SPEAR_TICKS) {
					// Spears prefer the current target and fall back to castTarget. With neither
					// present, nothing is fired that tick, but the phase still counts down.
					LivingEntity target = golem.getTarget();
					if (target == null || target.isRemoved()) {
						target = castTarget;
					}
					if (target != null && !target.isRemoved()) {
						GolemCataProxy.scyllaThunderCloudSpear(golem, target, x, y, z);
					}
				} else {
					casting = false;
					castTarget = null;
				}
			}
		}
		super.tick();
	}

	private void serpentPhase() {
		// Called on every cloud tick with the tick count, so the gather effect can follow the
		// cast's progress.
		GolemCataProxy.scyllaSummonGather(golem, castTicks);
		// Each serpent wave only comes when the golem's health is below its gate.
		if (castTicks == SERPENT_TICK_1) {
			if (CataArmorHelper.stormFinalFormAt(golem, CataArmorHelper.TWO_THIRDS)) summonSerpents(ScyllaLightningStormModifier.SERPENT_SPREAD_1);
		} else if (castTicks == SERPENT_TICK_2) {
			if (CataArmorHelper.stormFinalFormAt(golem, CataArmorHelper.ONE_THIRD)) summonSerpents(ScyllaLightningStormModifier.SERPENT_SPREAD_2);
		}
		// The ring and first roar come on tick 30. The loop below adds roars on ticks 33, 36 and
		// 39, and the extra particles run on ticks 31 to 39.
		if (castTicks == ScyllaLightningStormModifier.SERPENT_RING_TICK) {
			GolemCataProxy.scyllaSummonRing(golem);
			GolemCataProxy.scyllaSummonRoar(golem);
		}
		for (int i = 1; i <= ScyllaLightningStormModifier.SERPENT_ROAR_COUNT; i++) {
			if (castTicks == ScyllaLightningStormModifier.SERPENT_RING_TICK + i * ScyllaLightningStormModifier.SERPENT_ROAR_GAP) {
				GolemCataProxy.scyllaSummonRoar(golem);
			}
		}
		if (castTicks > ScyllaLightningStormModifier.SERPENT_RING_TICK && castTicks < ScyllaLightningStormModifier.SERPENT_ORB_END) {
			GolemCataProxy.scyllaStormParticles(golem);
		}
	}

	private void summonSerpents(float spread) {
		LivingEntity target = golem.getTarget();
		if (target == null || target.isRemoved()) target = castTarget;
		// Without a target the wave is skipped, not delayed, because its gate tick has already
		// passed.
		if (target == null || target.isRemoved()) return;
		// Serpents spawn at opposite offsets of half the spread: a spread of 8 gives -4 and 4, and
		// 12 gives -6 and 6.
		float half = spread / 2f;
		double area = CataArmorHelper.serpentAreaScale(golem);
		GolemCataProxy.summonStormSerpent(golem, target, -half, 0, area);
		GolemCataProxy.summonStormSerpent(golem, target, half, 8, area);
	}

	/** Horizontal push away from the golem on every targetable foe nearby; sneaking foes are pushed a third as hard. */
	private void stormKnockback() {
		// Pushes are applied on the server side only.
		if (golem.level().isClientSide()) return;
		double radius = ScyllaLightningStormModifier.STORM_KNOCKBACK_RADIUS;
		for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class,
				golem.getBoundingBox().inflate(radius))) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			double dx = e.getX() - golem.getX();
			double dz = e.getZ() - golem.getZ();
			// Flooring the squared distance at 1 keeps the push finite for a foe at the golem's
			// centre. Dividing dx by distSq makes the push fall off as one over the distance: a
			// foe 2 blocks away on X gets 2/4*0.7 = 0.35, and one 0.5 away gets 0.5*0.7 = 0.35.
			double distSq = Math.max(dx * dx + dz * dz, ScyllaLightningStormModifier.STORM_KNOCKBACK_MIN_DIST);
			double power = e.isShiftKeyDown()
					? ScyllaLightningStormModifier.STORM_KNOCKBACK / 3.0
					: ScyllaLightningStormModifier.STORM_KNOCKBACK;
			e.push(dx / distSq * power, 0.0, dz / distSq * power);
		}
	}

	protected boolean performAttack(LivingEntity target) {
		// Returning false while casting refuses to start a second cast over a running one.
		if (casting) return false;
		castTarget = target;
		castTicks = 0;
		casting = true;
		return true;
	}

	@Override
	protected BackstepHelper backstep() {
		return new BackstepHelper(golem, BackstepHelper.DEFAULT_DISTANCE, BackstepHelper.DEFAULT_HEIGHT);
	}

	@Override
	protected double getLeapRange() {
		return BackstepHelper.DEFAULT_LEAP_RANGE;
	}
}
