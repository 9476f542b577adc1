/*
 * Chases and strikes the golem's target while it lives, with MOVE and LOOK flags so that goals of
 * lower priority needing them wait. Skills pause it through busy and can call clearDelay so the
 * next strike is instant.
 */
package dev.valvalia.modulargolems.content.entity.goals;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Walks to the target and hits it within reach, once every 20 ticks. While {@link #busy} is set a skill owns
 * the golem and the goal neither moves nor hits.
 */
public class GolemMeleeGoal extends Goal {

	private static final int ATTACK_INTERVAL = 20;

	private final AbstractGolemEntity<?, ?> golem;
	public boolean busy;
	private int delay;

	public GolemMeleeGoal(AbstractGolemEntity<?, ?> golem) {
		this.golem = golem;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		LivingEntity target = golem.getTarget();
		return target != null && target.isAlive();
	}

	@Override
	public void stop() {
		golem.getNavigation().stop();
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		// The goal ticks every game tick, so delay counts real ticks rather than every other tick.
		return true;
	}

	/** Lets the next hit land without waiting. */
	public void clearDelay() {
		delay = 0;
	}

	@Override
	public void tick() {
		// delay keeps counting down while busy, so a hit may land as soon as a skill releases the
		// golem.
		if (delay > 0) delay--;
		LivingEntity target = golem.getTarget();
		if (busy || target == null) return;
		golem.getLookControl().setLookAt(target, 30, 30);
		// Reach is the interaction range plus half the target's width; for example, 3 + 0.6 / 2 =
		// 3.3 blocks.
		double reach = golem.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE) + target.getBbWidth() / 2;
		if (golem.distanceTo(target) > reach) {
			golem.getNavigation().moveTo(target, 1);
			return;
		}
		golem.getNavigation().stop();
		if (delay <= 0) {
			// The first hit in reach is immediate, since delay starts at 0.
			delay = ATTACK_INTERVAL;
			golem.doHurtTarget(target);
		}
	}
}
