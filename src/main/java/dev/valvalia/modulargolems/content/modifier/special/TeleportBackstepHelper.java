/*
 * Backsteps by teleporting the golem about six blocks behind where it faces, onto a floor found
 * near that spot. Sound and portal particles play at departure and, if the teleport succeeds, at
 * arrival. start marks the golem busy through EarthquakeHelper. The next tick clears that flag,
 * clears the melee goal's delay and returns true once; cancel clears the flag without the melee
 * reset.
 */
package dev.valvalia.modulargolems.content.modifier.special;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class TeleportBackstepHelper extends BackstepHelper {

	public static final double DISTANCE = 6.0;

	protected final AbstractGolemEntity<?, ?> golem;
	private boolean pending;

	public TeleportBackstepHelper(AbstractGolemEntity<?, ?> golem) {
		super(golem, DISTANCE, DEFAULT_HEIGHT);
		this.golem = golem;
	}

	/**
	 * Usable only on the ground and while no other busy action holds the golem.
	 */
	@Override
	public boolean canUse(LivingEntity target, double range) {
		return golem.onGround()
				&& !EarthquakeHelper.isBusy(golem)
				&& super.canUse(target, range);
	}

	// plays the teleport sound and portal particles at the given position
	protected void playTeleportFx(double x, double y, double z) {
		Level level = golem.level();
		level.playSound(null, BlockPos.containing(x, y, z),
				SoundEvents.ENDERMAN_TELEPORT, SoundSource.NEUTRAL, 3.0f, 1.0f);
		if (level instanceof ServerLevel sl) {
			sl.sendParticles(ParticleTypes.PORTAL, x, y + 1, z, 12, 0.4, 0.8, 0.4, 0.0);
		}
	}

	@Override
	public void start() {
		// Takes the horizontal reverse of the facing: forward (0.6, 0, 0.8) gives back (-0.6, 0,
		// -0.8) and a destination 3.6 and 4.8 blocks back on x and z. A facing with no horizontal
		// part falls back to (0, 0, 1).
		Vec3 back = golem.getForward();
		back = new Vec3(back.x, 0, back.z);
		if (back.lengthSqr() < 1e-6) back = new Vec3(0, 0, 1);
		else back = back.normalize().scale(-1);
		double tx = golem.getX() + back.x * DISTANCE;
		double tz = golem.getZ() + back.z * DISTANCE;
		Vec3 at = EarthquakeHelper.findFloor(golem.level(), new Vec3(tx, golem.getY(), tz), 8);
		// If no floor is found, the current height is used.
		double ty = at == null ? golem.getY() : at.y;
		playTeleportFx(golem.getX(), golem.getY(), golem.getZ());//start fx
		if (golem.randomTeleport(tx, ty, tz, true)) {
			golem.getNavigation().stop();
			playTeleportFx(golem.getX(), golem.getY(), golem.getZ());//arrive fx
		}
		// Busy is set whether or not the teleport succeeded, so tick or cancel must run to release
		// it.
		EarthquakeHelper.setBusy(golem, true);
		pending = true;
	}

	@Override
	public boolean isAirborne() {
		return true;
	}

	@Override
	public boolean tick() {
		if (!pending) return false;
		pending = false;
		EarthquakeHelper.setBusy(golem, false);
		golem.meleeGoal.clearDelay();
		return true;
	}

	@Override
	public void cancel() {
		pending = false;
		EarthquakeHelper.setBusy(golem, false);
	}

}
