/*
 * Gives the golem a chance to dodge attacks by entities in phase three. onAttacked rolls the
 * dodge, stamps the game time into persistent data and teleports the golem through LMProxy.
 * getRemainingCooldown reads the same stamp to report the ticks left.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.obliterator;

import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.content.modifier.special.ICooldownSkill;

import java.util.List;

import net.miauczel.legendary_monsters.sound.ModSounds;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Arm block: only available in phase three. When attacked by an entity, the golem has a 35%
 * chance to block the hit, then teleports behind. Has a cooldown between blocks.
 */
public class ObliteratorArmBlockModifier extends GolemModifier implements ICooldownSkill {

	public static final int COOLDOWN = 200; // 10s
	public static final float PHASE_THREE = 0.30f;
	public static final float BLOCK_CHANCE = 0.35f;
	/**
	 * Persistent-data key holding the game time of the last block, written by onAttacked and read
	 * by both methods.
	 */
	private static final String KEY = "ObliteratorArmBlock";

	public ObliteratorArmBlockModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public boolean onAttacked(AbstractGolemEntity<?, ?> entity, DamageData.Attack event, int level) {
		// Client-side calls return early, so the roll, the timestamp and the teleport happen on
		// the server.
		if (entity.level().isClientSide()) return false;
		if (EarthquakeHelper.isBusy(entity)) return false; // never block/teleport mid-animation
		if (!LMArmorHelper.obliteratorPhaseThree(entity)) return false;
		// Hits with no entity behind them cannot be blocked.
		if (event.getSource().getEntity() == null) return false;
		long time = entity.level().getGameTime();
		long last = entity.getPersistentData().getLong(KEY);
		// On cooldown while the stamp lies in (time - 200, time]. With last 1000, time 1150
		// refuses the dodge and time 1200 allows it again.
		if (last > time - COOLDOWN && last <= time) return false;
		// nextFloat falls in [0, 1), so roughly 35% of rolls pass.
		if (entity.getRandom().nextFloat() > BLOCK_CHANCE) return false;
		// Stamped before teleporting, so the cooldown counts from this block.
		entity.getPersistentData().putLong(KEY, time);
		entity.playSound(ModSounds.BLOCK.get(), 1.0f, 0.9f);
		LMProxy.obliteratorTeleportBehind(entity, -4);
		return true;
	}

	@Override
	public int getRemainingCooldown(AbstractGolemEntity<?, ?> golem) {
		long time = golem.level().getGameTime();
		long last = golem.getPersistentData().getLong(KEY);
		// Ticks left, clamped at zero: last 1000 at time 1150 gives 50.
		return (int) Math.max(0, last + COOLDOWN - time);
	}

	@Override
	public List<MutableComponent> getDetail(int lv) {
		return List.of(
				Component.translatable(getDescriptionId() + ".desc", LMArmorHelper.pct(BLOCK_CHANCE)).withStyle(ChatFormatting.GREEN),
				LMArmorHelper.phaseThreeGate().withStyle(ChatFormatting.GREEN));
	}

}
