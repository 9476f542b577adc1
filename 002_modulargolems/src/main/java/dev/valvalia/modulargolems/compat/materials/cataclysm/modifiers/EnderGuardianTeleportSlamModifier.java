package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.cataclysm_mux.MWCataProxy;
import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.l2damagetracker.contents.attack.DamageModifier;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.common.GolemFlags;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class EnderGuardianTeleportSlamModifier extends GolemModifier implements EarthquakeHelper.Modifier {

	public EnderGuardianTeleportSlamModifier() {
		super(StatFilterType.MOVEMENT, 1);
	}

	@Override
	public void onRegisterFlag(Consumer<GolemFlags> addFlag) {
		// The EARTH_QUAKE flag routes this golem's leaps through EarthquakeHelper, which calls the
		// hooks below.
		addFlag.accept(GolemFlags.EARTH_QUAKE);
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		// While leaping, damage taken is multiplied by 0.2.
		if (EarthquakeHelper.isLeaping(entity)) {
			event.addDealtModifier(DamageModifier.multTotal(0.2f, getRegistryName()));
		}
	}

	@Override
	public double getEarthquakeRangeSqr(AbstractGolemEntity<?, ?> golem, LivingEntity target, int lv) {
		// A 25-block reach, squared to 625 for comparison with squared distances.
		return 25 * 25.0;
	}

	@Override
	public boolean useServerJump() {
		return true;
	}

	@Override
	public void performJump(AbstractGolemEntity<?, ?> golem, int lv) {
		LivingEntity target = golem.getTarget();
		// Player riders skip the auto-teleport. Unridden golems, and those ridden by non-players,
		// with a live target land here.
		if (target != null && target.isAlive() && !(golem.getControllingPassenger() instanceof Player)) {
			// The vortex spawns only on the server. The teleport itself runs on both sides.
			if (!golem.level().isClientSide())
				MWCataProxy.spawnVortex(golem, target.position());
			// Appears 10 blocks above the target. Clearing velocity makes the slam start from a
			// standstill.
			golem.teleportTo(target.getX(), target.getY() + 10, target.getZ());
			golem.setDeltaMovement(0, 0, 0);
			golem.playSound(SoundEvents.SHULKER_TELEPORT, 1.0F, 1.0F);
		} else {
			// An unridden golem with no live target just gets an upward push of 1.3 instead of a
			// teleport.
			if (golem.getControllingPassenger() == null) {
				golem.addDeltaMovement(new Vec3(0, 1.3, 0));
				return;
			}
			// A ridden golem teleports to its target only if predicateTarget accepts it. Otherwise
			// it hops forward.
			if (target != null && target.isAlive() && golem.predicateTarget(target)) {
				if (!golem.level().isClientSide())
					MWCataProxy.spawnVortex(golem, target.position());
				golem.teleportTo(target.getX(), target.getY() + 10, target.getZ());
			} else {
				Vec3 look = golem.getLookAngle();
				Vec3 flat = new Vec3(look.x, 0, look.z);
				// Looking straight up or down leaves no horizontal part, so +Z is used and the
				// 8-block hop still has a direction.
				if (flat.lengthSqr() < 1.0E-8) flat = new Vec3(0, 0, 1);
				flat = flat.normalize();
				golem.teleportTo(golem.getX() + flat.x * 8, golem.getY() + 8, golem.getZ() + flat.z * 8);
			}
			golem.setDeltaMovement(0, 0, 0);
			golem.playSound(SoundEvents.SHULKER_TELEPORT, 1.0F, 1.0F);
		}
	}

	@Override
	public void performEarthQuake(AbstractGolemEntity<?, ?> golem, int lv) {
		GolemCataProxy.massDestruction(golem);
		GolemCataProxy.guardianSlamLanding(golem);
	}

	@Override
	public int getCoolDown(AbstractGolemEntity<?, ?> golem, int lv) {
		return 160;
	}

	@Override
	public List<MutableComponent> getDetail(int level) {
		return List.of(
				Component.translatable(this.getDescriptionId() + ".desc", EarthquakeHelper.leapReduction())
						.withStyle(ChatFormatting.GREEN));
	}

}
