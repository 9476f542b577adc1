package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;

import net.minecraft.world.entity.LivingEntity;

/**
 * Scylla ranged attack: a thunder cloud storm above the golem, followed by cloud spears at the
 * target (GolemCataProxy). Each cast runs for 90 ticks, driven by a small state machine.
 */
public class ScyllaLightningStormAttackGoal extends BaseRangedAttackGoal {
	/**
	 * castTicks 1-60 run the cloud, 61-90 the spears, and the cast ends on tick 91.
	 */
	private static final int CLOUD_TICKS = 60;
	private static final int SPEAR_TICKS = 30;

	private boolean casting;
	private int castTicks;
	/** Target the cast started on, used when the golem no longer has a target. */
	private LivingEntity castTarget;

	public ScyllaLightningStormAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(200, 0, 30, golem, lv);
	}

	@Override
	public void m_8056_() {
		super.m_8056_();
		// Clears all cast state, so a new run never resumes an old cast.
		casting = false;
		castTarget = null;
		castTicks = 0;
	}

	@Override
	public void m_8041_() {
		super.m_8041_();
		// castTicks is left as is; performAttack resets it before the next cast starts.
		casting = false;
		castTarget = null;
	}

	@Override
	public boolean m_8045_() {
		// keep ticking while a cast is playing out
		return casting || super.m_8045_();
	}

	@Override
	public void m_8037_() {
		// drive the cast over 90 ticks: cloud storm, then spear, then stop
		if (casting) {
			// Ends the cast at once, with no further effects.
			if (golem.m_213877_()) {
				casting = false;
				castTarget = null;
			} else {
				castTicks++;
				var x = golem.m_20185_();
				var y = golem.m_20186_() + golem.m_20206_() * 2.8;
				var z = golem.m_20189_();
				if (castTicks <= CLOUD_TICKS) {
					GolemCataProxy.scyllaThunderCloudStorm(golem, x, y, z);
				} else if (castTicks <= CLOUD_TICKS + SPEAR_TICKS) {
					var t = golem.m_5448_();
					// Falls back to the cast's original target. With neither usable, the spear
					// ticks pass without spears.
					if (t == null || t.m_213877_()) t = castTarget;
					if (t != null && !t.m_213877_()) GolemCataProxy.scyllaThunderCloudSpear(golem, t, x, y, z);
				} else {
					casting = false;
					castTarget = null;
				}
			}
		}
		// Runs after the cast step, so the parent logic sees the updated casting flag on the same
		// call.
		super.m_8037_();
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		if (casting) return false; // cast in progress
		castTarget = target;
		castTicks = 0;
		casting = true;
		return true; // the cast plays out over the tick above
	}

	@Override
	protected BackstepHelper backstep() {
		return new BackstepHelper(golem, 16, 1);
	}

	@Override
	protected double getLeapRange() {
		return 8;
	}
}
