// Stand-in for Minecraft's LookControl: turns the mob's head toward what it looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {

	private final Mob mob;
	private double wantedX, wantedY, wantedZ;
	private boolean looking;

	public LookControl(Mob mob) {
		this.mob = mob;
	}

	/**
	 * The turn limits are ignored here and tick turns the head at once; Minecraft turns it by at
	 * most those degrees a tick.
	 */
	public void setLookAt(Entity e, float yMax, float xMax) {
		setLookAt(e.getX(), e.getEyeY(), e.getZ());
	}

	public void setLookAt(Entity e) {
		setLookAt(e.getX(), e.getEyeY(), e.getZ());
	}

	public void setLookAt(double x, double y, double z, float yMax, float xMax) {
		setLookAt(x, y, z);
	}

	public void setLookAt(double x, double y, double z) {
		wantedX = x;
		wantedY = y;
		wantedZ = z;
		looking = true;
	}

	public void tick() {
		if (!looking) return;
		looking = false;
		double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ(), dy = wantedY - mob.getEyeY();
		mob.yHeadRot = (float) (Mth.atan2(-dx, dz) * Mth.RAD_TO_DEG);
		mob.setXRot((float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * Mth.RAD_TO_DEG));
	}
}
