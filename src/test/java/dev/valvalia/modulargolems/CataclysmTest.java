/*
 * Drives each Cataclysm skill on a golem in a fresh Arena and checks what comes out. A golem is
 * built with named modifiers, and a zombie is placed some blocks away; the world is ticked, and
 * the tests check health, spawned entities, logged events and cooldown stamps. JUnit makes a new
 * test instance per method, so each test gets its own arena through the field a. Tests that need a
 * second setup build another Arena. Most expected damage follows one pattern: attack plus a bonus
 * that is capped at the attack and taken as a share of the target's max health.
 */
package dev.valvalia.modulargolems;

import static org.junit.jupiter.api.Assertions.*;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers.SandstormGroup;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.content.modifier.special.ICooldownSkill;

import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;

import org.junit.jupiter.api.Test;

/** The Cataclysm skills, each through its registered modifier and goal on a golem in the arena. */
class CataclysmTest {

	/**
	 * Rebuilt for every test method, so no spawns, logs or game time carry from one test into the
	 * next.
	 */
	final Arena a = new Arena();

	@Test
	void ancientRemnantChargeHitsWithTwiceAttackPlusCappedBonus() {
		// a.golem takes modifier names, each followed by its level; a.zombie's first argument is
		// the X where the zombie stands and its third is its health.
		var golem = a.golem("ancient_renant_charge", 1);
		var z = a.zombie(8, 0, 200);
		a.run(12);
		// 10 attack: 20 + min(20, 10% of 200) = 40.
		assertEquals(160, z.getHealth(), 1e-3);
		// The stamp is the skill's recorded use time; every skill here that fires as soon as the
		// run begins is expected to stamp 1001.
		assertEquals(1001, a.stamp(golem, "ancient_renant_charge"));
	}

	@Test
	void chargeWithoutTargetNeverStarts() {
		// Two charge skills and no zombie, so there is never a target to charge at.
		var golem = a.golem("ancient_renant_charge", 1, "harbinger_charge", 1);
		a.run(40);
		// Summing both stamps checks that neither charge recorded a use, and no goal start may be
		// logged at all.
		assertEquals(0, a.stamp(golem, "ancient_renant_charge") + a.stamp(golem, "harbinger_charge"));
		assertEquals(0, a.count("goal started"));
	}

	@Test
	void ancientRemnantLeapLandsWithShockwavesAndAreaDamage() {
		var golem = a.golem("ancient_renant_leap", 1);
		var z = a.zombie(8, 0, 200);
		// runUntil ticks at most the given count and reports whether the condition came true, so
		// this fails if the leap never lands.
		assertTrue(a.runUntil(60, () -> a.spawns("earthquake") > 0));
		// The landing must have spawned at least 22 earthquake entities in all.
		assertTrue(a.spawns("earthquake") >= 22);
		// atk + min(atk, 5% max health) = 10 + 10.
		assertEquals(180, z.getHealth(), 1e-3);
		// Once the leap is over, the golem must no longer be held by the earthquake helper.
		assertFalse(EarthquakeHelper.isBusy(golem));
	}

	@Test
	void sandstormSpawnsThreeStormsAPerLevelAndAssignsThem() {
		a.golem("sandstorm", 1);
		var z = a.zombie(8, 0, 200);
		// The cast falls within these 403 ticks; level 1 gives three storms, and level 2 below
		// gives six.
		a.run(401);
		a.run(2);
		var storms = a.spawned("sandstorm");
		assertEquals(3, storms.size());
		// At least one storm must have been handed the zombie as its target.
		assertTrue(storms.stream().anyMatch(e -> e.target == z));
	}

	@Test
	void sandstormGroupClearedTakesBackTheGolemsStormsInsteadOfSpawningMore() {
		// The final form casts every 200 ticks, within the storms' 300-tick life.
		var golem = a.golem("sandstorm", 1, "ancient_metal_helmet", "ancient_metal_chestplate");
		// 2000 health keeps the zombie alive through a second cast.
		a.zombie(8, 0, 2000);
		assertTrue(a.runUntil(410, () -> a.spawns("sandstorm") == 3));
		// Drops the golem's storm group while the three storms themselves stay alive.
		SandstormGroup.clear(golem);
		// The next cast comes while the three storms still live.
		a.run(200);
		// Both the spawn count and the live list stay at three: the next cast takes back the
		// storms that still live and adds none.
		assertEquals(3, a.spawns("sandstorm"));
		assertEquals(3, a.spawned("sandstorm").size());
	}

	@Test
	void steleVolleyIsASpiralAndALine() {
		a.golem("ancient_renant_stele", 1);
		a.zombie(8, 0, 200);
		a.run(203);
		// 8 times 16 is 128 for the spiral, plus 16 for the line, makes 144 steles.
		assertEquals(8 * 16 + 16, a.spawns("desert_stele"));
	}

	@Test
	void rocketPunchStunsAndHits() {
		a.golem("guardian_rocket", 1);
		var z = a.zombie(8, 0, 200);
		a.run(14);
		// The punch must leave the zombie stunned.
		assertTrue(z.hasEffect(GolemCataProxy.STUN));
		// 11 + min(11, 10).
		assertEquals(179, z.getHealth(), 1e-3);
	}

	@Test
	void teleportSlamNeedsTheFinalFormAndOpensAVortexAtTheTarget() {
		var golem = a.golem("guardian_teleport_slam", 1);
		a.zombie(8, 0, 200);
		// At full health the golem is not in its final form, so five ticks open no vortex.
		a.run(5);
		assertEquals(0, a.spawns("vortex"));
		// Dropping to 40 health switches the final form on, and the very next tick opens one
		// vortex.
		golem.setHealth(40);
		a.run(1);
		assertEquals(1, a.spawns("vortex"));
		// By then the golem has risen above Y 5.
		assertTrue(golem.getY() > 5);
		// A logged event naming cataclysm:mass_destruction must follow within 60 more ticks.
		assertTrue(a.runUntil(60, () -> a.count("cataclysm:mass_destruction") > 0));
	}

	@Test
	void voidRuneCastsFangsAndAVortexAfterItsWait() {
		a.golem("guardian_void_rune", 1);
		var z = a.zombie(8, 0, 200);
		a.run(201);
		// Nothing after 201 ticks; two more are enough for the cast.
		assertEquals(0, a.spawns("void_rune_fangs"));
		a.run(2);
		// A vortex at the target, and three fang rows at it: one straight, two turned 0.4 to each side.
		assertEquals(z.position(), a.spawned("vortex").get(0).position());
		// Keeps only the fangs aimed at the zombie, rounds each Z to a tenth and keeps the
		// distinct values, so each row contributes one value.
		var rows = a.spawned("void_rune_fangs").stream().filter(f -> f.target == z).map(f -> Math.round(f.getZ() * 10) / 10.0).distinct().sorted().toList();
		assertEquals(List.of(-0.4, 0.0, 0.4), rows);
	}

	@Test
	void guardianStompRaisesFangsUnderTheFarthestTargetOnTick20() {
		a.golem("guardian_stomp", 1);
		// The only zombie, at 12 blocks, is by default the farthest target.
		var far = a.zombie(12, 0, 200);
		a.run(22);
		var fangs = a.spawned("void_rune_fangs");
		// Exactly one fang row's worth is expected, a single fang, and it is aimed at that zombie.
		assertEquals(1, fangs.size());
		assertEquals(far, fangs.get(0).target);
	}

	@Test
	void guardianHugStampsItsCooldownAndHugsTheCurrentTargetOnItsHitTickEvenWhenItDiedFirst() {
		var golem = a.golem("guardian_hug", 1);
		a.zombie(6, 0, 200);
		var other = a.zombie(-6, 0, 200);
		// Waits up to 5 ticks for the logged start of this golem's hug goal.
		assertTrue(a.runUntil(5, () -> a.count("goal started " + golem + ": EnderGuardianHugGoal") > 0));
		long start = a.level.getGameTime();
		// The cooldown is written to persistent data when the goal starts, not when the hug lands.
		assertEquals(start, golem.getPersistentData().getLong("EnderGuardianHugTime"));
		// The target changes mid-goal; the hug must land on whoever is the target on the hit tick.
		golem.setTarget(other);
		assertTrue(a.runUntil(40, () -> a.count("hug ") > 0));
		// The goal's 22nd tick, its first in the tick it started.
		assertEquals(start + 21, a.level.getGameTime());
		// The hug event names the new target and this golem, exactly once.
		assertEquals(1, a.count("hug " + other + " by " + golem));
		var b = new Arena();
		b.golem("guardian_hug", 1);
		// A second arena with a 20-health zombie two blocks off, which dies before the hug's hit
		// tick.
		var weak = b.zombie(2, 0, 20);
		b.run(60);
		assertFalse(weak.isAlive());
		// Even so, the hug particle is emitted exactly once.
		assertEquals(1, b.count("particle cataclysm:guardian_hug"));
	}

	@Test
	void harbingerChargeHitsAndCutsDamageTaken() {
		var golem = a.golem("harbinger_charge", 1);
		var z = a.zombie(8, 0, 60);
		a.run(2);
		// A 10-point hit during the charge must leave the golem at 98, so the charge cuts the
		// damage it takes.
		golem.hurt(a.level.damageSources().mobAttack(z), 10);
		assertEquals(98, golem.getHealth(), 1e-3);
		a.run(10);
		// 11 + min(11, 5% of 60).
		assertEquals(46, z.getHealth(), 1e-3);
	}

	@Test
	void harbingerChargeLaunchesEachDashOnceAndADashAfterAWaitAloftGoesItsWholeWay() {
		// The shinguard gives three dashes, here 0.45 blocks a tick.
		var golem = a.golem("harbinger_charge", 1, "harbinger_shinguard");
		// A fixed base speed makes each dash's length predictable.
		golem.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1);
		a.zombie(8, 0, 1000);
		// The first dash must carry the golem to X 12 or beyond; the single prepare sound shows it
		// launched once.
		assertTrue(a.runUntil(60, () -> golem.getX() >= 12));
		assertEquals(1, a.count("sound cataclysm:harbinger_charge_prepare"));
		// Held aloft for 50 ticks after the first dash; it lands, waits the gap, and dashes again.
		for (int i = 0; i < 50; i++) {
			// Re-placing it at Y 3 every tick keeps it aloft, so it cannot land and start the next
			// dash.
			golem.teleportTo(golem.getX(), 3, golem.getZ());
			a.tick();
		}
		// 23 ticks cover the landing, the gap and a whole dash.
		a.run(23);
		// 16 steps back from 12.15: the 3.05 blocks to its target and 4 past it.
		assertEquals(4.95, golem.getX(), 1e-3);
		// Only the second dash adds a prepare sound, making two.
		assertEquals(2, a.count("sound cataclysm:harbinger_charge_prepare"));
	}

	@Test
	void deathBeamFiresAfterItsWindUp() {
		a.golem("harbinger_beam", 1);
		a.zombie(8, 0, 200);
		assertTrue(a.runUntil(430, () -> a.spawns("death_laser_beam") > 0));
		// The beam's lifespan must be 60 ticks.
		assertEquals(60, a.spawned("death_laser_beam").get(0).lifespan);
	}

	@Test
	void homingMissilesSpreadOverTheTargets() {
		a.golem("harbinger_missile", 1);
		var z1 = a.zombie(8, 0, 200);
		// A second zombie off to the side, at 10 and 5, so the three missiles can split between
		// the two targets.
		var z2 = a.zombie(10, 5, 200);
		a.run(112);
		var missiles = a.spawned("homing_missile");
		assertEquals(3, missiles.size());
		assertTrue(missiles.stream().anyMatch(m -> m.target == z2) && missiles.stream().anyMatch(m -> m.target == z1));
	}

	@Test
	void levelTwoFiresMoreMissilesShellsAndStormsAndShortensTheHug() {
		a.golem("harbinger_missile", 2);
		a.zombie(8, 0, 200);
		a.run(140);
		// Level 2 doubles the volley to six missiles.
		assertEquals(6, a.spawns("homing_missile"));
		var b = new Arena();
		b.golem("harbinger_howitzer", 2);
		b.zombie(8, 0, 200);
		b.run(210);
		// Level 2's howitzer fires seven shells in 210 ticks.
		assertEquals(7, b.spawns("wither_howitzer"));
		var c = new Arena();
		c.golem("sandstorm", 2);
		c.zombie(8, 0, 200);
		c.run(403);
		assertEquals(6, c.spawned("sandstorm").size());
		var d = new Arena();
		var golem = d.golem("guardian_hug", 2);
		d.zombie(6, 0, 200);
		d.run(40);
		// Finds the hug goal as the first goal that implements ICooldownSkill; orElseThrow fails
		// the test if there is none.
		var hug = golem.goalSelector.getAvailableGoals().stream().map(w -> w.getGoal()).filter(g -> g instanceof ICooldownSkill).findFirst().orElseThrow();
		long used = golem.getPersistentData().getLong("EnderGuardianHugTime");
		assertTrue(used > 1000);
		// Remaining equals use time plus 100 minus now, so the level 2 hug cools down for 100
		// ticks.
		assertEquals(used + 100 - d.level.getGameTime(), ((ICooldownSkill) hug).getRemainingCooldown(golem));
	}

	@Test
	void witherMissilesAndHowitzerFireOnTheirWait() {
		a.golem("harbinger_wither_missile", 1, "harbinger_howitzer", 1);
		a.zombie(8, 0, 200);
		a.run(200);
		// Neither skill has fired at 200 ticks.
		assertEquals(0, a.spawns("wither_missile") + a.spawns("wither_howitzer"));
		a.run(12);
		// By 212 ticks the wither missiles have fired as a volley of three.
		assertEquals(3, a.spawns("wither_missile"));
		// The howitzer waits out the 20 ticks every ranged skill leaves after it fires.
		assertEquals(0, a.spawns("wither_howitzer"));
		a.run(20);
		// Twenty ticks later the howitzer adds five shells.
		assertEquals(5, a.spawns("wither_howitzer"));
		// Each cast is a full volley of three.
		a.run(200);
		assertEquals(6, a.spawns("wither_missile"));
	}

	@Test
	void ignisChargeHitsAndStuns() {
		a.golem("ignis_charge", 1);
		var z = a.zombie(8, 0, 200);
		a.run(12);
		// 11 + 5% of 200.
		assertEquals(179, z.getHealth(), 1e-3);
		// The charge must also leave the zombie stunned.
		assertTrue(z.hasEffect(GolemCataProxy.STUN));
	}

	@Test
	void ignisCounterIsArmedByHits() {
		var golem = a.golem("ignis_counter", 1);
		var z = a.zombie(12, 0, 200);
		// Four 1-point hits, 11 ticks apart, are not enough to arm the counter.
		for (int i = 0; i < 4; i++) {
			golem.hurt(a.level.damageSources().mobAttack(z), 1);
			a.run(11);
		}
		assertEquals(0, a.spawns("ignis_strike"));
		golem.hurt(a.level.damageSources().mobAttack(z), 1);
		a.run(2);
		// The fifth hit arms it, and the strike spawns within two ticks.
		assertEquals(1, a.spawns("ignis_strike"));
	}

	@Test
	void maledictusChargeHits() {
		var golem = a.golem("maledictus_charge", 1);
		var z = a.zombie(8, 0, 200);
		// The zombie's first damage ends the wait, so the check reads that first hit only.
		assertTrue(a.runUntil(40, () -> z.getHealth() < 200));
		// 11 + min(11, 10).
		assertEquals(179, z.getHealth(), 1e-3);
		// Stamped at 1001, like the other charges that start at once.
		assertEquals(1001, a.stamp(golem, "maledictus_charge"));
	}

	@Test
	void ghostArrowsFlyAtTheTarget() {
		var golem = a.golem("maledictus_arrow", 1);
		var z = a.zombie(8, 0, 200);
		// The golem's box grown by 32 blocks is the search area; four arrows must exist together
		// within 205 ticks.
		var box = golem.getBoundingBox().inflate(32);
		assertTrue(a.runUntil(205, () -> a.level.getEntitiesOfClass(AbstractArrow.class, box).size() == 4));
		var arrows = a.level.getEntitiesOfClass(AbstractArrow.class, box);
		// Each flies from the golem toward the target at 1.5 a tick, a little spread and lifted.
		for (var arrow : arrows) {
			var toTarget = z.getEyePosition().subtract(arrow.position()).normalize();
			// A dot product above 0.95 between unit vectors keeps each arrow within about 18
			// degrees of the line to the zombie's eyes.
			assertTrue(arrow.getDeltaMovement().normalize().dot(toTarget) > 0.95);
			// The 0.3 tolerance allows speeds from 1.2 to 1.8.
			assertEquals(1.5, arrow.getDeltaMovement().length(), 0.3);
			assertEquals(golem, arrow.getOwner());
			// CREATIVE_ONLY lets only creative players pick the arrows up.
			assertEquals(AbstractArrow.Pickup.CREATIVE_ONLY, arrow.pickup);
		}
	}

	@Test
	void scyllaSpinChargeHits() {
		var golem = a.golem("scylla_spin_charge", 1);
		var z = a.zombie(8, 0, 200);
		assertTrue(a.runUntil(40, () -> z.getHealth() < 200));
		// atk + min(atk, 5% max health).
		assertEquals(180, z.getHealth(), 1e-3);
		assertEquals(1001, a.stamp(golem, "scylla_spin_charge"));
	}

	@Test
	void lightningStormGathersACloudOverTheGolemThatRainsSpearsOnTheTarget() {
		var golem = a.golem("scylla_lightning_storm", 1);
		golem.setHealth(60);
		var z = a.zombie(8, 0, 300);
		assertTrue(a.runUntil(210, () -> a.spawns("thunder_cloud_storm") > 0));
		var cloud = a.spawned("thunder_cloud_storm").get(0);
		// The cloud sits over the golem's X, at 2.8 times the golem's height.
		assertEquals(golem.getX(), cloud.getX(), 0.1);
		assertEquals(golem.getBbHeight() * 2.8, cloud.getY(), 1e-3);
		assertTrue(a.runUntil(80, () -> a.spawns("thunder_cloud_spear") > 0));
		// The first spear is aimed at the zombie.
		assertEquals(z, a.spawned("thunder_cloud_spear").get(0).target);
	}

	@Test
	void lineLightningOnlyInTheStormFinalFormLeadsAMovingTarget() {
		var golem = a.golem("scylla_line_lightning", 1);
		var z = a.zombie(8, 0, 200);
		a.run(120);
		// Without the storm chestplate there is no final form, so 120 ticks bring no line
		// lightning.
		assertEquals(0, a.spawns("line_lightning"));
		// Equipping the storm chestplate mid-fight switches the final form on.
		golem.setItemSlot(EquipmentSlot.CHEST, new net.minecraft.world.item.ItemStack(
				dev.valvalia.modulargolems.compat.materials.cataclysm.CataCompatRegistry.STORM_CHESTPLATE.get()));
		assertTrue(a.runUntil(110, () -> a.spawns("line_lightning") == 1));
		// The target steps 2.8 blocks on X before the second row, 28 ticks later: 0.1 a tick, led by 13 ticks.
		z.setPos(z.getX() + 2.8, 0, 0);
		assertTrue(a.runUntil(30, () -> a.spawns("line_lightning") == 2));
		var rows = a.spawned("line_lightning");
		// 0.1 times 13 is 1.3, so the last row lands 1.3 ahead of the zombie's new X.
		assertEquals(z.getX() + 1.3, rows.get(rows.size() - 1).getX(), 1e-6);
	}

	@Test
	void waterBoltShootsOneAstrapeOrThreeInTheStormFinalForm() {
		a.golem("scylla_water_bolt", 1);
		var z = a.zombie(12, 0, 900);
		a.run(210);
		assertEquals(1, a.spawns("astrape"));
		var b = new Arena();
		// This time the chestplate comes through the golem's item arguments.
		b.golem("scylla_water_bolt", 1, "storm_chestplate");
		var z2 = b.zombie(12, 0, 900);
		b.run(210);
		assertEquals(3, b.spawns("astrape"));
		assertTrue(b.spawned("astrape").stream().allMatch(e -> e.target == z2));
		// The single plain astrape is aimed at the zombie too.
		assertEquals(z, a.spawned("astrape").get(0).target);
	}

	@Test
	void waveParryIsArmedByAHit() {
		var golem = a.golem("scylla_wave", 1);
		var z = a.zombie(12, 0, 200);
		a.run(5);
		assertEquals(0, a.spawns("wave"));
		// hurt returns false: the parry takes the hit without harm and arms the wave.
		assertFalse(golem.hurt(a.level.damageSources().mobAttack(z), 2));
		a.run(39);
		// No wave yet, 39 ticks after the hit.
		assertEquals(0, a.spawns("wave"));
		// The goal starts on the golem's next AI tick that starts goals, every other tick.
		a.run(3);
		assertEquals(1, a.spawns("wave"));
	}

	@Test
	void anchorSlamDropsMoreBoltsAtLowerHealth() {
		var golem = a.golem("scylla_anchor_slam", 1);
		a.zombie(8, 0, 200);
		assertTrue(a.runUntil(60, () -> a.spawns("falling_burst") > 0));
		// With the golem unhurt, the burst carries two bolts.
		assertEquals(2, a.spawned("falling_burst").get(0).values.get("bolts"));
		assertEquals(1001, a.stamp(golem, "scylla_anchor_slam"));
	}
}
