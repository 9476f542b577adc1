// Stand-in for Minecraft's PathNavigation: walks straight toward a point or an entity on the flat ground.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {

	private final Mob mob;
	@Nullable
	private Vec3 goal;
	@Nullable
	private Entity follow;
	private double speed;
	private int stuckTicks;

	public PathNavigation(Mob mob) {
		this.mob = mob;
	}

	/**
	 * Always takes the target and returns true; Minecraft's returns false when it can find no
	 * path.
	 */
	public boolean moveTo(double x, double y, double z, double speed) {
		goal = new Vec3(x, y, z);
		follow = null;
		this.speed = speed;
		return true;
	}

	public boolean moveTo(Entity e, double speed) {
		follow = e;
		goal = null;
		this.speed = speed;
		return true;
	}

	public void stop() {
		goal = null;
		follow = null;
	}

	public boolean isDone() {
		return goal == null && follow == null;
	}

	public boolean isInProgress() {
		return !isDone();
	}

	public boolean isStuck() {
		return stuckTicks > 20;
	}

	/** A mob that a player steers goes by its rider's input, not by its path, as the host's ridden travel does. */
	public void tick() {
		Vec3 to = follow != null ? follow.position() : goal;
		if (to == null || mob.getControllingPassenger() instanceof Player) return;
		Vec3 d = to.subtract(mob.position());
		Vec3 flat = new Vec3(d.x, 0, d.z);
		double reach = mob.getBbWidth() / 2 + (follow != null ? follow.getBbWidth() / 2 + 0.5 : 0.5);
		if (flat.length() <= reach) {
			if (follow == null) stop();
			stuckTicks = 0;
			return;
		}
		double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speed * 0.25;
		Vec3 before = mob.position();
		Vec3 move = flat.normalize().scale(Math.min(step, flat.length() - reach));
		mob.setYRot((float) Math.toDegrees(Math.atan2(-move.x, move.z)));
		mob.yBodyRot = mob.getYRot();
		// The mob is moved here directly, where Minecraft's navigation only hands the next path
		// point to the mob's move control.
		mob.move(move);
		stuckTicks = mob.position().distanceToSqr(before) < 1e-6 ? stuckTicks + 1 : 0;
	}
}
