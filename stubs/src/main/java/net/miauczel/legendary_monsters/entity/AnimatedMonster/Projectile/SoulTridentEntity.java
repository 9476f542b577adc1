// Stand-in for Legendary Monsters' SoulTridentEntity: the soul trident a paladin throws. Woven, this class
// would carry the handlers of the mixins that target it, so the stand-in extends the project's mixin class and
// calls its redirect handlers where its own calls to addFreshEntity and addParticle stand.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import dev.valvalia.modulargolems.mixin.compat.SoulTridentPillarExplosionMixin;

import net.miauczel.legendary_monsters.Particle.ModParticles;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class SoulTridentEntity extends SoulTridentPillarExplosionMixin {

	private final Level level;
	private final LivingEntity owner;
	private double x, y, z;

	public SoulTridentEntity(Level level, LivingEntity owner) {
		this.level = level;
		this.owner = owner;
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public LivingEntity getOwner() {
		return owner;
	}

	/** Raises a red soul pillar where the trident landed. */
	public void spawnSoulPillarExplosions() {
		var pillar = SoulPillarExplosionEntity.TYPE.create(level);
		pillar.setPos(x, y, z);
		pillar.setOwner(owner);
		woven("mg$formAppearanceRed", new Class<?>[]{Level.class, Entity.class}, level, pillar);
	}

	/** The hit burst: red soul explosion particles. */
	public void onHit() {
		woven("mg$formAppearanceExplosion", new Class<?>[]{Level.class, ParticleOptions.class, double.class, double.class,
				double.class, double.class, double.class, double.class}, level, ModParticles.SOUL_EXPLOSION_RED.get(), x, y, z, 0d, 0d, 0d);
	}

	private void woven(String handler, Class<?>[] types, Object... args) {
		try {
			Method m = SoulTridentPillarExplosionMixin.class.getDeclaredMethod(handler, types);
			m.setAccessible(true);
			m.invoke(this, args);
		} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
	}
}
