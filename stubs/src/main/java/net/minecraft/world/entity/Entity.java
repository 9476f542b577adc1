// Stand-in for Minecraft's Entity: position, velocity moved each tick, rotation, a box from the type's size,
// passengers, persistent data and synced data; sounds and entity events go to the level's log.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {

	private static int nextId = 1;

	private final EntityType<?> type;
	private Level level;
	private int id = nextId++;
	private final UUID uuid = UUID.randomUUID();
	protected final SynchedEntityData entityData;
	private final CompoundTag persistentData = new CompoundTag();
	private final List<Entity> passengers = new ArrayList<>();
	@Nullable
	private Entity vehicle;
	protected final RandomSource random = RandomSource.create();
	private Vec3 position = Vec3.ZERO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private float yRot, xRot;
	private boolean onGround;
	private boolean removed;
	private boolean noGravity;
	private boolean shiftKeyDown;
	@Nullable
	private Component customName;
	public boolean hasImpulse;
	public int tickCount;
	public boolean noCulling;
	public float yRotO;
	public int invulnerableTime;
	public float fallDistance;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		defineSynchedData(builder);
		entityData = builder.build();
	}

	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	public EntityType<?> getType() {
		return type;
	}

	public Level level() {
		return level;
	}

	/** The client gives its copy of an entity the server's id. */
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public SynchedEntityData getEntityData() {
		return entityData;
	}

	public CompoundTag getPersistentData() {
		return persistentData;
	}

	public RandomSource getRandom() {
		return random;
	}

	public DamageSources damageSources() {
		return level.damageSources();
	}

	// ---- position and movement

	public double getX() {
		return position.x;
	}

	public double getY() {
		return position.y;
	}

	public double getZ() {
		return position.z;
	}

	public Vec3 position() {
		return position;
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(getX(), getY(), getZ());
	}

	public void setPos(double x, double y, double z) {
		position = new Vec3(x, y, z);
	}

	public void setPosRaw(double x, double y, double z) {
		setPos(x, y, z);
	}

	public void setPos(Vec3 v) {
		position = v;
	}

	public void moveTo(double x, double y, double z, float yaw, float pitch) {
		setPos(x, y, z);
		setYRot(yaw);
		setXRot(pitch);
	}

	public void teleportTo(double x, double y, double z) {
		setPos(x, y, z);
		onGround = y <= level.getFloorHeight(x, z);
	}

	public Vec3 getPosition(float partialTick) {
		// This stub returns the current position for any partial tick; Minecraft interpolates
		// between the last tick's position and this one.
		return position;
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 v) {
		deltaMovement = v;
	}

	public void setDeltaMovement(double x, double y, double z) {
		deltaMovement = new Vec3(x, y, z);
	}

	public void addDeltaMovement(Vec3 v) {
		deltaMovement = deltaMovement.add(v);
	}

	public void push(double x, double y, double z) {
		deltaMovement = deltaMovement.add(x, y, z);
		hasImpulse = true;
	}

	public boolean onGround() {
		return onGround;
	}

	public void setOnGround(boolean onGround) {
		this.onGround = onGround;
	}

	public boolean isNoGravity() {
		return noGravity;
	}

	public void setNoGravity(boolean noGravity) {
		this.noGravity = noGravity;
	}

	protected double getDefaultGravity() {
		return 0;
	}

	/** Moves by the velocity, stopping on the flat ground of the level. */
	public void move(Vec3 motion) {
		double floor = level.getFloorHeight(getX() + motion.x, getZ() + motion.z);
		double y = getY() + motion.y;
		if (y <= floor && motion.y <= 0) {
			if (!onGround && fallDistance > 0) fallDistance = 0;
			y = floor;
			onGround = true;
			if (deltaMovement.y < 0) deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
		} else {
			onGround = y <= floor;
			if (motion.y < 0) fallDistance -= (float) motion.y;
		}
		setPos(getX() + motion.x, y, getZ() + motion.z);
	}

	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public void setXRot(float xRot) {
		this.xRot = xRot;
	}

	public Vec3 getLookAngle() {
		return Vec3.directionFromRotation(getXRot(), getYRot());
	}

	public Vec3 getForward() {
		return Vec3.directionFromRotation(getXRot(), getYRot());
	}

	public Vec3 getViewVector(float partialTick) {
		// This stub uses the current rotation whatever the partial tick; Minecraft interpolates
		// from the last tick's rotation.
		return getLookAngle();
	}

	public float getBbWidth() {
		return type.getWidth() * getScale();
	}

	public float getBbHeight() {
		return type.getHeight() * getScale();
	}

	public float getScale() {
		return 1;
	}

	public AABB getBoundingBox() {
		double w = getBbWidth() / 2;
		return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + getBbHeight(), getZ() + w);
	}

	public float getEyeHeight() {
		return getBbHeight() * 0.85f;
	}

	public double getEyeY() {
		return getY() + getEyeHeight();
	}

	public Vec3 getEyePosition() {
		return new Vec3(getX(), getEyeY(), getZ());
	}

	public Vec3 getEyePosition(float partialTick) {
		return getEyePosition();
	}

	public double distanceToSqr(Entity e) {
		return position.distanceToSqr(e.position);
	}

	public double distanceToSqr(Vec3 v) {
		return position.distanceToSqr(v);
	}

	public double distanceToSqr(double x, double y, double z) {
		return position.distanceToSqr(x, y, z);
	}

	public float distanceTo(Entity e) {
		return (float) Math.sqrt(distanceToSqr(e));
	}

	/** No teams here, so no entity is allied to another. */
	public boolean isAlliedTo(Entity other) {
		return false;
	}

	/** No water here; rain falls on the whole level when it rains. */
	public boolean isInWaterRainOrBubble() {
		return level.isRaining();
	}

	public boolean isInWater() {
		return false;
	}

	public boolean isShiftKeyDown() {
		return shiftKeyDown;
	}

	public void setShiftKeyDown(boolean down) {
		shiftKeyDown = down;
	}

	// ---- life

	public boolean isAlive() {
		return !removed;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void discard() {
		remove();
	}

	public void remove() {
		if (!removed) Level.log("removed " + this);
		removed = true;
		ejectPassengers();
		stopRiding();
	}

	public boolean hurt(DamageSource source, float amount) {
		return false;
	}

	/** Writes the entity's data, as the host does when it saves the entity. */
	public CompoundTag saveWithoutId(CompoundTag tag) {
		tag.putUUID("UUID", uuid);
		addAdditionalSaveData(tag);
		return tag;
	}

	/** Reads the data {@link #saveWithoutId} wrote. */
	public void load(CompoundTag tag) {
		// Only the extra data is read in this stub; Minecraft's load also restores the UUID,
		// position, motion and rotation, and its save writes them.
		readAdditionalSaveData(tag);
	}

	protected void readAdditionalSaveData(CompoundTag tag) {
	}

	protected void addAdditionalSaveData(CompoundTag tag) {
	}

	/** A player uses its hand on this entity. */
	public net.minecraft.world.InteractionResult interact(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
		return net.minecraft.world.InteractionResult.PASS;
	}

	public void tick() {
		tickCount++;
		if (invulnerableTime > 0) invulnerableTime--;
	}

	public void handleEntityEvent(byte id) {
	}

	@Nullable
	public Component getCustomName() {
		return customName;
	}

	public void setCustomName(@Nullable Component name) {
		customName = name;
	}

	public boolean hasCustomName() {
		return customName != null;
	}

	/** The custom name, or the type's translated name. */
	public Component getName() {
		return customName != null ? customName : type.getDescription();
	}

	public SoundSource getSoundSource() {
		return SoundSource.NEUTRAL;
	}

	public void playSound(SoundEvent sound, float volume, float pitch) {
		// This stub has no silent flag; Minecraft's entity plays nothing while it is silent.
		level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
	}

	// ---- riding

	public List<Entity> getPassengers() {
		return passengers;
	}

	public boolean isVehicle() {
		return !passengers.isEmpty();
	}

	@Nullable
	public Entity getFirstPassenger() {
		return passengers.isEmpty() ? null : passengers.get(0);
	}

	@Nullable
	public LivingEntity getControllingPassenger() {
		return null;
	}

	@Nullable
	public Entity getVehicle() {
		return vehicle;
	}

	/** The vehicle this entity rides and steers, or null. */
	@Nullable
	public Entity getControlledVehicle() {
		return vehicle != null && vehicle.getControllingPassenger() == this ? vehicle : null;
	}

	public boolean isPassenger() {
		return vehicle != null;
	}

	public boolean startRiding(Entity v) {
		// In this stub a rider that is already on a vehicle is refused; Minecraft dismounts it
		// first and then mounts the new vehicle, after checking that the vehicle takes the
		// passenger.
		if (v == this || vehicle != null) return false;
		vehicle = v;
		v.passengers.add(this);
		positionRider();
		Level.log("mounted " + this + " on " + v);
		return true;
	}

	public void stopRiding() {
		if (vehicle != null) {
			vehicle.passengers.remove(this);
			vehicle = null;
		}
	}

	public void ejectPassengers() {
		for (Entity e : new ArrayList<>(passengers)) e.stopRiding();
	}

	/** Keeps a rider on top of its vehicle. */
	public void positionRider() {
		// This stub sets the rider on top of the vehicle's box; Minecraft positions each rider
		// from the vehicle, using passenger attachment points.
		if (vehicle != null) setPos(vehicle.getX(), vehicle.getY() + vehicle.getBbHeight(), vehicle.getZ());
	}

	@Override
	public String toString() {
		return type.getId() + "#" + id;
	}
}
