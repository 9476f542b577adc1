// Stand-in for the cataclysm_mux library's GolemCataProxy: casts Cataclysm's effects for a golem; each method
// spawns the named Cataclysm stand-in entity with the values passed, plays the named sound or particle, or
// applies the named pull, stun or shake.
package dev.valvalia.cataclysm_mux;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import com.github.L_Ender.cataclysm.entity.CataclysmEntity;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import net.minecraft.world.phys.Vec3;

public class GolemCataProxy {

	public static final Holder<MobEffect> STUN = Holder.direct(new MobEffect("cataclysm:stun"));

	static CataclysmEntity spawn(String kind, LivingEntity owner, Vec3 pos, Consumer<CataclysmEntity> setup) {
		var e = CataclysmEntity.create(kind, owner.level(), owner, pos);
		setup.accept(e);
		owner.level().addFreshEntity(e);
		return e;
	}

	static void sound(LivingEntity golem, String id) {
		golem.playSound(SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("cataclysm", id)), 1, 1);
	}

	static void particle(LivingEntity golem, String kind) {
		if (golem.level() instanceof ServerLevel sl)
			sl.sendParticles(new net.minecraft.core.particles.SimpleParticleType("cataclysm:" + kind), golem.getX(), golem.getY() + 1, golem.getZ(), 1, 0, 0, 0, 0);
	}

	static Vec3 flatLook(LivingEntity golem) {
		return Vec3.directionFromRotation(0, golem.getYRot());
	}

	// ---- effects on targets

	public static void inflictStun(LivingEntity golem, LivingEntity target, int ticks) {
		target.addEffect(new MobEffectInstance(STUN, ticks));
		net.minecraft.world.level.Level.log("effect stun " + ticks + " ticks on " + target);
	}

	public static void gravityPull(LivingEntity golem) {
		gravityPull(golem, 12, 0.1);
	}

	/** Pulls every other living entity within range toward the golem. */
	public static void gravityPull(LivingEntity golem, double range, double strength) {
		for (var e : golem.level().getEntitiesOfClass(LivingEntity.class, golem.getBoundingBox().inflate(range))) {
			if (e == golem || e.distanceTo(golem) > range || golem.getPassengers().contains(e)) continue;
			Vec3 pull = golem.position().subtract(e.position()).normalize().scale(strength);
			e.push(pull.x, pull.y, pull.z);
		}
		particle(golem, "gravity_pull");
	}

	/** Stops the golem and holds the target, if any, in front of it. */
	public static void hugMe(LivingEntity golem, @Nullable LivingEntity target) {
		net.minecraft.world.level.Level.log("hug " + (target == null ? "-" : target) + " by " + golem);
		golem.setDeltaMovement(0, 0, 0);
		if (target == null) return;
		Vec3 at = golem.position().add(flatLook(golem).scale(golem.getBbWidth()));
		target.teleportTo(at.x, at.y, at.z);
		target.setDeltaMovement(0, 0, 0);
	}

	public static void screenShake(LivingEntity golem, float intensity) {
		spawn("screen_shake", golem, golem.position(), e -> {
			e.values.put("intensity", intensity);
			e.lifespan = 20;
		});
	}

	public static boolean isEarthQuake(DamageSource source) {
		return source.getDirectEntity() instanceof CataclysmEntity e && e.kind().startsWith("earthquake");
	}

	// ---- sounds and particles

	public static void guardianExplosionSound(LivingEntity golem) {
		sound(golem, "ender_guardian_explosion");
	}

	public static void guardianHugFX(LivingEntity golem) {
		particle(golem, "guardian_hug");
	}

	public static void guardianSlamLanding(LivingEntity golem) {
		sound(golem, "ender_guardian_slam");
		particle(golem, "guardian_slam");
	}

	public static void harbingerChargePrepare(LivingEntity golem) {
		sound(golem, "harbinger_charge_prepare");
	}

	public static void harbingerChargeSound(LivingEntity golem) {
		sound(golem, "harbinger_charge");
	}

	public static void maledictusChargeSound(LivingEntity golem) {
		sound(golem, "maledictus_charge");
	}

	public static void maledictusShortRoar(LivingEntity golem) {
		sound(golem, "maledictus_short_roar");
	}

	public static void massDestruction(LivingEntity golem) {
		sound(golem, "mass_destruction");
		particle(golem, "mass_destruction");
	}

	public static void remnantChargeSound(LivingEntity golem) {
		sound(golem, "remnant_charge");
	}

	public static void remnantChargeStep(LivingEntity golem) {
		sound(golem, "remnant_step");
	}

	public static void remnantRoarParticle(LivingEntity golem, float r, float g, float size) {
		particle(golem, "roar");
	}

	public static void remnantTailSlamSound(LivingEntity golem) {
		sound(golem, "remnant_tail_slam");
	}

	public static void ignisRoarPulse(LivingEntity golem, boolean blue) {
		particle(golem, blue ? "soul_roar" : "roar");
	}

	public static void rocketPunch(LivingEntity golem, @Nullable LivingEntity target) {
		sound(golem, "rocket_punch");
		particle(golem, "rocket_punch");
	}

	public static void scyllaAnchorSlamFX(LivingEntity golem) {
		sound(golem, "scylla_anchor_slam");
		particle(golem, "anchor_slam");
	}

	public static void scyllaLineLightningSound(LivingEntity golem) {
		sound(golem, "scylla_line_lightning");
	}

	public static void scyllaParryParticle(LivingEntity golem) {
		particle(golem, "parry");
	}

	public static void scyllaSpinSound(LivingEntity golem) {
		sound(golem, "scylla_spin");
	}

	public static void scyllaStormParticles(LivingEntity golem) {
		particle(golem, "storm");
	}

	public static void scyllaSummonGather(LivingEntity golem, int ticks) {
		particle(golem, "summon_gather");
	}

	public static void scyllaSummonRoar(LivingEntity golem) {
		sound(golem, "scylla_roar");
	}

	public static void scyllaSwingParticle(LivingEntity golem, float size) {
		particle(golem, "swing");
	}

	// ---- spawns

	public static void spawnEarthQuake(LivingEntity golem) {
		spawn("earthquake", golem, golem.position(), e -> {
			e.direction = flatLook(golem);
			e.setDeltaMovement(e.direction.scale(0.5));
			e.lifespan = 20;
		});
	}

	public static void spawnEarthQuakeTracking(LivingEntity golem, Vec3 dir, @Nullable LivingEntity target) {
		spawn("earthquake_tracking", golem, golem.position(), e -> {
			e.direction = dir;
			e.target = target;
			e.setDeltaMovement(dir.scale(0.5));
			e.lifespan = 20;
		});
	}

	public static CataclysmEntity addLaserBeam(LivingEntity golem, int duration) {
		return spawn("death_laser_beam", golem, golem.getEyePosition(), e -> {
			e.direction = golem.getLookAngle();
			e.lifespan = duration;
		});
	}

	/** Turns the beam to where the golem looks. */
	public static void updateLaser(LivingEntity golem, Entity beam) {
		if (beam instanceof CataclysmEntity e) e.direction = golem.getLookAngle();
	}

	public static void addMissile(LivingEntity golem, LivingEntity target, Vec3 pos) {
		spawn("homing_missile", golem, pos, e -> {
			e.target = target;
			e.lifespan = 100;
		});
	}

	public static void shootEnderBullet(LivingEntity golem, LivingEntity target) {
		spawn("ender_guardian_bullet", golem, golem.getEyePosition(), e -> {
			e.target = target;
			e.direction = target.getEyePosition().subtract(golem.getEyePosition()).normalize();
			e.lifespan = 100;
		});
	}

	public static void shootHowitzer(LivingEntity golem, Vec3 dir) {
		spawn("wither_howitzer", golem, golem.getEyePosition(), e -> {
			e.direction = dir;
			e.setDeltaMovement(dir);
			e.lifespan = 100;
		});
	}

	public static List<Entity> getSandstorms(LivingEntity golem) {
		List<Entity> ans = new ArrayList<>();
		for (var e : golem.level().getEntitiesOfClass(CataclysmEntity.class, golem.getBoundingBox().inflate(64)))
			if (e.owner == golem && e.kind().equals("sandstorm")) ans.add(e);
		return ans;
	}

	public static List<Entity> spawnSandstormGroup(LivingEntity golem, int count, int lifespan, float radius, float speed) {
		List<Entity> ans = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			double angle = 2 * Math.PI * i / count;
			Vec3 pos = golem.position().add(Math.cos(angle) * radius, 0, Math.sin(angle) * radius);
			ans.add(spawn("sandstorm", golem, pos, e -> {
				e.lifespan = lifespan;
				e.values.put("speed", speed);
			}));
		}
		return ans;
	}

	/** Gives the storm its place in the group and the target it chases. */
	public static void setSandstormOrder(Entity storm, int index, @Nullable LivingEntity target) {
		if (storm instanceof CataclysmEntity e) {
			e.values.put("order", index);
			e.target = target;
		}
	}

	public static void guardianStompFangs(LivingEntity golem, LivingEntity target) {
		spawn("void_rune_fangs", golem, target.position(), e -> {
			e.target = target;
			e.lifespan = 20;
		});
	}

	public static void guardianStompFangsRing(LivingEntity golem) {
		for (int i = 0; i < 8; i++) {
			double angle = 2 * Math.PI * i / 8;
			spawn("void_rune_fangs", golem, golem.position().add(Math.cos(angle) * 2.5, 0, Math.sin(angle) * 2.5), e -> e.lifespan = 20);
		}
	}

	public static void guardianStompFangsRow(LivingEntity golem, LivingEntity target, float offset) {
		Vec3 dir = target.position().subtract(golem.position()).multiply(1, 0, 1).normalize();
		for (int i = 1; i <= 6; i++) {
			Vec3 pos = golem.position().add(dir.scale(i * 1.5)).add(-dir.z * offset, 0, dir.x * offset);
			spawn("void_rune_fangs", golem, pos, e -> {
				e.target = target;
				e.lifespan = 20;
			});
		}
	}

	public static void ignisCounterStrike(LivingEntity golem, boolean blue) {
		spawn("ignis_strike", golem, golem.position().add(flatLook(golem).scale(2)), e -> {
			e.values.put("blue", blue);
			e.lifespan = 20;
		});
	}

	public static void ignisCounterWave(LivingEntity golem, Vec3 center, float yaw, double dist, boolean blue, boolean ranged) {
		spawn("ignis_wave", golem, center, e -> {
			e.direction = Vec3.directionFromRotation(0, yaw);
			e.values.put("distance", dist);
			e.values.put("blue", blue);
			e.values.put("ranged", ranged);
			e.lifespan = 20;
		});
	}

	public static void lightningStorm(LivingEntity golem, double x, double y, double z, float size) {
		spawn("lightning_storm", golem, new Vec3(x, y, z), e -> {
			e.values.put("size", size);
			e.lifespan = 40;
		});
	}

	public static void scyllaFallingBurstAt(LivingEntity golem, double x, double y, double z, int bolts) {
		spawn("falling_burst", golem, new Vec3(x, y, z), e -> {
			e.values.put("bolts", bolts);
			e.lifespan = 20;
		});
	}

	public static void scyllaLightningExplosion(LivingEntity golem, double x, double y, double z) {
		spawn("lightning_explosion", golem, new Vec3(x, y, z), e -> e.lifespan = 10);
	}

	public static void scyllaLightningSelfRing(LivingEntity golem) {
		spawn("lightning_ring", golem, golem.position(), e -> e.lifespan = 10);
	}

	public static void scyllaLineLightningRow(LivingEntity golem, double x, double z, float yaw) {
		spawn("line_lightning", golem, new Vec3(x, golem.getY(), z), e -> {
			e.direction = Vec3.directionFromRotation(0, yaw);
			e.lifespan = 30;
		});
	}

	public static void scyllaSpin(LivingEntity golem) {
		particle(golem, "scylla_spin");
	}

	public static void scyllaSummonRing(LivingEntity golem) {
		spawn("summon_ring", golem, golem.position(), e -> e.lifespan = 20);
	}

	public static void scyllaSummonWave(LivingEntity golem, Vec3 center, float yaw) {
		spawn("wave", golem, center, e -> {
			e.direction = Vec3.directionFromRotation(0, yaw);
			e.setDeltaMovement(e.direction.scale(0.6));
			e.lifespan = 40;
		});
	}

	/** The second, wider wave. */
	public static void scyllaSummonWave2(LivingEntity golem, Vec3 center, float yaw) {
		spawn("wave", golem, center, e -> {
			e.direction = Vec3.directionFromRotation(0, yaw);
			e.setDeltaMovement(e.direction.scale(0.6));
			e.values.put("wide", true);
			e.lifespan = 40;
		});
	}

	public static void scyllaThunderCloudBurst(LivingEntity golem) {
		spawn("thunder_cloud_burst", golem, golem.position().add(0, 6, 0), e -> e.lifespan = 20);
	}

	public static void scyllaThunderCloudLightning(LivingEntity golem, double x, double y, double z) {
		spawn("thunder_cloud_lightning", golem, new Vec3(x, y, z), e -> e.lifespan = 10);
	}

	public static void scyllaThunderCloudSpear(LivingEntity golem, LivingEntity target, double x, double y, double z) {
		spawn("thunder_cloud_spear", golem, new Vec3(x, y, z), e -> {
			e.target = target;
			e.direction = target.position().subtract(x, y, z).normalize();
			e.lifespan = 40;
		});
	}

	public static void scyllaThunderCloudStorm(LivingEntity golem, double x, double y, double z) {
		spawn("thunder_cloud_storm", golem, new Vec3(x, y, z), e -> e.lifespan = 40);
	}

	public static void spawnDesertStele(LivingEntity user, double x, double y, double z, int delay) {
		spawn("desert_stele", user, new Vec3(x, y, z), e -> {
			e.values.put("delay", delay);
			e.lifespan = delay + 40;
		});
	}

	public static void summonSoulRing(LivingEntity golem) {
		spawn("soul_ring", golem, golem.position(), e -> e.lifespan = 20);
	}

	public static void summonStormSerpent(LivingEntity golem, LivingEntity target, float offset, int delay, double area) {
		spawn("storm_serpent", golem, target.position().add(offset, 0, 0), e -> {
			e.target = target;
			e.values.put("delay", delay);
			e.values.put("area", area);
			e.lifespan = delay + 60;
		});
	}

}
