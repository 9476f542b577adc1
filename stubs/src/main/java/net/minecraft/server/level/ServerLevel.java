// Stand-in for Minecraft's ServerLevel: the server side of a level.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

	public ServerLevel() {
		super(false);
	}

	public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		// As on the host, a count of 0 is one particle whose velocity is the deltas times the speed.
		log(String.format(java.util.Locale.ROOT, "particle %s x%d at (%.2f, %.2f, %.2f)%s%s", type.getType(), Math.max(count, 1), x, y, z,
				count == 0 ? String.format(java.util.Locale.ROOT, " moving (%.2f, %.2f, %.2f)", dx * speed, dy * speed, dz * speed) : "",
				type instanceof Record ? " " + type : ""));
		// Returns the count asked for; Minecraft returns how many players got the particles.
		return count;
	}
}
