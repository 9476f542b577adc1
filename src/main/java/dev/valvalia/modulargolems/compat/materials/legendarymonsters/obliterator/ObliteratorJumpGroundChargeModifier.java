package dev.valvalia.modulargolems.compat.materials.legendarymonsters.obliterator;

import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.l2damagetracker.contents.attack.DamageModifier;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.common.GolemFlags;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Leap and ground smash with follow-up stages.
 * <ul>
 *   <li><b>Leap</b>: server-side jump; when ridden by a player, the golem teleports above its
 *       target (or ahead of it) instead. Incoming damage is reduced while leaping.</li>
 *   <li><b>Phase 2 second smash</b> (50%): at tick 20 after landing the golem jumps toward its
 *       target again and smashes once it is back on the ground.</li>
 *   <li><b>Phase 3 nuke</b>: pulls nearby enemies, deals two ultimate hits, sends two waves of
 *       rings from the landing point, then teleports behind.</li>
 * </ul>
 */
public class ObliteratorJumpGroundChargeModifier extends GolemModifier implements EarthquakeHelper.Modifier {

	public static final int COOLDOWN = 200;
	/**
	 * Used only in the tooltip; the nuke itself is gated by LMArmorHelper.obliteratorPhaseThree.
	 */
	public static final float NUKE_HEALTH = 0.30f;
	public static final float SECOND_SMASH_CHANCE = 0.50f;
	private static final int SECOND_SMASH_TICK = 20;
	/**
	 * Stage two ends at tick 110, five ticks after the closing teleport at 105.
	 */
	private static final int NUKE_WINDOW = 110;

	/**
	 * The routine keeps its state in persistent data and reads it back each AI step. KEY_STAGE is
	 * 0 for idle, 1 for the follow-up and 2 for the nuke.
	 */
	private static final String KEY_CAST_YAW = "ObliteratorRoarCastYaw";
	private static final String KEY_TICKS = "ObliteratorRoarTicks";
	private static final String KEY_STAGE = "ObliteratorRoarStage";
	private static final String KEY_AIRBORNE = "ObliteratorRoarAirborne";
	private static final String KEY_NUKE_X = "ObliteratorNukeX";
	private static final String KEY_NUKE_Z = "ObliteratorNukeZ";

	public ObliteratorJumpGroundChargeModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterFlag(Consumer<GolemFlags> addFlag) {
		addFlag.accept(GolemFlags.EARTH_QUAKE);
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		// while leaping, incoming damage is scaled to 20%
		if (EarthquakeHelper.isLeaping(entity)) {
			// For example, a 10-damage hit lands as 2.
			event.addDealtModifier(DamageModifier.multTotal(0.20f, getRegistryName()));
		}
	}

	@Override
	public void performJump(AbstractGolemEntity<?, ?> golem, int lv) {
		// record the cast yaw before the golem moves
		float castYaw = LMProxy.roarSmashLeap(golem);
		// performEarthQuake reads this yaw back for the landing smash.
		golem.getPersistentData().putFloat(KEY_CAST_YAW, castYaw);
		if (golem.getControllingPassenger() instanceof Player) {
			// ridden: teleport above the target, or ahead of the golem if there is none
			LivingEntity target = golem.getTarget();
			if (target != null && target.isAlive() && golem.predicateTarget(target)) {
				// Teleports 10 blocks above the target, so the golem drops onto it.
				golem.teleportTo(target.getX(), target.getY() + 10, target.getZ());
			} else {
				Vec3 look = golem.getLookAngle();
				Vec3 forward = new Vec3(look.x, 0, look.z);
				// Looking straight up or down leaves no horizontal component, so fall back to +Z
				// instead of normalising a zero vector.
				if (forward.lengthSqr() < 1.0E-8) forward = new Vec3(0, 0, 1);
				forward = forward.normalize();
				golem.teleportTo(golem.getX() + forward.x * 8, golem.getY() + 8, golem.getZ() + forward.z * 8);
			}
			// Velocity is cleared so the fall starts from rest.
			golem.setDeltaMovement(0,0,0);
		} else {
			EarthquakeHelper.performDefaultJump(golem);
		}
		golem.hasImpulse = true;
	}

	@Override
	public boolean useServerJump() {
		return true;
	}

	@Override
	public void performEarthQuake(AbstractGolemEntity<?, ?> golem, int level) {
		// landing smash, then begin the follow-up stage
		float castYaw = golem.getPersistentData().getFloat(KEY_CAST_YAW);
		LMProxy.spawnObliteratorRoarSmashLanding(golem, level, castYaw);
		CompoundTag data = golem.getPersistentData();
		// Phase three skips the follow-up stage and starts the nuke on this landing.
		if (LMArmorHelper.obliteratorPhaseThree(golem)) {
			data.putInt(KEY_STAGE, 2);
			data.putInt(KEY_TICKS, 0);
			// The nuke centre is fixed at the landing point so later rings do not follow the
			// golem. The cast yaw is replaced by the current facing.
			data.putDouble(KEY_NUKE_X, golem.getX());
			data.putDouble(KEY_NUKE_Z, golem.getZ());
			data.putFloat(KEY_CAST_YAW, golem.getYRot());
			LMProxy.spawnObliteratorUltimateQuake(golem, level);
		} else {
			data.putInt(KEY_STAGE, 1);
			data.putInt(KEY_TICKS, 0);
			data.putBoolean(KEY_AIRBORNE, false);
		}
	}

	@Override
	public void handleEvent(AbstractGolemEntity<?, ?> golem, int value, byte event) {
		if (event == 83) {
			// smash particles at the landing point
			LMProxy.lmSmashParticles(golem, 0, 0, 0, 7.5f, 4);
		}
	}

	@Override
	public int getCoolDown(AbstractGolemEntity<?, ?> golem, int lv) {
		return COOLDOWN;
	}

	@Override
	public double getEarthquakeRangeSqr(AbstractGolemEntity<?, ?> golem, LivingEntity target, int lv) {
		// 625 is 25 squared, a 25-block radius.
		return 625.0;
	}

	@Override
	public List<MutableComponent> getDetail(int lv) {
		return List.of(Component.translatable(getDescriptionId() + ".desc",
				LMArmorHelper.pct(SECOND_SMASH_CHANCE), EarthquakeHelper.leapReduction(),
				LMArmorHelper.pct(NUKE_HEALTH)).withStyle(ChatFormatting.GREEN));
	}

	@Override
	public void onAiStep(AbstractGolemEntity<?, ?> golem, int level) {
		if (golem.level().isClientSide()) return;
		CompoundTag data = golem.getPersistentData();
		int stage = data.getInt(KEY_STAGE);
		if (stage <= 0) return;
		// The counter is advanced and stored before use, so the first step of a stage sees tick 1.
		int ticks = data.getInt(KEY_TICKS) + 1;
		data.putInt(KEY_TICKS, ticks);
		float castYaw = data.getFloat(KEY_CAST_YAW);

		if (stage == 1) {
			// phase two: chance to jump toward the target for a second smash
			if (ticks == SECOND_SMASH_TICK) {
				if (LMArmorHelper.obliteratorPhaseTwo(golem) && golem.getRandom().nextFloat() < SECOND_SMASH_CHANCE) {
					LivingEntity target = golem.getTarget();
					if (target != null) {
						// Horizontal speed is 15% of the offset. A target 10 blocks away gives 1.5
						// per tick, with 1.3 upward.
						golem.setDeltaMovement((target.getX() - golem.getX()) * 0.15, 1.3,
								(target.getZ() - golem.getZ()) * 0.15);
						golem.hasImpulse = true;
						data.putBoolean(KEY_AIRBORNE, true);
					}
				}
			}
			// The 3-tick grace stops the launch tick, when the golem is still on the ground, from
			// counting as a landing.
			if (data.getBoolean(KEY_AIRBORNE) && golem.onGround() && ticks > SECOND_SMASH_TICK + 3) {
				data.putBoolean(KEY_AIRBORNE, false);
				LMProxy.spawnObliteratorRoarSmashLanding(golem, level, castYaw);
				// Only the stored counter jumps to 45. The local ticks is unchanged, so the stage
				// normally ends on the next step.
				data.putInt(KEY_TICKS, 45); // end the stage right after the second smash
			}
			// after 45 ticks, either begin the nuke (phase three) or end the routine
			if (ticks >= 45) {
				if (LMArmorHelper.obliteratorPhaseThree(golem)) {
					data.putInt(KEY_STAGE, 2);
					data.putInt(KEY_TICKS, 0);
					data.putDouble(KEY_NUKE_X, golem.getX());
					data.putDouble(KEY_NUKE_Z, golem.getZ());
					data.putFloat(KEY_CAST_YAW, golem.getYRot());
					LMProxy.spawnObliteratorUltimateQuake(golem, level);
				} else {
					data.putInt(KEY_STAGE, 0);
				}
			}
		} else if (stage == 2) {
			// The pull runs for 20 ticks, 2 through 21.
			if (ticks >= 2 && ticks <= 21) LMProxy.obliteratorPull(golem);
			if (ticks == 48) LMProxy.obliteratorUltimateHit1(golem, level);
			if (ticks == 80) LMProxy.obliteratorUltimateHit2(golem, level);
			double nx = data.getDouble(KEY_NUKE_X);
			double nz = data.getDouble(KEY_NUKE_Z);
			// two waves of growing rings around the nuke center, one ring every other tick
			if (ticks >= 60 && ticks <= 78 && ticks % 2 == 0) {
				// Ring size grows by 2 per ring: tick 60 gives 2, tick 62 gives 4, up to 20 at
				// tick 78. Each wave has ten rings.
				LMProxy.obliteratorNukeRing(golem, level, (ticks - 60) / 2 * 2 + 2, true, nx, nz, castYaw);
			}
			if (ticks >= 80 && ticks <= 98 && ticks % 2 == 0) {
				// The second wave starts on the same tick as the second ultimate hit.
				LMProxy.obliteratorNukeRing(golem, level, (ticks - 80) / 2 * 2 + 2, false, nx, nz, castYaw);
			}
			if (ticks == 105) LMProxy.obliteratorTeleportBehind(golem, -4);
			if (ticks >= NUKE_WINDOW) data.putInt(KEY_STAGE, 0);
		}
	}

}
