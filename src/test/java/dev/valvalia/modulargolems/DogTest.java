/*
 * Drives the dog golem's mount skills and checks what each causes. It covers the charge started by
 * a sprinting player, by a riding golem or by the rider's own modifier, the teleport slam leap,
 * and the cooldown text the rider is shown. Helpers build a dog whose single material holds the
 * named modifiers, seat a humanoid golem or a player on it, and measure one tick of movement. A
 * player rider is mirrored by a client player on a client copy of the dog, because the sprint key
 * is read on the client and reaches the server as a packet. The sprint key is shared client state,
 * so it is released after every test.
 */
package dev.valvalia.modulargolems;

import static org.junit.jupiter.api.Assertions.*;

import dev.valvalia.l2core.util.Proxy;
import dev.valvalia.modulargolems.content.config.GolemMaterial;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.dog.DogGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;

import example.GolemArena;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The dog golem's charge while ridden, and the rider's cooldown display. */
class DogTest {

	final Arena a = new Arena();

	DogGolemEntity dog(String... mods) {
		// Delegates to the static form so tests can build dogs in a second arena.
		return dog(a, mods);
	}

	/** A dog whose material carries the modifiers at level 1. */
	static DogGolemEntity dog(Arena a, String... mods) {
		var dog = (DogGolemEntity) GolemArena.createGolem("dog", a.level);
		Map<GolemModifier, Integer> map = new java.util.HashMap<>();
		// A HashMap puts each named modifier at level 1; a name given twice collapses to one
		// entry.
		for (String mod : mods) map.put(Arena.mod(mod), 1);
		dog.setMaterials(List.of(new GolemMaterial(map)));
		a.level.addFreshEntity(dog);
		return dog;
	}

	/** A humanoid golem, with the modifier when one is given, riding the dog. */
	static AbstractGolemEntity<?, ?> golemRider(Arena a, DogGolemEntity dog, String mod) {
		var rider = GolemArena.createGolem("humanoid", a.level);
		// A null mod gives an empty map, so the rider brings no skill of its own.
		rider.setMaterials(List.of(new GolemMaterial(mod == null ? Map.of() : Map.of(Arena.mod(mod), 1))));
		a.level.addFreshEntity(rider);
		// The rider is added to the level before it mounts the dog.
		rider.startRiding(dog);
		return rider;
	}

	/** How far the dog moves in one tick. */
	double step(Arena a, DogGolemEntity dog) {
		var from = dog.position();
		a.tick();
		// Straight-line distance, vertical movement included.
		return dog.position().distanceTo(from);
	}

	Player rider(DogGolemEntity dog) {
		return rider(a, dog);
	}

	/** A player facing +X riding the dog, and the client's player riding the client's copy, which it steers. */
	static Player rider(Arena a, DogGolemEntity dog) {
		var player = new Player(a.level);
		Proxy.serverPlayer = player;
		a.level.addFreshEntity(player);
		player.startRiding(dog);
		var client = a.clientPlayer(player);
		// The client player mounts the client copy, since steering and the sprint key are handled
		// on that side.
		client.startRiding(a.clientCopy(dog, "dog"));
		// Yaw -90 faces +X on both copies, so steering and facing agree along the axis the zombies
		// stand on.
		player.setYRot(-90);
		client.setYRot(-90);
		return player;
	}

	@AfterEach
	void releaseSprint() {
		// The key state outlives the test, so a sprint left down would start charges in the next
		// test.
		Minecraft.getInstance().options.keySprint.setDown(false);
	}

	@Test
	void sprintingPlayerStartsTheChargeThatHitsAndEnds() {
		var dog = dog("harbinger_charge");
		rider(dog);
		var z = a.zombie(3, 0, 100);
		a.run(3);
		// Three ticks without sprint start nothing.
		assertFalse(dog.isMountCharging());
		Minecraft.getInstance().options.keySprint.setDown(true);
		a.run(1);
		assertTrue(dog.isMountCharging());
		// One tick after the key goes down, the charge is active and exactly one skill packet has
		// gone to the server.
		assertEquals(1, a.count("packet to server DogSkillToServer"));
		// Harbinger charge touch: 11 + min(11, 5% of 100); a melee hit in the same hurt cooldown counts in it.
		assertTrue(a.runUntil(15, () -> z.getHealth() <= 84));
		// 5% of 100 is 5, so 11 plus 5 is 16, and 100 less 16 leaves 84 exactly; any extra melee
		// hit adds nothing.
		assertEquals(84, z.getHealth(), 1e-3);
		assertTrue(a.runUntil(70, () -> !dog.isMountCharging()));
		// The synced charge flag must be cleared too, not just the server's state.
		assertFalse(dog.entityData().get(DogGolemEntity.DATA_CHARGE_ACTIVE));
	}

	@Test
	void playerRiddenChargeKeepsToTheRidersFacingPastTheTarget() {
		var dog = dog("harbinger_charge");
		rider(dog);
		a.zombie(8, 0, 100);
		Minecraft.getInstance().options.keySprint.setDown(true);
		for (int i = 0; i < 40; i++) {
			double x = dog.getX();
			a.tick();
			// X may never decrease, so the charge passes the zombie at 8 instead of turning back
			// toward it.
			assertTrue(dog.getX() >= x, "turned back at tick " + i);
		}
		assertTrue(dog.getX() > 20);
	}

	@Test
	void golemRiderStartsTheChargeByItselfOnlyWithinRangeAndMovesAsFarAsAPlayer() {
		var dog = dog("harbinger_charge");
		golemRider(a, dog, null);
		var far = a.zombie(20, 0, 100);
		a.run(3);
		// With the zombie 20 blocks away, the golem rider starts no charge.
		assertEquals(0, a.stamp(dog, "harbinger_charge"));
		far.setPos(6, 0, 0);
		a.run(2);
		// Moved to 6, the zombie is within range, and the charge is stamped within two ticks.
		assertTrue(a.stamp(dog, "harbinger_charge") > 0);
		assertTrue(dog.isMountCharging());
		double golemRidden = step(a, dog);
		var b = new Arena();
		var steered = dog(b, "harbinger_charge");
		rider(b, steered);
		Minecraft.getInstance().options.keySprint.setDown(true);
		b.run(2);
		assertTrue(steered.isMountCharging());
		// The charge sets the dog 0.75 a tick along (speed 0.25 times 3), whoever rides; the walk adds a little.
		assertEquals(golemRidden, step(b, steered), 0.1);
	}

	@Test
	void aChargePickedWithinTwentyTicksOfTheLastStartWaitsAndKeepsItsCooldown() {
		var dog = dog("harbinger_charge");
		// Dog and rider each carry a charge, so two charges compete for the same mount.
		var rider = golemRider(a, dog, "harbinger_charge");
		var z = a.zombie(6, 0, 1000);
		assertTrue(a.runUntil(5, dog::isMountCharging));
		long first = a.level.getGameTime();
		// The first charge ends before 20 ticks have passed since it started.
		assertTrue(a.runUntil(19, () -> !dog.isMountCharging()));
		assertTrue(a.level.getGameTime() < first + 20);
		// The target back in range: the other charge, still ready, starts once 20 ticks have passed.
		z.setPos(dog.getX() + 8, 0, dog.getZ());
		assertTrue(a.runUntil(20, dog::isMountCharging));
		assertEquals(first + 20, a.level.getGameTime());
		// The latest stamp is the second start, which shows the waiting charge kept its cooldown
		// until it really began.
		assertEquals(first + 20, Math.max(a.stamp(dog, "harbinger_charge"), a.stamp(rider, "harbinger_charge")));
	}

	@Test
	void riderGolemsOwnChargeHitsWithTheRiderAsAttacker() {
		var dog = (DogGolemEntity) GolemArena.createGolem("dog", a.level);
		// An empty material gives the dog no charge, so any charge here is the rider's.
		dog.setMaterials(List.of(new GolemMaterial(Map.of())));
		a.level.addFreshEntity(dog);
		var rider = golemRider(a, dog, "harbinger_charge");
		var z = a.zombie(6, 0, 100);
		// The zombie's last damage must come from the rider, not the dog.
		assertTrue(a.runUntil(20, () -> z.getLastDamageSource() != null && z.getLastDamageSource().getEntity() == rider));
		assertTrue(a.stamp(rider, "harbinger_charge") > 0);
	}

	@Test
	void ridingGolemLeapsAtTheTargetAndTheDogChargesOnlyOnceTheJumpAttackIsOver() {
		var dog = dog("guardian_teleport_slam", "harbinger_charge");
		// 40 health enables the teleport slam's final form, as in the Cataclysm tests.
		dog.setHealth(40);
		golemRider(a, dog, null);
		var z = a.zombie(8, 0, 300);
		a.run(2);
		assertEquals(1, a.spawned("vortex").size());
		assertEquals(z.position(), a.spawned("vortex").get(0).position());
		// jumpAttack holds the leap's target position while the leap lasts; the loop runs until it
		// is cleared.
		assertEquals(z.position(), dog.jumpAttack);
		for (int i = 0; i < 40 && dog.jumpAttack != null; i++) {
			assertFalse(dog.isMountCharging());
			a.tick();
		}
		// The slam sound plays once, on landing.
		assertEquals(1, a.count("sound cataclysm:ender_guardian_slam"));
		// Its target steps back into charge range: the dog waits out the jump attack's delay first.
		z.setPos(dog.getX() + 8, 0, dog.getZ());
		assertTrue(dog.jumpAttackDelay > 0);
		for (int i = 0; i < 40 && dog.jumpAttackDelay > 0; i++) {
			assertFalse(dog.isMountCharging());
			a.tick();
		}
		// Once the delay runs out, the charge starts within three ticks.
		assertTrue(a.runUntil(3, dog::isMountCharging));
	}

	@Test
	void playerRiddenGolemLeapsWhenItsRiderJumpsAndTheRiderSeesTheJumpCooldown() {
		var dog = dog("guardian_teleport_slam");
		dog.setHealth(40);
		var player = rider(dog);
		a.run(2);
		// A player-ridden dog does not leap by itself.
		assertEquals(0, a.stamp(dog, "guardian_teleport_slam"));
		// The host hands the rider's jump to the vehicle it steers.
		var mount = (PlayerRideableJumping) player.getControlledVehicle();
		assertTrue(mount.canJump());
		// A jump power of 100 starts the leap at once.
		mount.handleStartJump(100);
		// No target: a blink 8 blocks along its look, which is its rider's (+X), and 8 up.
		assertEquals(8, dog.getY(), 1e-6);
		// The dog started at the origin, so with no target it ends at X 8 and Y 8.
		assertEquals(8, dog.getX(), 1e-6);
		// The slam's cooldown keeps the dog from jumping again.
		assertFalse(dog.canJump());
		a.run(2);
		// 8 seconds is 160 ticks, so 170 ticks are enough for the ready message.
		assertTrue(a.count("action bar minecraft:player#" + player.getId() + ": Jump: 8s") > 0);
		assertTrue(a.runUntil(170, () -> a.count("Jump ready") > 0));
	}

	@Test
	void riderSeesTheCooldownInSecondsThenReadyWithASound() {
		var dog = dog("harbinger_charge");
		var player = rider(dog);
		Minecraft.getInstance().options.keySprint.setDown(true);
		a.run(3);
		// The action bar shows 10 seconds, 200 ticks, right after the sprint starts the charge.
		assertTrue(a.count("action bar minecraft:player#" + player.getId() + ": Charge: 10s") > 0);
		a.run(200);
		assertEquals(1, a.count("Charge ready"));
		assertEquals(1, a.count("sound minecraft:block.note_block.pling"));
		// Ready is announced once with one pling, and the dog's charge cooldown reads 0.
		assertEquals(0, dog.getChargeCd());
	}
}
