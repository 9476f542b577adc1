/*
 * Checks skills from several other compat mods by running their modifiers on golems in a fresh
 * Arena. The tests read logged goals, sounds, spawns and damage, or read health and effects, after
 * a set number of ticks. Some tests change the world between runs, such as rain or an added
 * effect, to show a gate or a cooldown change.
 */
package dev.valvalia.modulargolems;

import static org.junit.jupiter.api.Assertions.*;

import dev.valvalia.modulargolems.compat.materials.create.CreateCompatRegistry;

import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.Test;

/** The riptide, big rig, atomic breath, candy dash, guardian and hell skills through their modifiers. */
class OtherCompatTest {

	final Arena a = new Arena();

	@Test
	void riptideChargesOnlyInRainAndCutsDamageTaken() {
		var golem = a.golem("poseidon_riptide", 1);
		var z = a.zombie(8, 0, 300);
		// Without rain, three ticks start no riptide goal.
		a.run(3);
		assertEquals(0, a.count("PoseidonRiptideChargeGoal"));
		a.level.setRaining(true);
		// Goals start on every other tick.
		a.run(2);
		assertEquals(1, a.count("goal started modulargolems:metal_golem#" + golem.getId() + ": PoseidonRiptideChargeGoal"));
		golem.hurt(a.level.damageSources().mobAttack(z), 10);
		// Under the riptide goal, a hit of 10 costs only 2 health.
		assertEquals(98, golem.getHealth(), 1e-3);
	}

	@Test
	void bigRigHitsWithAttackTimesSizeTimesSpeedAndShortensItsCooldownWithAnEffect() {
		var golem = a.golem("big_rig", 1);
		var z = a.zombie(8, 0, 300);
		assertTrue(a.runUntil(12, () -> z.getHealth() < 300));
		// With attack 10, size 1 and a speed factor of 0.25, the first hit takes 2.5.
		assertEquals(300 - 10 * 1 * 0.25f, z.getHealth(), 1e-3);
		assertTrue(a.count("sound create:whistle_train") > 0);
		golem.addEffect(new MobEffectInstance(CreateCompatRegistry.EFF_MOBILE, 400));
		// The pattern match gives -1 if the modifier is not a charge modifier. With the effect
		// applied, the cooldown is 100.
		assertEquals(100, Arena.mod("big_rig") instanceof dev.valvalia.modulargolems.content.modifier.special.ChargeHelper.Modifier m ? m.getCooldown(golem, 1) : -1);
	}

	@Test
	void atomicBreathBurnsAndIrradiates() {
		var golem = a.golem("atomic_breath", 1);
		// A golem that stands still: the beam hurts from 7.5 blocks out.
		golem.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED).setBaseValue(0);
		var z = a.zombie(8, 0, 300);
		// Past the 20-block beam's end sphere, on its line: no sphere is placed beyond the end.
		var far = a.zombie(24.5, 0, 300);
		// After 203 ticks, the breath attack is active. Thirty more ticks let the beam hurt and
		// irradiate the near zombie.
		a.run(203);
		assertTrue(golem.isBreathAttack());
		a.run(30);
		assertTrue(a.count("(tremorzilla_beam)") > 0);
		assertTrue(z.getActiveEffectsMap().keySet().stream().anyMatch(e -> e.value().toString().equals("alexscaves:irradiated")));
		// The zombie at x 24.5 lies on the beam's line but past its end, so it keeps full health.
		assertEquals(300, far.getHealth());
	}

	@Test
	void candyDashHurtsLessFartherFromItsFocalPoint() {
		var golem = a.golem("candy_dash", 1);
		var z = a.zombie(8, 0, 300);
		var side = a.zombie(8, 2, 300);
		assertTrue(a.runUntil(15, () -> z.getHealth() < 300));
		// 12 at the focal point, less with each block from it: the foe on the line takes more than the one beside it.
		assertTrue(side.getHealth() < 300);
		assertTrue(300 - z.getHealth() > 300 - side.getHealth());
		assertTrue(300 - z.getHealth() < 12);
		assertEquals(golem, z.getLastDamageSource().getEntity());
		assertEquals(1, a.count("sound alexscaves:candicorn_charge_start"));
		// The next dash waits the goal's 100 ticks.
		a.run(95);
		assertEquals(1, a.count("sound alexscaves:candicorn_charge_start"));
		a.run(10);
		assertEquals(2, a.count("sound alexscaves:candicorn_charge_start"));
	}

	@Test
	void guardianBladesBurstAndTheLaserFiresFromAfar() {
		a.golem("guardian_blade", 1);
		a.zombie(8, 0, 300);
		a.run(163);
		// Within 163 ticks, one cast releases 8 blades. The laser is cast within 103 ticks at a
		// zombie 12 blocks away.
		assertEquals(8, a.count("spawned eeeabsmobs:guardian_blade#"));
		var b = new Arena();
		b.golem("guardian_laser", 1);
		b.zombie(12, 0, 300);
		b.run(103);
		assertEquals(1, b.count("spawned eeeabsmobs:guardian_laser#"));
	}

	@Test
	void hellBlastAndBoltFireAtSeveralTargets() {
		a.golem("hell_blast", 1, "hell_bolt", 1);
		a.zombie(8, 0, 300);
		a.zombie(10, 4, 300);
		// Both zombies are within reach, so 110 ticks give one blast each.
		a.run(110);
		// One blast a target, 6 ticks apart at level 1.
		assertEquals(2, a.count("spawned goety:hell_blast#"));
		// The bolts wait out the 20 ticks the blasts leave.
		assertEquals(0, a.count("spawned goety:hell_bolt#"));
		a.run(30);
		// Thirty more ticks let both bolts fire, and one hit logs 20.0 damage.
		assertEquals(2, a.count("spawned goety:hell_bolt#"));
		assertTrue(a.count("damage 20.0") > 0);
	}
}
