// Stand-in for Minecraft's LivingEntity: health, attributes, effects, equipment, item use, knockback, gravity,
// and hurt(), which runs the damage library's phases and logs each hit.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import dev.valvalia.l2damagetracker.init.L2DamageTracker;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {

	private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
	@Nullable
	private final AttributeSupplier attributeSupplier;
	private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	/** Health is synced data, so the client's copy shows it. */
	private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
	private boolean dead;
	@Nullable
	private DamageSource lastDamageSource;
	@Nullable
	private InteractionHand usedHand;
	private int useItemRemaining;
	private boolean sprinting;
	public float yBodyRot, yHeadRot, yBodyRotO, yHeadRotO;
	public float lastHurt;
	public int hurtTime;
	/** The movement input: strafe, up and forward. */
	public float xxa, yya, zza;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		attributeSupplier = DefaultAttributes.getSupplier(type);
		setHealth(getMaxHealth());
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(DATA_HEALTH_ID, 1f);
	}

	// ---- attributes

	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
				.add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.SCALE).add(Attributes.ATTACK_KNOCKBACK);
	}

	/** The entity's instance of the attribute, or null when its type does not have it. */
	@Nullable
	public AttributeInstance getAttribute(Holder<Attribute> attribute) {
		if (attributeSupplier != null && !attributeSupplier.hasAttribute(attribute) && !DefaultAttributes.ADDED_TO_ALL.contains(attribute))
			return null;
		return attributes.computeIfAbsent(attribute, a -> {
			var inst = new AttributeInstance(a);
			if (attributeSupplier != null && attributeSupplier.hasAttribute(a)) inst.setBaseValue(attributeSupplier.getBaseValue(a));
			return inst;
		});
	}

	public double getAttributeValue(Holder<Attribute> attribute) {
		return existing(attribute).getValue();
	}

	/** The entity's instance of the attribute; reading one its type does not have fails, as on the host. */
	private AttributeInstance existing(Holder<Attribute> attribute) {
		var inst = getAttribute(attribute);
		if (inst == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value() + " on " + getType());
		return inst;
	}

	/** Armor points, from the armor attribute. */
	public int getArmorValue() {
		return (int) Math.floor(getAttributeValue(Attributes.ARMOR));
	}

	public double getAttributeBaseValue(Holder<Attribute> attribute) {
		return existing(attribute).getBaseValue();
	}

	// ---- health and damage

	public float getHealth() {
		return entityData.get(DATA_HEALTH_ID);
	}

	public void setHealth(float v) {
		entityData.set(DATA_HEALTH_ID, Mth.clamp(v, 0, getMaxHealth()));
	}

	public float getMaxHealth() {
		return (float) getAttributeValue(Attributes.MAX_HEALTH);
	}

	public void heal(float amount) {
		if (getHealth() > 0) setHealth(getHealth() + amount);
	}

	@Override
	public boolean isAlive() {
		return !isRemoved() && getHealth() > 0;
	}

	public boolean isDeadOrDying() {
		return getHealth() <= 0;
	}

	@Nullable
	public DamageSource getLastDamageSource() {
		return lastDamageSource;
	}

	/**
	 * Runs the damage library's attack, offence and defence phases, then the hurt cooldown: within it only the
	 * part of a hit above the last one counts.
	 */
	@Override
	public boolean hurt(DamageSource source, float amount) {
		if (level().isClientSide() || isDeadOrDying() || isRemoved()) return false;
		float dealt = L2DamageTracker.process(this, source, amount);
		if (dealt < 0) return false;
		if (invulnerableTime > 10) {
			if (dealt <= lastHurt) return false;
			float extra = dealt - lastHurt;
			lastHurt = dealt;
			dealt = extra;
		} else {
			lastHurt = dealt;
			invulnerableTime = 20;
		}
		lastDamageSource = source;
		hurtTime = 10;
		// Unlike Minecraft, this stub's hurt gives no knockback from the attacker and plays no
		// hurt sound.
		setHealth(getHealth() - dealt);
		Level.log(String.format(java.util.Locale.ROOT, "damage %s -> %s: %.2f (%s), health %.2f/%.2f",
				source.getEntity() == null ? "-" : source.getEntity(), this, dealt, source.getMsgId(), getHealth(), getMaxHealth()));
		if (isDeadOrDying()) die(source);
		return true;
	}

	public void die(DamageSource source) {
		if (dead) return;
		dead = true;
		Level.log("died " + this);
		// In this stub the entity is removed at once; Minecraft keeps a dead entity through its
		// death animation and removes it about twenty ticks later.
		remove();
	}

	public boolean isDamageSourceBlocked(DamageSource source) {
		// This stub blocks any source with a causing entity; Minecraft also checks that the shield
		// faces the source and lets shield-bypassing damage through.
		return isBlocking() && source.getEntity() != null;
	}

	public boolean isBlocking() {
		// This stub counts as blocking from the first tick of use; Minecraft needs the blocking
		// animation and a few ticks of use first.
		return isUsingItem() && getUseItem().getItem().isShield();
	}

	/** Minecraft's knockback: halves the velocity and pushes away from (x, z) by the strength. */
	public void knockback(double strength, double x, double z) {
		strength *= 1 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
		if (strength <= 0) return;
		hasImpulse = true;
		Vec3 v = getDeltaMovement();
		Vec3 push = new Vec3(x, 0, z).normalize().scale(strength);
		setDeltaMovement(v.x / 2 - push.x, onGround() ? Math.min(0.4, v.y / 2 + strength) : v.y, v.z / 2 - push.z);
	}

	// ---- effects

	public boolean addEffect(MobEffectInstance inst) {
		// This stub replaces any instance of the same effect; Minecraft merges it, keeping the
		// stronger amplifier or longer duration, and first checks that the entity can take the
		// effect.
		effects.put(inst.getEffect(), inst);
		return true;
	}

	public boolean addEffect(MobEffectInstance inst, @Nullable Entity source) {
		return addEffect(inst);
	}

	public boolean hasEffect(Holder<MobEffect> effect) {
		return effects.containsKey(effect);
	}

	@Nullable
	public MobEffectInstance getEffect(Holder<MobEffect> effect) {
		return effects.get(effect);
	}

	public boolean removeEffect(Holder<MobEffect> effect) {
		return effects.remove(effect) != null;
	}

	public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() {
		return effects;
	}

	// ---- equipment and item use

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return equipment.getOrDefault(slot, ItemStack.EMPTY);
	}

	/** Puts the stack in the slot, moving the attribute modifiers of the old stack to the new one. */
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		ItemStack old = getItemBySlot(slot);
		if (!old.isEmpty())
			for (var e : old.getItem().getDefaultAttributeModifiers().modifiers())
				if (e.slot().test(slot) && getAttribute(e.attribute()) != null) getAttribute(e.attribute()).removeModifier(e.modifier().id());
		equipment.put(slot, stack);
		if (!stack.isEmpty())
			for (var e : stack.getItem().getDefaultAttributeModifiers().modifiers())
				if (e.slot().test(slot) && getAttribute(e.attribute()) != null) getAttribute(e.attribute()).addTransientModifier(e.modifier());
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	public ItemStack getMainHandItem() {
		return getItemInHand(InteractionHand.MAIN_HAND);
	}

	public void startUsingItem(InteractionHand hand) {
		ItemStack stack = getItemInHand(hand);
		if (stack.isEmpty() || isUsingItem()) return;
		usedHand = hand;
		useItemRemaining = stack.getItem().getUseDuration(stack, this);
	}

	public boolean isUsingItem() {
		return usedHand != null;
	}

	public ItemStack getUseItem() {
		return usedHand == null ? ItemStack.EMPTY : getItemInHand(usedHand);
	}

	public InteractionHand getUsedItemHand() {
		return usedHand == null ? InteractionHand.MAIN_HAND : usedHand;
	}

	public int getUseItemRemainingTicks() {
		return useItemRemaining;
	}

	public void stopUsingItem() {
		usedHand = null;
		useItemRemaining = 0;
	}

	public void releaseUsingItem() {
		ItemStack stack = getUseItem();
		if (!stack.isEmpty()) stack.getItem().releaseUsing(stack, level(), this, useItemRemaining);
		stopUsingItem();
	}

	/**
	 * This stub does nothing here; Minecraft starts the arm-swing animation.
	 */
	public void swing(InteractionHand hand) {
	}

	public boolean isSprinting() {
		return sprinting;
	}

	public void setSprinting(boolean sprinting) {
		this.sprinting = sprinting;
	}

	// ---- senses

	public boolean hasLineOfSight(Entity e) {
		// This stub checks only that both entities share a level; Minecraft casts a ray against
		// blocks and limits the range.
		return e.level() == level();
	}

	public boolean canAttack(LivingEntity target) {
		return target != this && target.isAlive();
	}

	public boolean randomTeleport(double x, double y, double z, boolean effects) {
		// This stub always succeeds at the exact spot; Minecraft searches down for ground and
		// fails when the spot is blocked.
		teleportTo(x, y, z);
		return true;
	}

	// ---- saving

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
	}

	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
	}

	// ---- ticking

	@Override
	protected double getDefaultGravity() {
		return 0.08;
	}

	@Override
	public void tick() {
		super.tick();
		if (hurtTime > 0) hurtTime--;
		// When the use time runs out, this stub calls releaseUsing; Minecraft finishes the use
		// instead, except for items used on release.
		if (usedHand != null && --useItemRemaining <= 0) releaseUsingItem();
		effects.values().removeIf(e -> !e.tick());
		aiStep();
	}

	/**
	 * Runs the mob's AI, then moves it by its velocity under gravity and friction. A mount that a player steers
	 * takes its rider's input through the ridden hooks first, as the host's travel does; the host moves it on its
	 * rider's client and sends the position on, here it moves on both sides alike.
	 */
	public void aiStep() {
		if (isPassenger()) {
			positionRider();
			return;
		}
		if (getControllingPassenger() instanceof Player player && isAlive()) travelRidden(player, new Vec3(xxa, yya, zza));
		Vec3 v = getDeltaMovement();
		if (Math.abs(v.x) < 0.003) v = new Vec3(0, v.y, v.z);
		if (Math.abs(v.z) < 0.003) v = new Vec3(v.x, v.y, 0);
		setDeltaMovement(v);
		move(getDeltaMovement());
		double g = isNoGravity() ? 0 : getDefaultGravity();
		float friction = onGround() ? 0.546f : 0.91f;
		Vec3 after = getDeltaMovement();
		setDeltaMovement(after.x * friction, onGround() && after.y <= 0 ? 0 : (after.y - g) * 0.98, after.z * friction);
	}

	private void travelRidden(Player player, Vec3 travelVector) {
		Vec3 input = getRiddenInput(player, travelVector);
		tickRidden(player, input);
		if (input.lengthSqr() < 1e-7) return;
		Vec3 move = (input.lengthSqr() > 1 ? input.normalize() : input).scale(getRiddenSpeed(player));
		float sin = Mth.sin(getYRot() * Mth.DEG_TO_RAD), cos = Mth.cos(getYRot() * Mth.DEG_TO_RAD);
		addDeltaMovement(new Vec3(move.x * cos - move.z * sin, move.y, move.z * cos + move.x * sin));
	}

	protected void tickRidden(Player player, Vec3 travelVector) {
	}

	protected Vec3 getRiddenInput(Player player, Vec3 travelVector) {
		return travelVector;
	}

	protected float getRiddenSpeed(Player player) {
		return (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
