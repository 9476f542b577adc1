/*
 * Modifier for golems carrying the earth-quake flag: the earthquake helper asks it for a 25-block
 * squared range and a 160-tick cooldown, then calls performEarthQuake. That method looks for a
 * sturdy floor up to 16 blocks under the golem and, if one is found, plays the anchor slam and
 * drops falling bursts there, with more bursts as health falls. Damage taken mid-leap is scaled
 * down.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.l2damagetracker.contents.attack.DamageModifier;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.common.GolemFlags;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Scylla earthquake modifier (Earth Quake flag). Each leap landing plays the anchor slam and
 * drops falling bursts on the floor below the golem, with a fixed 160-tick cooldown. Damage taken
 * while leaping is reduced.
 */
public class ScyllaAnchorSlamModifier extends GolemModifier implements EarthquakeHelper.Modifier {

	public ScyllaAnchorSlamModifier() {
		super(StatFilterType.MOVEMENT, 1);
	}

	@Override
	public void onRegisterFlag(Consumer<GolemFlags> addFlag) {
		addFlag.accept(GolemFlags.EARTH_QUAKE);
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		if (EarthquakeHelper.isLeaping(entity)) {
			// Scales the total by 0.2, so a 10-damage hit landing during a leap deals 2.
			event.addDealtModifier(DamageModifier.multTotal(0.2f, getRegistryName())); // resist damage while leaping
		}
	}

	@Override
	public double getEarthquakeRangeSqr(AbstractGolemEntity<?, ?> golem, LivingEntity target, int lv) {
		// Squared so callers can compare against squared distances without a square root; 625
		// means 25 blocks.
		return 25 * 25;
	}

	@Override
	public void performEarthQuake(AbstractGolemEntity<?, ?> golem, int lv) {
		// When no floor lies within 16 blocks below, the slam is skipped entirely: no effects and
		// no bursts.
		var ans = findFloor(golem.level(), golem.position(), 16);
		if (ans == null) return;
		GolemCataProxy.scyllaAnchorSlamFX(golem);
		// more bolts the lower the ratio drops
		var ratio = golem.getHealth() / golem.getMaxHealth();
		// The lower threshold is tested first, so the weakest golem gets 6 bursts, a mid-health
		// one 4, and a healthier one 2.
		var bolts = ratio <= CataArmorHelper.ONE_THIRD ? 6 : ratio <= CataArmorHelper.TWO_THIRDS ? 4 : 2;
		GolemCataProxy.scyllaFallingBurstAt(golem, ans.x, ans.y, ans.z, bolts);
	}

	@Override
	public int getCoolDown(AbstractGolemEntity<?, ?> golem, int lv) {
		return 160;
	}

	@Nullable
	private static Vec3 findFloor(Level level, Vec3 p, int diff) {
		return findFloor(level, p.x, p.y, p.z, p.y - diff);
	}

	@Nullable
	private static Vec3 findFloor(Level level, double x, double y, double z, double minY) {
		var pos = BlockPos.containing(x, y, z);
		var h = 0d;
		while (true) {
			var below = pos.below();
			var state = level.getBlockState(below);
			// A sturdy top face below ends the search; a partial block in the current cell raises
			// the hit point to its collision top, e.g. a bottom slab gives y + 0.5.
			if (state.isFaceSturdy(level, below, Direction.UP)) {
				if (!level.isEmptyBlock(pos)) {
					var shape = level.getBlockState(pos).getCollisionShape(level, pos);
					if (!shape.isEmpty()) {
						h = shape.max(Direction.Axis.Y);
					}
				}
				return new Vec3(x, pos.getY() + h, z);
			} else {
				pos = pos.below();
			}
			// Checked after each step down, so the search stops once it passes minY, which is the
			// start height minus diff.
			if (pos.getY() < minY) return null;
		}
	}

	@Override
	public List<MutableComponent> getDetail(int v) {
		// The tooltip takes its percentage from EarthquakeHelper.leapReduction().
		return List.of(Component.translatable(this.getDescriptionId() + ".desc", EarthquakeHelper.leapReduction())
				.withStyle(ChatFormatting.GREEN));
	}
}
