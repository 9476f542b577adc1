// Stand-in for Minecraft's AbstractArrow: an arrow that flies by its velocity and may be picked up.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Entity implements Level.Describable {

	public Pickup pickup = Pickup.DISALLOWED;
	@Nullable
	private Entity owner;

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
	}

	@Nullable
	public Entity getOwner() {
		return owner;
	}

	public void setOwner(@Nullable Entity owner) {
		this.owner = owner;
	}

	@Override
	public void tick() {
		super.tick();
		// No gravity, drag or hits here: the arrow only moves by its velocity and goes after 200
		// ticks.
		setPos(position().add(getDeltaMovement()));
		if (tickCount > 200) discard();
	}

	@Override
	public String describe() {
		return "owner " + owner + " velocity " + getDeltaMovement() + " pickup " + pickup;
	}

	public enum Pickup {
		DISALLOWED, ALLOWED, CREATIVE_ONLY
	}
}
