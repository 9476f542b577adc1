/*
 * Keeps a golem's part materials and folds their modifiers into one level table and one flag set.
 * aiStep, handleEntityEvent and goal registration all read that table, so setMaterials must run
 * before modifier hooks have anything to call. On the server the golem picks the nearest allowed
 * target when it has none. It strikes through doHurtTarget with an optional sweep, regenerates
 * every second, and opens the equipment menu for its owner. A player passenger steers it, and that
 * player's jump becomes an earthquake leap.
 */
package dev.valvalia.modulargolems.content.entity.common;

import dev.valvalia.modulargolems.content.config.GolemMaterial;
import dev.valvalia.modulargolems.content.core.IGolemPart;
import dev.valvalia.modulargolems.content.entity.goals.GolemMeleeGoal;
import dev.valvalia.modulargolems.content.entity.impl.GolemImpls;
import dev.valvalia.modulargolems.content.entity.impl.TransientStateContainer;
import dev.valvalia.modulargolems.content.entity.mode.GolemModes;
import dev.valvalia.modulargolems.content.menu.equipment.EquipmentsMenu;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The common golem: built from one material per part, it fights with the modifiers those materials grant.
 * It registers their goals and flags when its materials are set, and calls their hooks each tick, on entity
 * events, and, through the damage library, on each hit it deals or takes.
 */
public abstract class AbstractGolemEntity<T extends AbstractGolemEntity<T, P>, P extends IGolemPart<P>> extends PathfinderMob implements GolemImpls, PlayerRideableJumping {

	/** 0 = not using an item, 1 = main hand, 2 = off hand. */
	public static final EntityDataAccessor<Integer> DATA_USING_HAND = SynchedEntityData.defineId(AbstractGolemEntity.class, EntityDataSerializers.INT);
	/** The form appearance mode, see {@link GolemFormAppearance}. */
	public static final EntityDataAccessor<Integer> DATA_FORM_APPEARANCE = SynchedEntityData.defineId(AbstractGolemEntity.class, EntityDataSerializers.INT);

	public final TransientStateContainer transientManager = new TransientStateContainer();
	/** Set in registerGoals, which runs before the field initializers. */
	public GolemMeleeGoal meleeGoal;
	/** Ticks left before the next ranged skill may fire. */
	public int specialAttackCoolDown;

	/**
	 * Part materials in the order setMaterials received them. getMaterials returns this same list,
	 * so edits made through it change neither modifiers nor flags until setMaterials runs again.
	 */
	private final List<GolemMaterial> materials = new ArrayList<>();
	private final Set<GolemFlags> flags = EnumSet.noneOf(GolemFlags.class);
	/**
	 * Maps each modifier to its level summed over all parts. LinkedHashMap keeps the order in
	 * which materials first grant each modifier, so every tick and event hook visits modifiers in
	 * that order.
	 */
	private final Map<GolemModifier, Integer> modifiers = new LinkedHashMap<>();
	/**
	 * Exactly the goals that modifiers added in the last setMaterials call. The next call uses
	 * this list to remove them without touching meleeGoal or other goals.
	 */
	private final List<net.minecraft.world.entity.ai.goal.Goal> modifierGoals = new ArrayList<>();
	private GolemModes mode = GolemModes.FOLLOW;
	private boolean riptideSpin;
	/**
	 * When owner is null, mobInteract never opens the equipment menu, because no player UUID
	 * equals null.
	 */
	@Nullable
	private UUID owner;

	protected AbstractGolemEntity(EntityType<T> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(DATA_USING_HAND, 0);
		builder.define(DATA_FORM_APPEARANCE, 0);
	}

	@Override
	protected void registerGoals() {
		meleeGoal = new GolemMeleeGoal(this);
		goalSelector.addGoal(2, meleeGoal);
	}

	@Override
	public AbstractGolemEntity<?, ?> asGolem() {
		return this;
	}

	public SynchedEntityData entityData() {
		return entityData;
	}

	@Override
	public boolean isPowered() {
		return false;
	}

	// ---- materials and modifiers

	/**
	 * Sets the part materials, indexed by part ordinal, and registers the flags and goals of their modifiers.
	 */
	public void setMaterials(List<GolemMaterial> list) {
		materials.clear();
		materials.addAll(list);
		modifiers.clear();
		// Levels are merged with Integer::sum. For example, if two parts each grant a modifier at
		// level 1, its level here is 2.
		for (GolemMaterial mat : materials)
			mat.modifiers().forEach((k, v) -> modifiers.merge(k, v, Integer::sum));
		flags.clear();
		for (GolemModifier m : modifiers.keySet()) m.onRegisterFlag(flags::add);
		// The old modifier goals must be removed before modifierGoals is cleared, because the
		// removal predicate reads that list.
		goalSelector.removeAllGoals(modifierGoals::contains);
		modifierGoals.clear();
		// The client still gets modifiers and flags, which its ticks read, but modifier goals
		// exist only on the server.
		if (level().isClientSide()) return;
		modifiers.forEach((m, lv) -> m.onRegisterGoals(this, lv, (priority, goal) -> {
			modifierGoals.add(goal);
			goalSelector.addGoal(priority, goal);
		}));
	}

	public List<GolemMaterial> getMaterials() {
		return materials;
	}

	/** Each modifier of the golem's materials with its levels summed over the parts. */
	public Map<GolemModifier, Integer> getModifiersExtended() {
		// A read-only view, not a copy, so it reflects later setMaterials calls.
		return Collections.unmodifiableMap(modifiers);
	}

	public boolean hasFlag(GolemFlags flag) {
		return flags.contains(flag);
	}

	// ---- state

	public GolemModes getMode() {
		return mode;
	}

	public void setMode(GolemModes mode) {
		this.mode = mode;
	}

	@Nullable
	public UUID getOwnerUUID() {
		return owner;
	}

	public void setOwnerUUID(@Nullable UUID owner) {
		this.owner = owner;
	}

	public int getFormAppearance() {
		return entityData.get(DATA_FORM_APPEARANCE);
	}

	public void setFormAppearance(int mode) {
		entityData.set(DATA_FORM_APPEARANCE, mode);
	}

	/** Whether the golem spins like a riptide; the renderer reads it. */
	public void setRiptideSpin(boolean spin) {
		riptideSpin = spin;
	}

	/** Ranged golems keep their distance; this golem fights in melee. */
	public boolean isInRangedMode() {
		return false;
	}

	/** True while this golem rides another golem. */
	public boolean isRidingGolemCombo() {
		return getVehicle() instanceof AbstractGolemEntity<?, ?>;
	}

	/** The preview's scale for a golem of this size: the screens fit a 1.4 by 2.7 golem at 30. */
	public float getPreviewScale() {
		// A golem 0.6 wide and 1.8 tall gives min(2.33, 1.5) = 1.5, so a scale of 45. A 1.4 by 2.7
		// golem gives exactly 30.
		return 30 * Math.min(1.4f / getBbWidth(), 2.7f / getBbHeight());
	}

	// ---- combat

	/** Hits the target, and with {@code golem_sweep} also the other foes within that many blocks of it. */
	public boolean doHurtTarget(Entity target) {
		float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
		boolean hit = target.hurt(damageSources().mobAttack(this), damage);
		if (hit && target instanceof LivingEntity le) applyAttackKnockback(le);
		// The sweep follows only a landed hit. Each swept entity takes the full attack damage but
		// no knockback. With a sweep of 2, the target's box is grown by 2 blocks, then an entity
		// counts only if it is within 2 blocks of the target and canTarget allows it.
		double sweep = getAttributeValue(GolemTypes.GOLEM_SWEEP);
		if (hit && sweep > 0)
			for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, target.getBoundingBox().inflate(sweep),
					e -> e != target && e.distanceTo(target) <= sweep && GolemTargetUtil.canTarget(this, e)))
				e.hurt(damageSources().mobAttack(this), damage);
		return hit;
	}

	@Override
	protected void customServerAiStep() {
		LivingEntity target = getTarget();
		// Retargets only when there is no live target, so a chosen target is kept until it dies.
		// PASSIVE golems never pick a target themselves. A null result from findTarget leaves the
		// golem without a target.
		if ((target == null || !target.isAlive()) && !hasFlag(GolemFlags.PASSIVE)) setTarget(findTarget());
		super.customServerAiStep();
	}

	private LivingEntity findTarget() {
		// The inflated box is a cube prefilter, and the squared-distance test trims it to a
		// sphere. For example, a follow range of 16 admits a squared distance up to 256. The
		// nearest allowed entity wins, or null when there is none.
		double range = getAttributeValue(Attributes.FOLLOW_RANGE);
		return level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(range),
						e -> distanceToSqr(e) <= range * range && GolemTargetUtil.canTarget(this, e))
				.stream().min(Comparator.comparingDouble(this::distanceToSqr)).orElse(null);
	}

	// ---- a player rider steers

	/** A player rider steers the golem, as the host's rideable mounts let it; otherwise what the host's mob gives. */
	@Override
	@Nullable
	public LivingEntity getControllingPassenger() {
		// Only a player in the first passenger seat steers. A golem riding on top falls through to
		// the default.
		return getFirstPassenger() instanceof Player player ? player : super.getControllingPassenger();
	}

	/** The golem faces where its player rider faces. */
	@Override
	protected void tickRidden(Player player, Vec3 travelVector) {
		super.tickRidden(player, travelVector);
		setYRot(player.getYRot());
		// Pitch is halved, so the golem tilts half as much as the rider looks up or down.
		setXRot(player.getXRot() * 0.5f);
		// Body and head yaw are forced to the rider's yaw, so the model does not twist against the
		// rider's heading.
		yBodyRot = yHeadRot = getYRot();
	}

	/** The rider's strafe and forward input. */
	@Override
	protected Vec3 getRiddenInput(Player player, Vec3 travelVector) {
		// Vertical input is always zero: xxa is the strafe input and zza the forward input, and
		// the speed comes from getRiddenSpeed.
		return new Vec3(player.xxa, 0, player.zza);
	}

	@Override
	protected float getRiddenSpeed(Player player) {
		return (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
	}

	// ---- the rider's jump: an earthquake leap

	@Override
	public void onPlayerJump(int jumpPower) {
	}

	@Override
	public boolean canJump() {
		// The rider can start a jump only while EarthquakeHelper allows a leap.
		return EarthquakeHelper.canLeap(this);
	}

	@Override
	public void handleStartJump(int jumpPower) {
		// jumpPower is not passed on; every rider jump goes to EarthquakeHelper.riderJump the same
		// way.
		EarthquakeHelper.riderJump(this);
	}

	@Override
	public void handleStopJump() {
	}

	// ---- the owner's menu

	/** The owner's empty hand opens the golem's equipment menu. */
	@Override
	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		// Anyone who is not the owner, and the owner holding an item, gets the default mob
		// interaction.
		if (!player.getUUID().equals(owner) || !player.getItemInHand(hand).isEmpty()) return super.mobInteract(player, hand);
		// The menu opens only on the server. The extra buffer carries the golem's entity id to the
		// client side of the menu.
		if (!level().isClientSide())
			player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new EquipmentsMenu(id, inventory, this),
					Component.translatable("menu.modulargolems.equipment")), buf -> buf.writeInt(getId()));
		// sidedSuccess gives success on the client and consume on the server.
		return InteractionResult.sidedSuccess(level().isClientSide());
	}

	// ---- ticking

	@Override
	public void aiStep() {
		super.aiStep();
		// The client tick stops here. Cooldowns, regeneration and the modifiers' server hooks run
		// only on the server.
		if (level().isClientSide()) {
			modifiers.forEach((m, lv) -> m.onClientTick(this, lv));
			tickClientUseItem();
			return;
		}
		if (specialAttackCoolDown > 0) specialAttackCoolDown--;
		// Every 20 ticks the golem heals by its golem_regen value; for example, a value of 2 heals
		// 2 health once per second.
		if (tickCount % 20 == 0) heal((float) getAttributeValue(GolemTypes.GOLEM_REGEN));
		modifiers.forEach((m, lv) -> m.onAiStep(this, lv));
		EarthquakeHelper.tick(this);
		syncUsingHand();
	}

	@Override
	public void handleEntityEvent(byte id) {
		// Modifiers see each entity event before the default handling runs.
		modifiers.forEach((m, lv) -> m.handleEvent(this, lv, id));
		super.handleEntityEvent(id);
	}
}
