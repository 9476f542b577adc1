/*
 * Gives golems a timed block. A qualifying hit opens a window stored as an absolute game tick in
 * the golem's persistent NBT, onDamaged caps damage while that window is open, and onAiStep closes
 * the window, starts the cooldown and fires the wave. The handlers share three NBT keys and return
 * early on the client. A missing key reads as 0, which means no window and no cooldown.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.cloud;

import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.l2damagetracker.contents.attack.DamageModifier;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.ICooldownSkill;
import dev.valvalia.modulargolems.util.SkillSound;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;

/**
 * 云质被动：装备云质胸甲时，受到实体来源的攻击后开启 BLOCK_DURATION(2s) 窗口；
 * 未装备云质胸甲时，窗口内伤害被 DAMAGE_CAP(4) 封顶；
 * 窗口结束后进入 PARRY_COOLDOWN 冷却，若装备云质胸甲则释放地面冲击波与震地音效。
 */
public class CloudBlockModifier extends GolemModifier implements ICooldownSkill {

	/**
	 * Both durations are counted in game ticks.
	 */
	public static final int BLOCK_DURATION = 40; // 2s
	public static final int PARRY_COOLDOWN = 160; // 8s
	public static final float DAMAGE_CAP = 4F;

	// 粒子/声音冷却 0.5s
	private static final int FX_COOLDOWN = 10;

	/**
	 * Each key holds an absolute game time, not a countdown; a KEY_BLOCK_UNTIL of 0 means no
	 * window is open.
	 */
	private static final String KEY_BLOCK_UNTIL = "CloudBlockUntil";
	private static final String KEY_COOLDOWN = "CloudBlockCd";
	private static final String KEY_FX_LAST = "CloudBlockFx";

	public CloudBlockModifier(StatFilterType filter, int maxStack) {
		super(filter, maxStack);
	}

	@Override
	public boolean onAttacked(AbstractGolemEntity<?, ?> entity, DamageData.Attack event, int modLevel) {
		if (entity.level().isClientSide()) return false;
		if (!LMArmorHelper.cloudChest(entity)) return false;
		CompoundTag data = entity.getPersistentData();
		long time = entity.level().getGameTime();
		DamageSource src = event.getSource();
		if (src.getEntity() == null) return false; // 仅实体来源的攻击
		if (src.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false; // 旁路类伤害不触发
		if (time < data.getLong(KEY_COOLDOWN)) return false;
		// 只在窗口未活动时才开启新窗口
		if (data.getLong(KEY_BLOCK_UNTIL) <= time) {
			// A hit during an open window leaves its end unchanged: a window opened at tick 1000
			// closes at 1040, however many more hits land.
			data.putLong(KEY_BLOCK_UNTIL, time + BLOCK_DURATION);
		}
		// 受击粒子与声音节流
		if (time - data.getLong(KEY_FX_LAST) >= FX_COOLDOWN) {
			// Effects play at most once per 10 ticks. With no stored tick, the difference is the
			// full game time, so the first hit plays them.
			data.putLong(KEY_FX_LAST, time);
			LMProxy.cloudBlockFx(entity);
		}
		// Returns true for any qualifying hit, whether or not it opened the window.
		return true;
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int modLevel) {
		if (entity.level().isClientSide()) return;
		// onAttacked opens a window only while the cloud chestplate is worn, so this cap applies
		// only if that chestplate is gone while an earlier window is still running.
		if (LMArmorHelper.cloudChest(entity)) return; // 装备云质胸甲时不封顶
		CompoundTag data = entity.getPersistentData();
		long time = entity.level().getGameTime();
		if (data.getLong(KEY_BLOCK_UNTIL) <= time) return;
		// Scales the total by cap/original: a 10-damage hit gets 4/10 = 0.4, leaving 4. Hits of 4
		// or less are left unchanged.
		if (event.getDamageOriginal() > DAMAGE_CAP) {
			event.addDealtModifier(
					DamageModifier.multTotal(DAMAGE_CAP / event.getDamageOriginal(), getRegistryName()));
		}
	}

	@Override
	public void onAiStep(AbstractGolemEntity<?, ?> golem, int level) {
		if (golem.level().isClientSide()) return;
		CompoundTag data = golem.getPersistentData();
		long until = data.getLong(KEY_BLOCK_UNTIL);
		if (until <= 0L) return;
		long time = golem.level().getGameTime();
		if (time < until) return;
		// 窗口结束：进入冷却（无论中途有没有命中）
		data.putLong(KEY_BLOCK_UNTIL, 0L);
		// The cooldown starts when the window closes: a window closing at tick 1040 blocks new
		// windows until tick 1200.
		data.putLong(KEY_COOLDOWN, time + PARRY_COOLDOWN);
		// 装备云质胸甲：震地音效 + 地面冲击波
		if (LMArmorHelper.cloudChest(golem)) {
			SkillSound.playQuakeOnly(golem, SoundEvents.DRAGON_FIREBALL_EXPLODE, 3F, 1F);
			LMProxy.spawnCloudGolemWaves(golem, 12, 30F,
					LMProxy.bossDamage(golem, level, 7F), 45F, -1.0, golem.getX(), golem.getZ(), 0F);
		}
	}

	@Override
	public int getRemainingCooldown(AbstractGolemEntity<?, ?> golem) {
		// Clamped at 0 once the cooldown has passed; at tick 1100 with a cooldown ending at 1200
		// it returns 100.
		return (int) Math.max(0, golem.getPersistentData().getLong(KEY_COOLDOWN) - golem.level().getGameTime());
	}

	@Override
	public String getCooldownNameKey() {
		return getDescriptionId();
	}

	@Override
	public List<MutableComponent> getDetail(int level) {
		// Integer division turns 40 ticks into "2", and the cast prints the cap as "4".
		return List.of(
				Component.translatable(getDescriptionId() + ".desc",
								Component.literal("" + BLOCK_DURATION / 20).withStyle(ChatFormatting.AQUA),
								Component.literal("" + (int) DAMAGE_CAP).withStyle(ChatFormatting.AQUA))
						.withStyle(ChatFormatting.GREEN)
		);
	}
}
