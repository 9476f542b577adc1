/*
 * Static entry points that golem skill goals and modifiers call to cast Legendary Monsters boss
 * skills. Most methods either spawn a LegendaryEntity through spawn or sweep a horizontal band
 * with hurtRing. spawn makes the golem the owner, places the entity, lets a lambda fill in damage,
 * lifespan, target or yaw, and then adds it to the golem's level. hurtRing hurts only entities
 * that GolemTargetUtil lets the golem target. Damage nearly always comes from attackShare: a share
 * of the golem's attack damage, scaled for the modifier level by bossDamage. Rings go through
 * ring, which sends particles only on a server level, and sounds go through sound, using ids in
 * the legendary_monsters namespace.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.util.GolemCombatHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.miauczel.legendary_monsters.Particle.custom.Circle;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.Effect.CameraShakeEntity;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.AnnihilationBombEntity;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.ElectricityEntity;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.SmallAnnihilationBombEntity;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.SoulPillarExplosionEntity;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.ThrownPhantomDaggerEntity;
import net.miauczel.legendary_monsters.entity.LegendaryEntity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Casts the Legendary Monsters bosses' skills for a golem: spawns their entities with the golem as owner,
 * moves the golem, and hurts the golem's foes in the rings and lines the skills sweep.
 */
public class LMProxy {

	/**
	 * Registry key of the clone entity type; cloneBurstFinish compares each nearby entity's type
	 * key with it to pick out clones.
	 */
	private static final ResourceLocation CLONE = ResourceLocation.fromNamespaceAndPath("legendary_monsters", "obliterator_clone");

	/** A boss skill's damage at a modifier level: half again per level above 1. */
	public static float bossDamage(AbstractGolemEntity<?, ?> golem, int lv, float base) {
		// Growth is linear, not compounding: level 1 gives base, level 2 gives 1.5 times, level 3
		// gives twice, so base 8 at level 3 is 16. Level 0 would give half the base.
		return base * (1 + 0.5f * (lv - 1));
	}

	// ---- helpers

	/** The boss damage at the level of that share of the golem's attack. */
	private static float attackShare(AbstractGolemEntity<?, ?> golem, int lv, float share) {
		// For example, with attack damage 10, share 0.5 and level 3: 10 × 0.5 = 5, then bossDamage
		// doubles it to 10.
		return bossDamage(golem, lv, GolemCombatHelper.getAttackDamage(golem) * share);
	}

	/**
	 * Owner, position and the caller's fields are all set before addFreshEntity, so the entity
	 * never enters the world with its default damage or lifespan.
	 */
	private static <T extends LegendaryEntity> T spawn(T e, AbstractGolemEntity<?, ?> golem, Vec3 pos, Consumer<T> setup) {
		e.setOwner(golem);
		e.setPos(pos);
		setup.accept(e);
		golem.level().addFreshEntity(e);
		return e;
	}

	private static LegendaryEntity spawn(String kind, AbstractGolemEntity<?, ?> golem, Vec3 pos, Consumer<LegendaryEntity> setup) {
		// Builds the entity from its kind name with LegendaryEntity.create, then goes through the
		// typed spawn above.
		return spawn(LegendaryEntity.create(kind, golem.level()), golem, pos, setup);
	}

	private static void sound(Entity e, String id) {
		// A variable-range event is built on each call rather than looked up, and it is played
		// from the entity at volume 2 and pitch 1.
		e.playSound(SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("legendary_monsters", id)), 2, 1);
	}

	/** One white ring turned to yaw degrees, growing over 20 ticks. */
	private static void ring(AbstractGolemEntity<?, ?> golem, double x, double y, double z, float yaw, float scale) {
		ring(golem, x, y, z, yaw, scale, 20, true, 0xFFFFFF, 1);
	}

	/** count flat rings at (x, y, z), turned to yaw degrees, of an RGB colour, growing or shrinking over duration ticks. */
	private static void ring(AbstractGolemEntity<?, ?> golem, double x, double y, double z, float yaw, float scale, int duration, boolean grow, int color, int count) {
		// Only a server level can broadcast particles, so on the client this does nothing. The
		// colour is split into 0–1 channels; for example, 0xFF8000 gives red 1, green about 0.5
		// and blue 0. Yaw is converted to radians. The spread and speed passed to sendParticles
		// are zero, so all count copies sit exactly on the point.
		if (golem.level() instanceof ServerLevel sl)
			sl.sendParticles(new Circle.RingData(yaw * Mth.DEG_TO_RAD, (float) Math.PI / 2, duration, (color >> 16 & 255) / 255f,
					(color >> 8 & 255) / 255f, (color & 255) / 255f, 1, scale, false,
					grow ? Circle.EnumRingBehavior.GROW : Circle.EnumRingBehavior.SHRINK), x, y, z, count, 0, 0, 0, 0);
	}

	private static Vec3 ahead(float yaw, double dist) {
		// With pitch 0 the direction is horizontal and of unit length, then scaled to dist; yaw 0
		// gives (0, 0, dist), pointing along +Z.
		return Vec3.directionFromRotation(0, yaw).scale(dist);
	}

	/** Hurts the golem's foes whose horizontal distance from (x, z) is between from and to. */
	private static boolean hurtRing(AbstractGolemEntity<?, ?> golem, double x, double z, double from, double to, float damage) {
		boolean any = false;
		// The search box is the golem's box shifted so its horizontal centre sits at (x, z) and
		// grown by to on every side. That covers more than the circle, and the exact distance test
		// below trims it. Height is limited only by this box.
		for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, golem.getBoundingBox().move(x - golem.getX(), 0, z - golem.getZ()).inflate(to))) {
			double d = Math.sqrt(Mth.square(e.getX() - x) + Mth.square(e.getZ() - z));
			// Both limits are inclusive, so a foe standing exactly at from or at to is hit.
			if (d < from || d > to || !GolemTargetUtil.canTarget(golem, e)) continue;
			// The |= keeps true once any hurt call succeeds. hurt returns false when a hit is
			// refused, for example during invulnerability frames, so the result tells whether
			// anything actually took damage.
			any |= e.hurt(golem.damageSources().mobAttack(golem), damage);
		}
		return any;
	}

	// ---- cloud golem

	public static void cloudBlockFx(AbstractGolemEntity<?, ?> golem) {
		sound(golem, "cloud_block");
		// The block's feedback is a large white ring of scale 10, drawn one block above the
		// golem's feet.
		ring(golem, golem.getX(), golem.getY() + 1, golem.getZ(), 0, 10);
	}

	public static void spawnCloudGolemCloud(AbstractGolemEntity<?, ?> golem, double x, double y, double z, float damage, float radius) {
		// The cloud lasts 40 ticks and carries the damage and radius for the entity to apply.
		spawn("cloud", golem, new Vec3(x, y, z), e -> {
			e.damage = damage;
			e.lifespan = 40;
			e.radius = radius;
		});
	}

	/** A cloud that only shows where a strike falls. */
	public static void spawnCloudGolemCloud(double x, double y, double z, Level level) {
		// No owner, damage or radius is set, so this cloud only marks the spot for 20 ticks.
		var e = LegendaryEntity.create("cloud", level);
		e.setPos(x, y, z);
		e.lifespan = 20;
		level.addFreshEntity(e);
	}

	public static void spawnCloudGolemTornado(AbstractGolemEntity<?, ?> golem, float yaw, float damage, int life) {
		spawn("tornado", golem, golem.position(), e -> {
			e.yaw = yaw;
			e.damage = damage;
			e.lifespan = life;
			// Starting motion is 0.4 blocks per tick along yaw.
			e.setDeltaMovement(ahead(yaw, 0.4));
		});
	}

	/** A fan of electric waves from (x, z), the first along yaw and the rest angleStep degrees apart. */
	public static void spawnCloudGolemWaves(AbstractGolemEntity<?, ?> golem, int count, float angleStep, float damage, float life,
											double y, double x, double z, float yaw) {
		for (int i = 0; i < count; i++) {
			// The fan is centred on yaw: count 3 with step 15 gives offsets of -15, 0 and 15, and
			// count 2 gives -7.5 and 7.5.
			float angle = yaw + (i - (count - 1) / 2f) * angleStep;
			// dir is 0.15 long; xPower and zPower take that small vector, and the motion is scaled
			// back up to 0.85 blocks per tick.
			Vec3 dir = ahead(angle, 0.15);
			// y is an offset above the golem's feet, clamped so that negative values spawn at foot
			// level; x and z are absolute coordinates.
			spawn(ElectricityEntity.TYPE.create(golem.level()), golem, new Vec3(x, golem.getY() + Math.max(0, y), z), e -> {
				e.yaw = angle;
				e.damage = damage;
				// life is cut to whole ticks, so 19.9 becomes 19.
				e.lifespan = (int) life;
				e.xPower = dir.x;
				e.zPower = dir.z;
				e.setDeltaMovement(dir.scale(0.85 / 0.15));
			});
		}
	}

	// ---- obliterator

	/** Moves the golem offset blocks past its target, along the line from the golem, facing the target. */
	public static void obliteratorTeleportBehind(AbstractGolemEntity<?, ?> golem, double offset) {
		LivingEntity target = golem.getTarget();
		// Without a living target nothing happens, including the sound.
		if (target == null || !target.isAlive()) return;
		Vec3 toGolem = new Vec3(golem.getX() - target.getX(), 0, golem.getZ() - target.getZ());
		// When golem and target share the same x and z, the direction cannot be normalised, so +Z
		// is used instead.
		if (toGolem.lengthSqr() < 1e-6) toGolem = new Vec3(0, 0, 1);
		// The step points from the target toward the golem. With the target at (0, 64, 0), the
		// golem at (3, 64, 4) and offset 2, the unit vector is (0.6, 0, 0.8) and the golem lands
		// at (1.2, 64, 1.6). A negative offset would land on the far side of the target.
		Vec3 at = target.position().add(toGolem.normalize().scale(offset));
		// The height is taken from the target, so the golem lands at the target's foot level.
		golem.teleportTo(at.x, target.getY(), at.z);
		// atan2(-dx, dz) in degrees is Minecraft's yaw toward the target; from (1.2, 1.6) toward
		// the origin it is about 143 degrees. Rotation, body and head are all set so the golem
		// faces the target at once.
		float yaw = (float) (Mth.atan2(-(target.getX() - at.x), target.getZ() - at.z) * Mth.RAD_TO_DEG);
		golem.setYRot(yaw);
		golem.yBodyRot = yaw;
		golem.yHeadRot = yaw;
		sound(golem, "obliterator_teleport");
	}

	public static void obliteratorPull(AbstractGolemEntity<?, ?> golem) {
		// Every targetable living entity within 16 blocks of the golem's box gets a horizontal
		// push of 0.15 toward the golem per call. An entity standing exactly on the golem's
		// position gets no push, because normalize returns zero there.
		for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, golem.getBoundingBox().inflate(16))) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			Vec3 pull = golem.position().subtract(e.position()).normalize().scale(0.15);
			e.push(pull.x, 0, pull.z);
		}
	}

	public static void obliteratorBombCharge(AbstractGolemEntity<?, ?> golem) {
		sound(golem, "obliterator_bomb_charge");
	}

	public static void obliteratorBombFire(AbstractGolemEntity<?, ?> golem, @Nullable LivingEntity target, int lv) {
		// Firing always throws the large bomb, at the full attack share.
		spawnObliteratorLargeBomb(golem, target, lv);
	}

	public static void spawnObliteratorLargeBomb(AbstractGolemEntity<?, ?> golem, @Nullable LivingEntity target, int lv) {
		spawnBomb(AnnihilationBombEntity.TYPE.create(golem.level()), golem, target, attackShare(golem, lv, 1));
	}

	/** One bomb of the small bomb volley, at half the large bomb's damage. */
	public static void spawnObliteratorSmallBomb(AbstractGolemEntity<?, ?> golem, @Nullable LivingEntity target, int lv) {
		// For example, attack 10 at level 1 gives 5 for each small bomb, against 10 for the large
		// one.
		spawnBomb(SmallAnnihilationBombEntity.TYPE.create(golem.level()), golem, target, attackShare(golem, lv, 0.5f));
	}

	private static void spawnBomb(LegendaryEntity bomb, AbstractGolemEntity<?, ?> golem, @Nullable LivingEntity target, float damage) {
		// Without a target the bomb flies along the golem's look and its target stays null; with a
		// target it flies in a straight line from eye to eye.
		Vec3 dir = target == null ? golem.getLookAngle() : target.getEyePosition().subtract(golem.getEyePosition()).normalize();
		spawn(bomb, golem, golem.getEyePosition(), e -> {
			e.target = target;
			e.damage = damage;
			e.lifespan = 100;
			// Launch speed is 0.8 blocks per tick, with a lifespan of 100 ticks.
			e.setDeltaMovement(dir.scale(0.8));
		});
	}

	public static void sendRing(AbstractGolemEntity<?, ?> golem, float scale, int duration, boolean grow, int color) {
		// The ring sits 0.1 above the feet at yaw 0, with a single copy; unlike the short form of
		// ring, the caller chooses colour, duration and growth.
		ring(golem, golem.getX(), golem.getY() + 0.1, golem.getZ(), 0, scale, duration, grow, color, 1);
	}

	public static void obliteratorLaserCharge(AbstractGolemEntity<?, ?> golem) {
		sound(golem, "obliterator_laser_charge");
	}

	public static void quadLaserCharge(AbstractGolemEntity<?, ?> golem) {
		sound(golem, "obliterator_quad_laser_charge");
	}

	public static void obliteratorLaserChargeParticles(AbstractGolemEntity<?, ?> golem) {
		// A white ring of scale 2 at eye height.
		ring(golem, golem.getX(), golem.getEyeY(), golem.getZ(), 0, 2);
	}

	public static Entity obliteratorLaserFire(AbstractGolemEntity<?, ?> golem, @Nullable LivingEntity target, int lv, float yaw) {
		// The target may be null. The beam keeps the given yaw, lasts 40 ticks and deals the full
		// attack share.
		return spawn("obliterator_laser", golem, golem.getEyePosition(), e -> {
			e.target = target;
			e.yaw = yaw;
			e.damage = attackShare(golem, lv, 1);
			e.lifespan = 40;
		});
	}

	public static Entity spawnObliteratorLaser(AbstractGolemEntity<?, ?> golem, LivingEntity target, int lv) {
		// Uses the golem's current rotation as the laser's yaw.
		return obliteratorLaserFire(golem, target, lv, golem.getYRot());
	}

	/** Four lasers at right angles, turned to the right or left of the cast yaw by 45 degrees. */
	public static void spawnQuadLaser(AbstractGolemEntity<?, ?> golem, int lv, boolean right, float yaw) {
		for (int i = 0; i < 4; i++) {
			// Turning right from yaw 0 gives 45, 135, 225 and 315; turning left gives -45, 45, 135
			// and 225. No target is set on these beams.
			float angle = yaw + (right ? 45 : -45) + i * 90;
			spawn("obliterator_laser", golem, golem.getEyePosition(), e -> {
				e.yaw = angle;
				e.damage = attackShare(golem, lv, 1);
				e.lifespan = 40;
			});
		}
	}

	public static void cloneBarrageStart(AbstractGolemEntity<?, ?> golem) {
		sound(golem, "obliterator_clone_summon");
	}

	/** Clones in a line from the golem toward the target; the second volley is twice as long. */
	public static void spawnCloneBarrage(AbstractGolemEntity<?, ?> golem, @Nullable LivingEntity target, int lv, boolean second) {
		// Without a target, the line aims at a point 8 blocks along the golem's look.
		Vec3 to = target == null ? golem.position().add(golem.getLookAngle().scale(8)) : target.position();
		// The step is flattened and scaled so clones stand every 2 blocks: the first volley at 2,
		// 4 and 6 blocks, the second from 2 to 12. If the target stands exactly on the golem's x
		// and z, normalize gives zero and every clone spawns on the golem.
		Vec3 step = new Vec3(to.x - golem.getX(), 0, to.z - golem.getZ()).normalize().scale(2);
		for (int i = 1; i <= (second ? 6 : 3); i++)
			spawn("obliterator_clone", golem, golem.position().add(step.scale(i)), e -> {
				e.target = target;
				e.damage = attackShare(golem, lv, 1);
				e.lifespan = 30;
			});
	}

	/** Clones on both sides of the target. */
	public static void spawnCloneBurst(AbstractGolemEntity<?, ?> golem, LivingEntity target, int lv) {
		// Offsets run along world x only, 2 blocks to -x and +x, whichever way the golem faces.
		for (int side : new int[]{-1, 1})
			spawn("obliterator_clone", golem, target.position().add(side * 2, 0, 0), e -> {
				e.target = target;
				e.damage = attackShare(golem, lv, 1);
				e.lifespan = 40;
			});
	}

	/** Hurts the golem's foes just ahead of it along the charge; true if any was hit. */
	public static boolean cloneBurstChargeHit(AbstractGolemEntity<?, ?> golem, int lv, Vec3 dir) {
		// dir is scaled by the golem's width, so a unit dir puts the probe point one width ahead,
		// and the hit radius is that width too.
		Vec3 at = golem.position().add(dir.scale(golem.getBbWidth()));
		return hurtRing(golem, at.x, at.z, 0, golem.getBbWidth(), attackShare(golem, lv, 1));
	}

	/** Each of the golem's clones bursts where it stands, hurting the golem's foes within 2 blocks, and is removed. */
	public static void cloneBurstFinish(AbstractGolemEntity<?, ?> golem, int lv) {
		// Only a 64-block area around the golem is searched. Both the owner and the registry key
		// must match, so other golems' clones and other legendary entities are left alone.
		for (var e : golem.level().getEntitiesOfClass(LegendaryEntity.class, golem.getBoundingBox().inflate(64)))
			if (e.getOwner() == golem && CLONE.equals(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()))) {
				ring(golem, e.getX(), e.getY(), e.getZ(), 0, 8);
				hurtRing(golem, e.getX(), e.getZ(), 0, 2, attackShare(golem, lv, 1));
				e.discard();
			}
	}

	/** A ring of ground blasts distance blocks from (x, z), hurting what it passes. */
	public static void backstepStompRing(AbstractGolemEntity<?, ?> golem, int lv, int distance, boolean first, float yaw, double x, double z) {
		// The ring scale is four times the distance, the same ratio the nuke and trident rings
		// use. The hurt band spans distance ± 1, so distance 5 hurts from 4 to 6 blocks.
		ring(golem, x, golem.getY(), z, yaw, distance * 4);
		hurtRing(golem, x, z, distance - 1, distance + 1, attackShare(golem, lv, 1));
		// Only the first ring of a sequence plays the stomp sound.
		if (first) sound(golem, "obliterator_stomp");
	}

	/** Roars before the leap; the yaw the golem cast it at. */
	public static float roarSmashLeap(AbstractGolemEntity<?, ?> golem) {
		sound(golem, "obliterator_roar");
		return golem.getYRot();
	}

	/** The landing smash: a shake, a ring along the cast yaw, the smash particles (entity event 83) and a hit within 6 blocks. */
	public static void spawnObliteratorRoarSmashLanding(AbstractGolemEntity<?, ?> golem, int lv, float yaw) {
		CameraShakeEntity.cameraShake(golem.level(), golem.position(), 20, 0.3f, 10, 10);
		golem.level().broadcastEntityEvent(golem, (byte) 83);
		ring(golem, golem.getX(), golem.getY(), golem.getZ(), yaw, 24);
		// Full attack share out to 6 blocks around the landing spot.
		hurtRing(golem, golem.getX(), golem.getZ(), 0, 6, attackShare(golem, lv, 1));
	}

	public static void spawnObliteratorUltimateQuake(AbstractGolemEntity<?, ?> golem, int lv) {
		spawn("ultimate_quake", golem, golem.position(), e -> {
			// The quake entity carries the full share and lives for 100 ticks.
			e.damage = attackShare(golem, lv, 1);
			e.lifespan = 100;
		});
	}

	public static void obliteratorUltimateHit1(AbstractGolemEntity<?, ?> golem, int lv) {
		// Full share within 8 blocks; the second hit reaches 12 blocks at 1.5 times, so attack 10
		// at level 1 gives 10 and then 15.
		hurtRing(golem, golem.getX(), golem.getZ(), 0, 8, attackShare(golem, lv, 1));
	}

	public static void obliteratorUltimateHit2(AbstractGolemEntity<?, ?> golem, int lv) {
		hurtRing(golem, golem.getX(), golem.getZ(), 0, 12, attackShare(golem, lv, 1.5f));
	}

	/** One ring of the nuke, radius blocks from its centre; the first wave hurts harder. */
	public static void obliteratorNukeRing(AbstractGolemEntity<?, ?> golem, int lv, int radius, boolean first, double x, double z, float yaw) {
		ring(golem, x, golem.getY(), z, yaw, radius * 4);
		// Later waves deal half: attack 10 at level 2 gives 15 on the first ring and 7.5 on the
		// others.
		hurtRing(golem, x, z, radius - 1, radius + 1, attackShare(golem, lv, (first ? 1 : 0.5f)));
	}

	public static void lmSmashParticles(AbstractGolemEntity<?, ?> golem, float dx, float dy, float dz, float radius, int count) {
		// The ring scale is radius times four, and count copies are stacked on the one point.
		ring(golem, golem.getX() + dx, golem.getY() + dy, golem.getZ() + dz, 0, radius * 4, 20, true, 0xFFFFFF, count);
	}

	// ---- possessed paladin

	public static void paladinRollStart(AbstractGolemEntity<?, ?> golem) {
		sound(golem, "paladin_roll");
	}

	/** A soul pillar two blocks ahead of the golem along the cast yaw. */
	public static void paladinRollPillar(AbstractGolemEntity<?, ?> golem, int lv, float yaw) {
		spawn(SoulPillarExplosionEntity.TYPE.create(golem.level()), golem, golem.position().add(ahead(yaw, 2)), e -> {
			// Half the attack share, lasting 20 ticks.
			e.damage = attackShare(golem, lv, 0.5f);
			e.lifespan = 20;
		});
	}

	/** A sweeping slash that hurts the golem's foes within 3.5 blocks. */
	public static void paladinRollSlash(AbstractGolemEntity<?, ?> golem, int lv) {
		sound(golem, "paladin_slash");
		// Full share to every foe within 3.5 blocks in all directions, not only ahead.
		hurtRing(golem, golem.getX(), golem.getZ(), 0, 3.5, attackShare(golem, lv, 1));
	}

	/** The soul blade of a hit: a blade falls on the target. */
	public static void paladinSoulBladeHit(AbstractGolemEntity<?, ?> golem, LivingEntity target, int lv) {
		// Spawned at the target's feet, with half the attack share and a life of 10 ticks.
		spawn("soul_blade", golem, target.position(), e -> {
			e.target = target;
			e.damage = attackShare(golem, lv, 0.5f);
			e.lifespan = 10;
		});
	}

	/** Three phantom daggers thrown at the target. */
	public static void paladinDaggerVolley(AbstractGolemEntity<?, ?> golem, @Nullable LivingEntity target, int lv) {
		// A missing or dead target gets no daggers.
		if (target == null || !target.isAlive()) return;
		for (int i = 0; i < 3; i++) {
			// yRot turns the three directions about the vertical by -0.2, 0 and 0.2 radians, so
			// the throws are about 11.5 degrees apart.
			Vec3 dir = target.getEyePosition().subtract(golem.getEyePosition()).normalize().yRot((i - 1) * 0.2f);
			spawn(ThrownPhantomDaggerEntity.TYPE.create(golem.level()), golem, golem.getEyePosition(), e -> {
				// The target is set as each dagger's return entity.
				e.setReturnEntity(target);
				e.damage = attackShare(golem, lv, 0.5f);
				e.lifespan = 60;
				e.setDeltaMovement(dir.scale(1.2));
			});
		}
	}

	/** The shield's counter: a strike on the target. */
	public static void paladinCounterAttack(AbstractGolemEntity<?, ?> golem, @Nullable LivingEntity target, int lv) {
		sound(golem, "paladin_counter");
		// The sound plays even when there is no living target to strike.
		if (target != null && target.isAlive())
			target.hurt(golem.damageSources().mobAttack(golem), attackShare(golem, lv, 1));
	}

	/** One ring of the soul blast wave, radius blocks from (x, z). */
	public static void paladinTridentWave(AbstractGolemEntity<?, ?> golem, int lv, int radius, double x, double z, float yaw) {
		ring(golem, x, golem.getY(), z, yaw, radius * 4);
		// Three-quarter share on the band radius ± 1.
		hurtRing(golem, x, z, radius - 1, radius + 1, attackShare(golem, lv, 0.75f));
	}
}
