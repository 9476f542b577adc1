/*
 * Runs a dog golem's mount charge. The charge is a straight dash that moves the golem each tick,
 * damages living entities it touches, and passes each tick to the charge modifiers of the dog and
 * of a golem riding it. A charge starts through startMountCharge, either from a rider's sprint
 * request or from tickRiddenCharge when a riding golem has a target in range. tickCharge then
 * advances it through tickMountCharge until endMountCharge clears the state. Cooldowns, the
 * charge-active flag and the direction go into the golem's synced entity data, which the View
 * defaults read to move the golem, spawn particles and drive the cooldown indicators.
 */
package dev.valvalia.modulargolems.content.entity.dog;

import dev.valvalia.modulargolems.content.core.IGolemPart;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.common.GolemFlags;
import dev.valvalia.modulargolems.content.entity.impl.GolemImplBase;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.init.ModularGolems;
import dev.valvalia.modulargolems.init.data.MGLangData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class MountChargeManager {

	private final DogGolemEntity golem;

	/**
	 * Charge instance owned by the riding golem, or null; a charge is running whenever this or
	 * chargeMount is non-null.
	 */
	ChargeHelper.Instance chargeRider;
	/**
	 * Charge instance owned by the dog itself. Both slots can be non-null, because a start fills
	 * only the slot that matches the instance's owner and leaves the other slot as it is.
	 */
	ChargeHelper.Instance chargeMount;
	/**
	 * Target distance in blocks, rounded up from the requested total; it is not checked while
	 * chargeTimeLimit is set.
	 */
	int chargeTotal = 0;
	double chargeMoved = 0;
	int chargeTicks;
	boolean chargeBlocked;
	/**
	 * True when a player controls the dog. The charge then follows the player's look and ends only
	 * on the tick limit or a block, never on distance.
	 */
	boolean chargeTimeLimit;
	Vec3 chargeDir;
	/**
	 * Sprint state from the previous controlled tick, so a charge request fires only on the tick
	 * sprinting begins.
	 */
	boolean wasSprinting;

	// --- 骑乘技能自动释放 ---
	private static final double RIDE_CHARGE_RANGE = 16;
	/**
	 * Minimum game ticks between two charge starts, checked against the timestamp stored under
	 * LAST_CHARGE_KEY in persistent data.
	 */
	private static final long RIDE_CHARGE_INTERVAL = 20;
	private static final String LAST_CHARGE_KEY = "lastmountcharge";

	/**
	 * Two action-bar indicators, charge first and jump second, that read the synced cooldowns
	 * through the golem.
	 */
	private final List<RideCooldownIndicator> rideIndicators;

	public MountChargeManager(DogGolemEntity golem) {
		this.golem = golem;
		rideIndicators = List.of(
				new RideCooldownIndicator(new RideCooldownIndicator.Entry(
						MGLangData.RIDE_CHARGE_READY::get,
						golem::getChargeCd, MGLangData.RIDE_CHARGE_CD::get)),
				new RideCooldownIndicator(new RideCooldownIndicator.Entry(
						MGLangData.RIDE_JUMP_READY::get,
						golem::getJumpCd, MGLangData.RIDE_JUMP_CD::get)));
	}

	// ==== 服务端：骑手冲刺触发 + 主控自动触发 ====
	void startMountCharge(ChargeHelper.Instance ins) {
		// Defaults to the dog's look flattened to the horizontal plane. A near-zero vector, from
		// looking straight up or down, falls back to +Z so that normalize never receives a zero
		// vector.
		Vec3 dir = new Vec3(golem.getLookAngle().x, 0, golem.getLookAngle().z);
		if (dir.lengthSqr() < 1E-8) dir = new Vec3(0, 0, 1);
		double total = ins.modifier().getChargeDistance(ins);
		// With a golem riding, aim at the rider's target if it is alive and valid, otherwise at
		// the dog's own target if that is valid.
		if (golem.getGolemController() != null) {
			LivingEntity t = golem.getGolemController().getTarget();
			if (t != null && (!t.isAlive() || !golem.predicateTarget(t))) t = null;
			if (t == null && golem.predicateTarget(golem.getTarget())) t = golem.getTarget();
			if (t != null) {
				dir = new Vec3(t.getX() - golem.getX(), 0, t.getZ() - golem.getZ());
				if (dir.lengthSqr() < 1E-8) dir = new Vec3(0, 0, 1);
				// A rider-owned charge is sized to reach the target: a target 6 blocks away gives
				// a total of 8. A dog-owned charge keeps its modifier's distance.
				if (ins.owner() != golem) {
					total = Math.sqrt(t.distanceToSqr(golem)) + 2.0;
				}
			}
		}
		startMountCharge(ins, dir.normalize(), total);
	}

	/**
	 * Starts a charge along a normalized horizontal dir for total blocks. At most one start passes
	 * per 20 game ticks, and a rejected start applies no cooldown.
	 */
	void startMountCharge(ChargeHelper.Instance ins, Vec3 dir, double total) {
		long lastCharge = golem.getPersistentData().getLong(LAST_CHARGE_KEY);
		if (golem.level().getGameTime() < lastCharge + RIDE_CHARGE_INTERVAL) return;
		// The timestamp is written before the modifier hooks run, so any request arriving inside
		// the window is dropped.
		golem.getPersistentData().putLong(LAST_CHARGE_KEY, golem.level().getGameTime());
		ins.addCD();
		// The slot chosen here later decides which golem is the attacker and whose hooks run.
		if (ins.owner() == golem) {
			chargeMount = ins;
		} else {
			chargeRider = ins;
		}
		chargeTicks = 0;
		// Rounding up keeps a fractional distance from ending the charge early: 7.2 becomes 8.
		chargeTotal = (int) Math.ceil(total);
		chargeMoved = 0;
		chargeTimeLimit = golem.getControllingPassenger() instanceof Player;
		chargeDir = dir;
		chargeBlocked = false;
		// Path navigation is stopped so that it does not steer the golem against the charge
		// movement.
		golem.getNavigation().stop();
		// Synced so that the controlling client can keep moving the golem in the same direction.
		golem.entityData().set(DogGolemEntity.DATA_CHARGE_ACTIVE, true);
		golem.entityData().set(DogGolemEntity.DATA_CHARGE_DIR_X, (float) dir.x);
		golem.entityData().set(DogGolemEntity.DATA_CHARGE_DIR_Z, (float) dir.z);
		ins.modifier().setCharging(ins, true);
		ins.modifier().performCharge(ins);
		ins.modifier().onChargeStart(ins.owner());
	}

	/**
	 * Order matters here. A charge that is blocked, times out or reaches its distance on this tick
	 * stops before the modifier hooks and contact damage run.
	 */
	private void tickMountCharge() {
		chargeTicks++;
		if (chargeTicks > ChargeHelper.MAX_TICKS || chargeBlocked) {
			endMountCharge();
			return;
		}

		Vec3 dir = chargeDir;
		if (chargeTimeLimit) {
			// 玩家骑乘：冲刺命令下沿朝向实时变化
			Vec3 look = new Vec3(golem.getLookAngle().x, 0, golem.getLookAngle().z);
			if (look.lengthSqr() > 1E-8) dir = look.normalize();
		}

		// A failed move marks the charge blocked and ends it at once.
		if (!ChargeHelper.moveOneTick(golem, dir)) {
			chargeBlocked = true;
			endMountCharge();
			return;
		}

		// 粒子
		ChargeHelper.Instance active = chargeRider != null ? chargeRider : chargeMount;
		// Particles use the rider's instance when there is one and appear on about one tick in
		// three.
		if (active != null && active.modifier().hasChargeParticle() && golem.level().getRandom().nextInt(3) == 0) {
			ChargeHelper.spawnChargeParticles(golem, dir, 
					active.modifier().getChargeParticle(),
					active.modifier().hasChargeSmoke());
		}

		// 距离
		double speed = golem.getAttributeValue(Attributes.MOVEMENT_SPEED);
		// Distance is estimated from the movement speed attribute, not measured from the golem's
		// actual displacement.
		chargeMoved += speed * ChargeHelper.MOVE_SPEED_MULT;

		if (chargeMoved >= chargeTotal && !chargeTimeLimit) {
			endMountCharge();
			return;
		}

		// 每 tick 通知子 modifier
		if (chargeRider != null) chargeRider.modifier().tickCharge(chargeRider);
		if (chargeMount != null) chargeMount.modifier().tickCharge(chargeMount);

		// 碰撞伤害
		AbstractGolemEntity<?, ?> attacker = chargeRider != null ? chargeRider.owner() : golem;
		// Anything within half a block of the dog's box counts as touched. The same entity is
		// checked again on every later tick.
		AABB aabb = golem.getBoundingBox().inflate(0.5);
		for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!attacker.predicateTarget(e)) continue;
			float dmg = 0;
			if (chargeRider != null) {
				dmg += chargeRider.modifier().chargeDamage(chargeRider, e);
			}
			if (chargeMount != null) {
				dmg += chargeMount.modifier().chargeDamage(chargeMount, e);
			}
			// Damage from both instances lands as one hit. The touch hooks run only when hurt
			// reports that the hit was applied.
			if (dmg > 0) {
				boolean hit = e.hurt(attacker.damageSources().mobAttack(attacker), dmg);
				if (hit) {
					if (chargeRider != null) chargeRider.modifier().onChargeTouch(chargeRider, e);
					if (chargeMount != null) chargeMount.modifier().onChargeTouch(chargeMount, e);
				}
			}
		}
	}

	/**
	 * A running charge comes first. Only when no charge runs and a golem rides the dog does it
	 * look for an automatic charge.
	 */
	public void tickCharge() {
		if (chargeRider != null || chargeMount != null) {
			tickMountCharge();
		} else if (golem.getGolemController() != null) {
			tickRiddenCharge();
		}
	}

	private void endMountCharge() {
		// All end hooks run before either charging flag is cleared.
		if (chargeRider != null) chargeRider.modifier().endCharge(chargeRider);
		if (chargeMount != null) chargeMount.modifier().endCharge(chargeMount);
		if (chargeRider != null) {
			chargeRider.modifier().setCharging(chargeRider, false);
			chargeRider = null;
		}
		if (chargeMount != null) {
			chargeMount.modifier().setCharging(chargeMount, false);
			chargeMount = null;
		}
		chargeTotal = 0;
		chargeMoved = 0;
		golem.entityData().set(DogGolemEntity.DATA_CHARGE_ACTIVE, false);
	}

	/**
	 * Returns the remaining ticks of the longest earthquake cooldown, 0 when all are ready, or -1
	 * when the golem has none. With last 100, cooldown 60 and time 130 the result is 30; at time
	 * 170 it is 0, not -10.
	 */
	private int calcJumpCd() {
		int ans = -1;
		long time = golem.level().getGameTime();
		for (Map.Entry<GolemModifier, Integer> e : golem.getModifiersExtended().entrySet()) {
			if (e.getKey() instanceof EarthquakeHelper.Modifier m) {
				long last = golem.getPersistentData().getLong(e.getKey().getID() + ":timestamp");
				long left = last + m.getCoolDown(golem, e.getValue()) - time;
				ans = Math.max(ans, (int) Math.max(0, Math.min(left, Integer.MAX_VALUE)));
			}
		}
		return ans;
	}

	/**
	 * Same calculation for charge modifiers, using their own cooldown getter.
	 */
	private int calcChargeCd() {
		int ans = -1;
		long time = golem.level().getGameTime();
		for (Map.Entry<GolemModifier, Integer> e : golem.getModifiersExtended().entrySet()) {
			if (e.getKey() instanceof ChargeHelper.Modifier m) {
				long last = golem.getPersistentData().getLong(e.getKey().getID() + ":timestamp");
				long left = last + m.getCooldown(golem, e.getValue()) - time;
				ans = Math.max(ans, (int) Math.max(0, Math.min(left, Integer.MAX_VALUE)));
			}
		}
		return ans;
	}

	/**
	 * Automatic charge for a golem riding the dog. It needs the dog on the ground with no jump
	 * attack running or queued, neither golem in ranged mode, and a live, valid target more than 2
	 * and at most 16 blocks away.
	 */
	private void tickRiddenCharge() {
		if (golem.jumpAttack != null || golem.jumpAttackDelay > 0 || !golem.onGround()) return;
		AbstractGolemEntity<? extends AbstractGolemEntity<?, ? extends IGolemPart<?>>, ? extends IGolemPart<?>> rider = golem.getGolemController();
		if (rider == null || rider.isInRangedMode() || golem.isInRangedMode()) return;

		LivingEntity target = rider.getTarget();
		if (target == null || !target.isAlive() || !golem.predicateTarget(target)) {
			target = golem.getTarget();
		}
		if (target == null || !target.isAlive() || !golem.predicateTarget(target)) return;

		double dist = golem.distanceTo(target);
		if (dist <= 2.0 || dist > RIDE_CHARGE_RANGE) return;

		List<ChargeHelper.Instance> all = findValidCharges(rider);
		all.addAll(findValidCharges(golem));
		if (all.isEmpty()) return;

		// Picks at random among the rider's and the dog's ready charges. startMountCharge applies the
		// cooldown once its 20-tick gate lets the charge start.
		ChargeHelper.Instance ins = all.get(golem.getRandom().nextInt(all.size()));
		startMountCharge(ins);
	}

	/**
	 * Collects the given golem's charge instances that are off cooldown and able to charge; a
	 * golem with the PASSIVE flag yields none.
	 */
	private List<ChargeHelper.Instance> findValidCharges(AbstractGolemEntity<?, ?> golem) {
		List<ChargeHelper.Instance> ans = new ArrayList<>();
		if (golem.hasFlag(GolemFlags.PASSIVE)) return ans;
		long time = golem.level().getGameTime();
		for (Map.Entry<GolemModifier, Integer> e : golem.getModifiersExtended().entrySet()) {
			if (e.getKey() instanceof ChargeHelper.Modifier m) {
				long last = golem.getPersistentData().getLong(e.getKey().getID() + ":timestamp");
				long cd = m.getCooldown(golem, e.getValue());
				// A modifier counts as cooling down only while time lies within [last, last + cd];
				// a timestamp later than the current time counts as ready.
				if ((last + cd >= time && last <= time) || !m.canCharge(golem, e.getValue())) continue;
				ans.add(new ChargeHelper.Instance(golem, m, e.getValue()));
			}
		}
		return ans;
	}

	private void updateRideIndicators(Player player) {
		RideCooldownIndicator.render(player, rideIndicators);
	}

	public interface View extends GolemImplBase {

		MountChargeManager chargeManager();

		/**
		 * The synced cooldowns are refreshed before the charge advances or starts.
		 */
		default void tickCharge() {
			setJumpCd(chargeManager().calcJumpCd());
			setChargeCd(chargeManager().calcChargeCd());
			chargeManager().tickCharge();
		}

		/**
		 * Synced charge direction, with +Z when the stored vector is zero.
		 */
		default Vec3 getChargeDirClient() {
			Vec3 d = new Vec3(entityData().get(DogGolemEntity.DATA_CHARGE_DIR_X), 0, entityData().get(DogGolemEntity.DATA_CHARGE_DIR_Z));
			if (d.lengthSqr() < 1E-8) d = new Vec3(0, 0, 1);
			return d.normalize();
		}

		/**
		 * Called each tick while a player controls the dog. It refreshes the indicators, mirrors
		 * the charge movement along the player's look, falling back to the synced direction, and
		 * requests a charge when sprinting starts.
		 */
		default void controlledChargeTick(Player player) {
			AbstractGolemEntity<? extends AbstractGolemEntity<?, ? extends IGolemPart<?>>, ? extends IGolemPart<?>> self = asGolem();
			chargeManager().updateRideIndicators(player);
			// 客户端同步机身位移
			if (entityData().get(DogGolemEntity.DATA_CHARGE_ACTIVE)) {
				Vec3 d = new Vec3(self.getLookAngle().x, 0, self.getLookAngle().z);
				if (d.lengthSqr() < 1E-8) d = getChargeDirClient();
				d = d.normalize();

				ChargeHelper.moveOneTick(self, d);
				
				// 冲撞粒子效果
				ChargeHelper.Instance ins = ChargeHelper.findRunningInstance(self);
				if (ins != null && ins.modifier().hasChargeParticle() && self.level().getRandom().nextInt(2) == 0) {
					ChargeHelper.spawnChargeParticles(self, d, 
							ins.modifier().getChargeParticle(),
							ins.modifier().hasChargeSmoke());
				}
			}
			// 开始冲刺时执行骑乘技能
			boolean sprint = player.isSprinting() || DogRideClient.isSprintKeyDown();
			// Only the rising edge counts, so holding sprint sends a single request.
			if (sprint && !chargeManager().wasSprinting) {
				executeRidersCharge();
			}
			chargeManager().wasSprinting = sprint;
		}

		default boolean isMountCharging() {
			return chargeManager().chargeRider != null || chargeManager().chargeMount != null;
		}

		@Nullable
		default ChargeHelper.Instance getChargeRider() {
			return chargeManager().chargeRider;
		}

		@Nullable
		default ChargeHelper.Instance getChargeMount() {
			return chargeManager().chargeMount;
		}

		/**
		 * Sends the instance found by ChargeHelper.findInstance to the server as a skill request;
		 * nothing is sent when none is found.
		 */
		default void executeRidersCharge() {
			var ins = ChargeHelper.findInstance(asGolem());
			if (ins == null) return;
			ModularGolems.HANDLER.toServer(DogSkillToServer.of(ins));
		}

		default int getJumpCd() {
			return entityData().get(DogGolemEntity.DATA_JUMP_CD);
		}

		default void setJumpCd(int cd) {
			entityData().set(DogGolemEntity.DATA_JUMP_CD, cd);
		}

		default int getChargeCd() {
			return entityData().get(DogGolemEntity.DATA_CHARGE_CD);
		}

		default void setChargeCd(int cd) {
			entityData().set(DogGolemEntity.DATA_CHARGE_CD, cd);
		}

	}
}
