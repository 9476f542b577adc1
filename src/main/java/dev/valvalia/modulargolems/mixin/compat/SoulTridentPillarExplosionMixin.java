/*
 * Redirects two calls inside the soul trident projectile so that, when a golem owns the trident,
 * the golem's form decides whether the red variant appears. Before a spawned soul pillar is added
 * to the world, it is marked red or not from the golem's appearance check. When the trident hits,
 * the red soul explosion particle is swapped for the plain one if that check fails. Both redirects
 * still make the original call, so spawning and particle emission go ahead unchanged for tridents
 * without a golem owner.
 */
package dev.valvalia.modulargolems.mixin.compat;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.common.GolemFormAppearance;

import net.miauczel.legendary_monsters.Particle.ModParticles;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.SoulPillarExplosionEntity;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.SoulTridentEntity;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * 魔偶持有的灵魂三叉戟：按魔偶造型决定灵魂柱爆发与命中粒子是否为红色。
 */
@Pseudo
@Mixin(targets = "net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.SoulTridentEntity")
public class SoulTridentPillarExplosionMixin {

	// 生成灵魂柱时按造型设置其红色状态
	@Redirect(
			method = "spawnSoulPillarExplosions",
			at = @At(value = "INVOKE",
					target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z"),
			require = 0
	)
	private boolean mg$formAppearanceRed(Level world, Entity entity) {
		// The cast through Object is needed because Java does not see the mixin class as a
		// SoulTridentEntity, though at runtime this is the trident. Entities that are not soul
		// pillars, and tridents not owned by a golem, skip the colour change.
		if (entity instanceof SoulPillarExplosionEntity pillar && (Object) this instanceof SoulTridentEntity self
				&& self.getOwner() instanceof AbstractGolemEntity<?, ?> golem) {
			// The second argument is fixed to true here, while the texture mixin passes the
			// golem's paladin final-form state.
			boolean dark = GolemFormAppearance.visualFinal(golem, true, LMArmorHelper.PHASE_TWO);
			pillar.setRed(dark);
		}
		// The original call always runs, so spawnSoulPillarExplosions still gets the real add
		// result.
		return world.addFreshEntity(entity);
	}

	// 命中时的红色爆发粒子：造型不满足时换成普通灵魂爆发粒子
	@Redirect(
			method = "onHit",
			at = @At(value = "INVOKE",
					target = "Lnet/minecraft/world/level/Level;addParticle(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)V"),
			require = 0
	)
	private void mg$formAppearanceExplosion(Level level, ParticleOptions type, double x, double y, double z,
			double dx, double dy, double dz) {
		ParticleOptions chosen = type;
		// The identity check against the registered red particle leaves every other particle from
		// onHit as it is.
		if (type == ModParticles.SOUL_EXPLOSION_RED.get() && (Object) this instanceof SoulTridentEntity self
				&& self.getOwner() instanceof AbstractGolemEntity<?, ?> golem) {
			boolean dark = GolemFormAppearance.visualFinal(golem, true, LMArmorHelper.PHASE_TWO);
			if (!dark) {
				chosen = ModParticles.SOUL_EXPLOSION.get();
			}
		}
		// The call keeps the original position and velocity, so only the particle type can differ.
		level.addParticle(chosen, x, y, z, dx, dy, dz);
	}
}
