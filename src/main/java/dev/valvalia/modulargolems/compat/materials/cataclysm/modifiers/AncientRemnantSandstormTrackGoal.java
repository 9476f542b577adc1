package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * While the golem has a target, tracks its sandstorm group every tick and reassigns
 * the group every few ticks.
 */
public class AncientRemnantSandstormTrackGoal extends Goal {

	private static final int RESCAN_INTERVAL = 5;
	private final AbstractGolemEntity<?, ?> golem;
	private int timer;

	public AncientRemnantSandstormTrackGoal(AbstractGolemEntity<?, ?> golem) {
		this.golem = golem;
	}

	@Override
	public boolean canUse() {
		return golem.getTarget() != null;
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		var group = SandstormGroup.of(golem);
		group.track(golem);
		// track runs every tick. With RESCAN_INTERVAL 5, assign runs on the first tick and then
		// every sixth tick.
		if (timer > 0) {
			timer--;
			return;
		}
		timer = RESCAN_INTERVAL;
		group.assign(golem);
	}

	@Override
	public void stop() {
		// Resetting the timer makes the next run assign on its first tick.
		timer = 0;
	}

}
