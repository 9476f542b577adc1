package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.cataclysm_mux.MWCataProxy;
import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.l2damagetracker.contents.attack.DamageModifier;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.common.GolemFlags;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.init.data.MGLangData;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Earthquake leap done as a teleport above the target, landing with a mass destruction and a
 * guardian slam. Incoming damage is multiplied by 0.2 while leaping. Only usable in the guardian's
 * final form. */
public class EnderGuardianTeleportSlamModifier extends GolemModifier implements EarthquakeHelper.Modifier {

	public EnderGuardianTeleportSlamModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterFlag(Consumer<GolemFlags> addFlag) {
		addFlag.accept(GolemFlags.EARTH_QUAKE);
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		// Incoming damage is multiplied by 0.2 while leaping, so 50 becomes 10.
		if (EarthquakeHelper.isLeaping(entity))
			event.addDealtModifier(DamageModifier.multTotal(0.2f, getRegistryName()));
	}

	@Override
	public double getEarthquakeRangeSqr(AbstractGolemEntity<?, ?> golem, LivingEntity target, int lv) {
		// A squared distance: a 25-block radius.
		return 25 * 25;
	}

	@Override
	public boolean useServerJump() {
		return true;
	}

	@Override
	public void performJump(AbstractGolemEntity<?, ?> golem, int lv) {
		var tgt = golem.getTarget();
		// A non-player rider also takes this branch; this target is not checked with
		// predicateTarget.
		if (tgt != null && tgt.isAlive() && !(golem.getControllingPassenger() instanceof Player)) {
			// not ridden by a player: vortex at the target and teleport above it
			if (!golem.level().isClientSide()) MWCataProxy.spawnVortex(golem, tgt.position());
			// 10 blocks above the target, with velocity cleared so the fall starts from rest.
			golem.teleportTo(tgt.getX(), tgt.getY() + 10, tgt.getZ());
			golem.setDeltaMovement(0, 0, 0);
			golem.playSound(SoundEvents.SHULKER_TELEPORT, 1, 1);
			return;
		}
		if (golem.getControllingPassenger() == null) {
			// no rider and no target: plain upward leap
			golem.addDeltaMovement(new Vec3(0, 1.3, 0));
			return;
		}
		// A live target reaching here means a player is riding, so the target must also pass
		// predicateTarget.
		if (tgt != null && tgt.isAlive() && golem.predicateTarget(tgt)) {
			// ridden with a valid target: vortex at the target, teleport above it
			if (!golem.level().isClientSide()) MWCataProxy.spawnVortex(golem, tgt.position());
			golem.teleportTo(tgt.getX(), tgt.getY() + 10, tgt.getZ());
		} else {
			// ridden without a target: blink 8 blocks forward and up along the horizontal look
			// direction; looking straight up or down falls back to +Z
			var look = golem.getLookAngle();
			var horiz = new Vec3(look.x, 0, look.z);
			if (horiz.lengthSqr() < 1e-8) horiz = new Vec3(0, 0, 1);
			// Example: look (0.3, 0.9, 0.4) gives horizontal (0.6, 0, 0.8), so the golem moves 4.8
			// in x, 8 up and 6.4 in z.
			horiz = horiz.normalize();
			golem.teleportTo(golem.getX() + horiz.x * 8, golem.getY() + 8, golem.getZ() + horiz.z * 8);
		}
		// Cleared after either teleport so no earlier momentum carries into the fall.
		golem.setDeltaMovement(0, 0, 0);
		golem.playSound(SoundEvents.SHULKER_TELEPORT, 1, 1);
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
	public List<MutableComponent> getDetail(int v) {
		return List.of(
				Component.translatable(getDescriptionId() + ".desc", EarthquakeHelper.leapReduction(), CataArmorHelper.healthPct(CataArmorHelper.HALF_HEALTH)).withStyle(ChatFormatting.GREEN),
				MGLangData.SKILL_HEALTH_GATE.get(CataArmorHelper.healthPct(CataArmorHelper.HALF_HEALTH)).withStyle(ChatFormatting.GREEN));
	}


	@Override
	public boolean canUse(AbstractGolemEntity<?, ?> golem) {
		// The leap is offered only in the guardian final form.
		return CataArmorHelper.guardianFinalForm(golem);
	}

}
