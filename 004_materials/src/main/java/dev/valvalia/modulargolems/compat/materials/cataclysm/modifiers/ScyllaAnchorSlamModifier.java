package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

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
	public void onHurt(AbstractGolemEntity<?, ?> entity, LivingHurtEvent event, int level) {
		if (EarthquakeHelper.isLeaping(entity)) {
			// Only 20% of the damage gets through, e.g. 10 becomes 2.
			event.setAmount(event.getAmount() * 0.2f); // resist damage while leaping
		}
	}

	@Override
	public double getEarthquakeRangeSqr(AbstractGolemEntity<?, ?> golem, LivingEntity target, int lv) {
		// Squared value, so the range is 25 blocks.
		return 25 * 25;
	}

	@Override
	public void performEarthQuake(AbstractGolemEntity<?, ?> golem, int lv) {
		// Looks at most 16 blocks below the golem; with no floor found, the slam and its effects
		// are skipped entirely.
		var ans = findFloor(golem.m_9236_(), golem.m_20182_(), 16);
		if (ans == null) return;
		GolemCataProxy.scyllaAnchorSlamFX(golem);
		// more bolts the lower the ratio drops
		var ratio = golem.getGuardedDataImpl() / golem.m_21233_();
		// E.g. ratio 0.9 gives 2 bolts, 0.5 gives 4, 0.3 gives 6; each boundary value takes the
		// larger count.
		var bolts = ratio <= 1F / 3F ? 6 : ratio <= 2F / 3F ? 4 : 2;
		GolemCataProxy.scyllaFallingBurstAt(golem, ans.f_82479_, ans.f_82480_, ans.f_82481_, bolts);
	}

	@Override
	public int getCoolDown(AbstractGolemEntity<?, ?> golem, int lv) {
		return 160;
	}

	@Nullable
	private static Vec3 findFloor(Level level, Vec3 p, int diff) {
		var x = p.f_82479_;
		var y = p.f_82480_;
		var z = p.f_82481_;
		return findFloor(level, x, y, z, y - diff);
	}

	@Nullable
	private static Vec3 findFloor(Level level, double x, double y, double z, double minY) {
		var pos = BlockPos.m_274561_(x, y, z);
		var h = 0d;
		while (true) {
			var below = pos.m_7495_();
			var state = level.m_8055_(below);
			var top = state.m_60783_(level, below, Direction.UP);
			if (top) {
				if (!level.m_46859_(pos)) {
					var state1 = level.m_8055_(pos);
					var shape = state1.m_60812_(level, pos);
					if (!shape.m_83281_()) {
						h = shape.m_83297_(Direction.Axis.Y);
					}
				}
				return new Vec3(x, pos.m_123342_() + h, z);
			} else {
				pos = pos.m_7495_();
			}
			// The bound is only checked after a step down, so the start position is always tested.
			if (pos.m_123342_() < minY) return null;
		}
	}

	@Override
	public List<MutableComponent> getDetail(int v) {
		return List.of(Component.m_237110_(this.getDescriptionId() + ".desc", EarthquakeHelper.leapReduction())
				.m_130940_(ChatFormatting.GREEN));
	}
}
