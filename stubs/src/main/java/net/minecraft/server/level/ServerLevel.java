// Stand-in for Minecraft's ServerLevel: the server side of a level.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

	public ServerLevel() {
		super(false);
	}

	public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		log(String.format(java.util.Locale.ROOT, "particle %s x%d at (%.2f, %.2f, %.2f)%s", type.getType(), count, x, y, z,
				type instanceof Record ? " " + type : ""));
		return count;
	}
}
