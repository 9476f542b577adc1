/*
 * Adds charge and jump-attack state on top of the common golem. Five synced values carry charge
 * state and cooldowns to clients. Each tick runs the common golem's tick first and counts down
 * jumpAttackDelay. It then advances the jump attack and the charge on the server, or runs the
 * charge control on the client of the local player steering the dog.
 */
package dev.valvalia.modulargolems.content.entity.dog;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The dog golem, which a player or another golem can ride. It charges with its own and its rider's charge
 * modifiers: on the server each tick through its charge manager, and on the client of the player who steers it.
 * Its earthquake leap is its jump attack.
 */
public class DogGolemEntity extends AbstractGolemEntity<DogGolemEntity, DogGolemPartType> implements MountChargeManager.View {

	public static final EntityDataAccessor<Boolean> DATA_CHARGE_ACTIVE = SynchedEntityData.defineId(DogGolemEntity.class, EntityDataSerializers.BOOLEAN);
	public static final EntityDataAccessor<Float> DATA_CHARGE_DIR_X = SynchedEntityData.defineId(DogGolemEntity.class, EntityDataSerializers.FLOAT);
	public static final EntityDataAccessor<Float> DATA_CHARGE_DIR_Z = SynchedEntityData.defineId(DogGolemEntity.class, EntityDataSerializers.FLOAT);
	public static final EntityDataAccessor<Integer> DATA_CHARGE_CD = SynchedEntityData.defineId(DogGolemEntity.class, EntityDataSerializers.INT);
	public static final EntityDataAccessor<Integer> DATA_JUMP_CD = SynchedEntityData.defineId(DogGolemEntity.class, EntityDataSerializers.INT);
	/** Ticks after a jump attack lands before the mount charges again. */
	private static final int JUMP_ATTACK_RECOVERY = 20;

	/**
	 * Holds this dog's charge state. chargeManager() hands it out, and DogSkillToServer starts
	 * rider-chosen charges through it.
	 */
	private final MountChargeManager chargeManager = new MountChargeManager(this);

	/** Where a pending jump attack lands; null when none is pending. */
	@Nullable
	public Vec3 jumpAttack;
	/** Ticks before the next jump attack may start. */
	public int jumpAttackDelay;

	public DogGolemEntity(EntityType<DogGolemEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(DATA_CHARGE_ACTIVE, false);
		builder.define(DATA_CHARGE_DIR_X, 0f);
		builder.define(DATA_CHARGE_DIR_Z, 0f);
		builder.define(DATA_CHARGE_CD, -1);
		builder.define(DATA_JUMP_CD, -1);
	}

	@Override
	public MountChargeManager chargeManager() {
		return chargeManager;
	}

	@Override
	public void tick() {
		super.tick();
		// Counts down on both sides, but only the server sets it, in tickJumpAttack.
		if (jumpAttackDelay > 0) jumpAttackDelay--;
		if (!level().isClientSide()) {
			tickJumpAttack();
			tickCharge();
		} else if (getControllingPassenger() instanceof Player player && player.isLocalPlayer()) controlledChargeTick(player);
	}

	/** An earthquake leap is the dog's jump attack: pending, aimed at its target or where it stands, until it lands. */
	private void tickJumpAttack() {
		// The landing point is fixed on the first tick of a leap and kept while the leap lasts, so
		// a target that moves mid-leap does not move it. With no target, it is the dog's own
		// position at take-off. On the first tick after the leap ends, the point is cleared and
		// the delay is set to 20, which the following 20 ticks count down to 0.
		if (EarthquakeHelper.isLeaping(this)) {
			if (jumpAttack == null) jumpAttack = getTarget() != null ? getTarget().position() : position();
		} else if (jumpAttack != null) {
			jumpAttack = null;
			jumpAttackDelay = JUMP_ATTACK_RECOVERY;
		}
	}
}
