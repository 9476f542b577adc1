package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.l2damagetracker.contents.attack.DamageModifier;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.common.GolemFlags;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.util.GolemCombatHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Earthquake leap ability: damage reduction while leaping, then a tail slam and a ring of
 * earthquakes on landing.
 */
public class AncientRemnantLeapModifier extends GolemModifier implements EarthquakeHelper.Modifier {

	public AncientRemnantLeapModifier() {
		super(StatFilterType.MOVEMENT, 1);
	}

	@Override
	public void onRegisterFlag(Consumer<GolemFlags> addFlag) {
		// Tags the golem with EARTH_QUAKE.
		addFlag.accept(GolemFlags.EARTH_QUAKE);
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		// multTotal(0.2) keeps 20% of incoming damage while EarthquakeHelper reports a leap.
		if (EarthquakeHelper.isLeaping(entity)) {
			//take only 20% damage while leaping
			event.addDealtModifier(DamageModifier.multTotal(0.2f, getRegistryName()));
		}
	}

	@Override
	public int getCoolDown(AbstractGolemEntity<?, ?> golem, int lv) {
		return 160;
	}

	@Override
	public double getEarthquakeRangeSqr(AbstractGolemEntity<?, ?> golem, LivingEntity target, int lv) {
		// Squared range: 625 is 25 blocks.
		return 625;
	}


	@Override
	public void performEarthQuake(AbstractGolemEntity<?, ?> golem, int lv) {
		Level level = golem.level();
		//tail slam effects
		GolemCataProxy.remnantTailSlamSound(golem);
		GolemCataProxy.screenShake(golem, 30);
		float atk = (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE);
		// The slam reaches 5 blocks out horizontally and 3 blocks up and down.
		AABB aabb = golem.getBoundingBox().inflate(5, 3, 5);
		List<LivingEntity> list = new ArrayList<>();
		// Hit, knock back, and remember every entity the tail-slam landed on
		for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, entity)) continue;
			// Attack plus up to 5% of max health, capped at attack. With atk 10, a 100-health mob
			// takes 10 + 5 = 15.
			float dmg = atk + Math.min(atk, entity.getMaxHealth() * 0.05f);
			GolemCombatHelper.meleeHit(golem, entity, golem.damageSources().mobAttack(golem), dmg);
			//knocked into the air on tail-slam
			EarthquakeHelper.launch(golem, entity, 0.6f);
			list.add(entity);
		}
		//ring of earthquakes around the golem
		int count = 22 + golem.getRandom().nextInt(8);
		float baseYaw = golem.getYRot();
		float savedPitch = golem.getXRot();
		for (int i = 0; i < count; i++) {
			// Starts 90 degrees off the current yaw; with 24 earthquakes each step is 15 degrees.
			float angle = baseYaw + 90 + i * 360f / count;
			//face each direction of the ring, level, before spawning
			golem.setYRot(angle);
			golem.setXRot(0);
			GolemCataProxy.spawnEarthQuake(golem);
		}
		// Restores yaw and pitch after the ring loop. Body and head yaw are set to the saved yaw
		// so the golem does not keep facing the last ring angle.
		golem.setYRot(baseYaw);
		golem.setXRot(savedPitch);
		golem.yBodyRot = baseYaw;
		golem.yHeadRot = baseYaw;
	}

	@Override
	public List<MutableComponent> getDetail(int level) {
		return List.of(Component.translatable(getDescriptionId() + ".desc", EarthquakeHelper.leapReduction()).withStyle(ChatFormatting.GREEN));
	}

}
