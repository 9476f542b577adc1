/*
 * A beam tied to a living owner. Each tick it moves to the owner's beam origin or eye position and
 * casts a ray of up to BEAM_LENGTH along the owner's look direction against block colliders. It
 * stores the hit end point, length and struck face, keeping the previous angles and end point
 * alongside. The first 20 ticks are a wind-up with sound only. After that the server shakes the
 * camera and damages targets the ray crosses, while clients draw a particle spiral. The server
 * discards it once the owner is missing or dead or life ticks have passed.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.cloud;

import dev.valvalia.l2core.base.entity.BaseEntity;
import dev.valvalia.l2serial.serialization.marker.SerialClass;
import dev.valvalia.l2serial.serialization.marker.SerialField;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.impl.GolemBeamSource;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.UUID;

import net.miauczel.legendary_monsters.Particle.ModParticles;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.Effect.CameraShakeEntity;
import net.miauczel.legendary_monsters.sound.ModSounds;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

@SerialClass
public class CloudLaserEntity extends BaseEntity {

	public static final double BEAM_LENGTH = 32;

	/**
	 * Owner's network id, synced so clients can resolve the owner without the UUID; defaults to
	 * -1.
	 */
	private static final EntityDataAccessor<Integer> OWNER_ID =
			SynchedEntityData.defineId(CloudLaserEntity.class, EntityDataSerializers.INT);

	@SerialField
	public UUID owner;
	@SerialField
	public int life;
	@SerialField
	public float damage;
	
	/**
	 * Starts at full length and is replaced each tick by the distance to the hit point.
	 */
	public float len = (float) BEAM_LENGTH;

	public float beamYaw, beamPitch, prevYaw, prevPitch;
	public double endX, endY, endZ;
	public double prevEndX, prevEndY, prevEndZ;
	@Nullable
	public Direction blockSide;

	private LivingEntity ownerCache;

	public CloudLaserEntity(EntityType<?> type, Level level) {
		super((EntityType<? extends BaseEntity>) type, level);
		// The beam extends far past the entity's own box, so rendering must not be culled by it.
		noCulling = true;
	}

	/**
	 * The owner is recorded three ways (UUID, cached reference, synced id) for getOwner's
	 * fallbacks.
	 */
	public CloudLaserEntity(EntityType<?> type, Level level, LivingEntity owner, int life, float damage) {
		this(type, level);
		this.owner = owner.getUUID();
		this.ownerCache = owner;
		this.entityData.set(OWNER_ID, owner.getId());
		this.life = life;
		this.damage = damage;
		if (owner instanceof AbstractGolemEntity<?, ?> golem) {
			Vec3 o = golem.getBeamOrigin();
			this.setPos(o.x, o.y, o.z);
		} else {
			this.setPos(owner.getX(), owner.getEyeY(), owner.getZ());
		}
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(OWNER_ID, -1);
	}

	/**
	 * Resolves in order: live cached owner, then on the server a lookup by UUID, then a lookup by
	 * the synced network id.
	 */
	@Nullable
	public LivingEntity getOwner() {
		if (ownerCache != null && !ownerCache.isRemoved()) return ownerCache;
		if (level() instanceof ServerLevel sl && owner != null) {
			Entity e = sl.getEntity(owner);
			if (e instanceof LivingEntity le) ownerCache = le;
		}
		if (ownerCache == null) {
			Entity e = level().getEntity(entityData.get(OWNER_ID));
			if (e instanceof LivingEntity le) ownerCache = le;
		}
		return ownerCache;
	}

	@Override
	public void tick() {
		super.tick();
		LivingEntity o = getOwner();
		// Only the server ends the beam by owner state or age; life counts ticks since spawn.
		if (!level().isClientSide() && (o == null || !o.isAlive() || tickCount > life)) {
			this.discard();
			return;
		}
		// A client that cannot resolve the owner drops its copy too.
		if (o == null) { discard(); return; }

		// Recompute the full endpoint every tick by hitscanning along the owner's look direction, so the
		// visible beam length is the hit length.
		var origin = o instanceof AbstractGolemEntity<?, ?> g2 ? g2.getBeamOrigin() : o.getEyePosition();
		this.setPos(origin.x, origin.y, origin.z);
		prevYaw = beamYaw; prevPitch = beamPitch;
		// Render angles: yaw offset by 90 degrees, pitch negated.
		beamYaw = o.yHeadRot + 90;
		beamPitch = -o.getXRot();
		Vec3 dir = GolemBeamSource.lookVector(o, 1f); // owner's actual look direction
		var end = origin.add(dir.scale(BEAM_LENGTH));
		// Collider blocks stop the ray but fluids are ignored, so the beam passes through water.
		BlockHitResult clip = level().clip(new ClipContext(origin, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		Vec3 hitEnd = clip.getType() == HitResult.Type.MISS ? end : clip.getLocation();
		blockSide = clip.getType() == HitResult.Type.MISS ? null : clip.getDirection();
		len = (float) origin.distanceTo(hitEnd);
		prevEndX = endX; prevEndY = endY; prevEndZ = endZ;
		endX = hitEnd.x; endY = hitEnd.y; endZ = hitEnd.z;
		// On the first tick there is no previous endpoint yet: the end cap starts where it is.
		if (tickCount <= 1) { prevEndX = endX; prevEndY = endY; prevEndZ = endZ; }
		beamEffects(origin, hitEnd);
		// Damage starts on the tick after the BEAM_GO sound and repeats every tick, on the server
		// only.
		if (!level().isClientSide() && tickCount > 20) damageAlong(o, origin, hitEnd);
	}

	/** sfx + camera shake + particle spiral, running alongside the damage. */
	private void beamEffects(Vec3 origin, Vec3 hitEnd) {
		if (tickCount == 1 && !level().isClientSide)
			playSound(ModSounds.BEAM_CHARGE.get(), 3.0F, 1.0F);
		if (tickCount == 20 && !level().isClientSide) // play when the beam appears
			playSound(ModSounds.BEAM_GO.get(), 3.0F, 1.0F);
		if (tickCount <= 20) return; // effects only once the beam appears (tick > 20)
		if (!level().isClientSide)
			CameraShakeEntity.cameraShake(level(), position(), 20f, 0.2f, 0, 2);
		else
			spawnSpiralParticles(origin, hitEnd);
	}

	/** Spiral of beam particles along the beam. */
	private void spawnSpiralParticles(Vec3 from, Vec3 to) {
		Vec3 dir = to.subtract(from);
		double distance = dir.length();
		// Guards against normalizing a zero-length vector when origin and hit point coincide.
		if (distance < 0.0001) return;
		dir = dir.normalize();
		for (double i = 0; i < distance; i += 0.2) {
			Vec3 center = from.add(dir.scale(i));
			double progress = i / distance;
			// Twenty full turns over the beam's length, one particle every 0.2 blocks; e.g. a
			// 32-block beam gives 160 particles, 8 per turn.
			double angle = progress * Math.PI * 2.0 * 20;
			double offsetX = 0.7 * Math.cos(angle);
			double offsetY = 0.7 * Math.sin(angle);
			level().addParticle(ModParticles.BEAM.get(), center.x + offsetX, center.y + offsetY, center.z, 0, 0, 0);
		}
	}

	/**
	 * Only golem owners deal damage. The box inflated by 1 is a broad filter, and the ray test
	 * against each victim's box inflated by 0.5 decides the hit.
	 */
	private void damageAlong(LivingEntity o, Vec3 from, Vec3 to) {
		if (!(o instanceof AbstractGolemEntity<?, ?> golem)) return;
		AABB box = new AABB(from, to).inflate(1);
		for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, box)) {
			if (e == golem || !GolemTargetUtil.canTarget(golem, e)) continue;
			if (!e.getBoundingBox().inflate(0.5).clip(from, to).isEmpty())
				e.hurt(golem.damageSources().mobAttack(golem), damage);
		}
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {}
}
