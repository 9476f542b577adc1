/*
 * A golem modifier that turns the earthquake leap into an ancient remnant slam. While the golem is
 * leaping it takes a fifth of the damage, and with ancient legs its earthquake damage is raised by
 * half. On landing, performEarthQuake banks charge cooldown reduction, deals area damage that
 * launches victims, and spreads 22 to 29 shockwaves evenly around the golem. With ancient legs the
 * shockwaves track targets, sorted nearest first; without them plain shockwaves are spawned by
 * turning the golem to each angle in turn.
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
import dev.valvalia.modulargolems.util.GolemCombatHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.Vec3;

public class AncientRemnantLeapModifier extends GolemModifier implements EarthquakeHelper.Modifier {

	public static final int COOLDOWN = 200;
	public static final int MAX_RANGE = 25;

	public AncientRemnantLeapModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterFlag(Consumer<GolemFlags> addFlag) {
		// Gives the golem the EARTH_QUAKE flag, which the earthquake leap behaviour reads.
		addFlag.accept(GolemFlags.EARTH_QUAKE);
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		if (EarthquakeHelper.isLeaping(entity)) {
			event.addDealtModifier(DamageModifier.multTotal(0.2f, getRegistryName()));
		}
	}

	@Override
	public void onHurtTarget(AbstractGolemEntity<?, ?> entity, DamageData.Offence event, int level) {
		// Both checks must pass: ancient legs are worn and the damage source is an earthquake.
		if (!CataArmorHelper.ancientLegs(entity)) return;
		if (!GolemCataProxy.isEarthQuake(event.getSource())) return;
		event.addHurtModifier(DamageModifier.multTotal(1.5f, getRegistryName()));
	}

	@Override
	public double getEarthquakeRangeSqr(AbstractGolemEntity<?, ?> golem, LivingEntity target, int lv) {
		// 25 blocks
		return MAX_RANGE * MAX_RANGE;
	}

	@Override
	public void performEarthQuake(AbstractGolemEntity<?, ?> golem, int lv) {
		// Each slam banks 80 ticks that the charge modifier removes from its running cooldown on
		// its next AI step.
		AncientRemnantChargeModifier.addChargeReduction(golem);
		GolemCataProxy.remnantTailSlamSound(golem);
		GolemCataProxy.screenShake(golem, 30);
		// damage AOE
		float atk = (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE);
		float mult = CataArmorHelper.ancientLegsDamageMult(golem);
		// The search box reaches 5 blocks past the golem's bounds horizontally and 3 vertically.
		var aabb = golem.getBoundingBox().inflate(5, 3, 5);
		for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			// Half the charge formula: attack plus up to attack taken from 5% of max health, times
			// the legs multiplier. Example: attack 10, multiplier 1, max health 100 gives 10 + 5 =
			// 15.
			float dmg = (atk + Math.min(atk, e.getMaxHealth() * 0.05f)) * mult;
			GolemCombatHelper.meleeHit(golem, e, golem.damageSources().mobAttack(golem), dmg);
			EarthquakeHelper.launch(golem, e, 0.6F);
		}
		// spawn shockwaves in a ring: tracking ones with ancient legs, plain ones otherwise
		int count = 22 + golem.getRandom().nextInt(8);
		boolean tracking = CataArmorHelper.ancientLegs(golem);
		if (tracking) {
			var targets = collectShockwaveTargets(golem);
			int n = targets.size();
			// Ring spacing is 360/count degrees starting 90 degrees from the golem's yaw; with
			// count 24 each step is 15 degrees.
			for (int i = 0; i < count; i++) {
				float angle = golem.getYRot() + 90 + i * 360.0f / count;
				var dir = new Vec3(Math.cos(Math.toRadians(angle)), 0, Math.sin(Math.toRadians(angle)));
				// Shockwaves are matched to targets in distance order, so the nearest target gets
				// the first one; any shockwave beyond the number of targets gets null.
				var target = i < n ? targets.get(i) : null;
				GolemCataProxy.spawnEarthQuakeTracking(golem, dir, target);
			}
		} else {
			float yaw = golem.getYRot();
			float pitch = golem.getXRot();
			for (int i = 0; i < count; i++) {
				// spawnEarthQuake takes only the golem, so its yaw is set to each ring angle and
				// its pitch is levelled before every spawn.
				float angle = yaw + 90 + i * 360.0f / count;
				golem.setYRot(angle);
				golem.setXRot(0);
				GolemCataProxy.spawnEarthQuake(golem);
			}
			// Puts back the saved yaw and pitch, and snaps body and head yaw to match, so the ring
			// spin leaves no visible turn.
			golem.setYRot(yaw);
			golem.setXRot(pitch);
			golem.yBodyRot = yaw;
			golem.yHeadRot = yaw;
		}
	}

	private static List<LivingEntity> collectShockwaveTargets(AbstractGolemEntity<?, ?> golem) {
		// Searches 32 blocks around the golem's bounds, which is wider than MAX_RANGE.
		var list = golem.level().getEntities(EntityTypeTest.forClass(LivingEntity.class),
				golem.getBoundingBox().inflate(32),
				e -> GolemTargetUtil.canTarget(golem, e));
		list.sort(Comparator.comparingDouble(golem::distanceToSqr));
		// The golem's current target is used only when the search finds nobody, and only if it is
		// still alive and not removed.
		if (list.isEmpty()) {
			var main = golem.getTarget();
			if (main != null && main.isAlive() && !main.isRemoved()) {
				list.add(main);
			}
		}
		return list;
	}

	@Override
	public int getCoolDown(AbstractGolemEntity<?, ?> golem, int lv) {
		return CataArmorHelper.ancientFastSkill(golem) ? COOLDOWN / 2 : COOLDOWN;
	}

	@Override
	public List<MutableComponent> getDetail(int v) {
		return List.of(Component.translatable(getDescriptionId() + ".desc",
						EarthquakeHelper.leapReduction(), CataArmorHelper.healthPct(CataArmorHelper.HALF_HEALTH))
				.withStyle(ChatFormatting.GREEN));
	}

}
