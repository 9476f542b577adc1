package dev.valvalia.modulargolems;

import static org.junit.jupiter.api.Assertions.*;

import dev.valvalia.l2core.util.Proxy;
import dev.valvalia.modulargolems.content.config.GolemMaterial;
import dev.valvalia.modulargolems.content.entity.dog.DogGolemEntity;

import example.GolemArena;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The dog golem's charge while ridden, and the rider's cooldown display. */
class DogTest {

	final Arena a = new Arena();

	DogGolemEntity dog(String mod) {
		var dog = (DogGolemEntity) GolemArena.createGolem("dog", a.level);
		dog.setMaterials(List.of(new GolemMaterial(Map.of(Arena.mod(mod), 1))));
		a.level.addFreshEntity(dog);
		return dog;
	}

	/** A player, the client's and the server's, riding the dog. */
	Player rider(DogGolemEntity dog) {
		var player = new Player(a.level);
		Proxy.player = Proxy.serverPlayer = player;
		a.level.addFreshEntity(player);
		player.startRiding(dog);
		return player;
	}

	@AfterEach
	void releaseSprint() {
		Minecraft.getInstance().options.keySprint.setDown(false);
	}

	@Test
	void sprintingPlayerStartsTheChargeThatHitsAndEnds() {
		var dog = dog("harbinger_charge");
		rider(dog);
		var z = a.zombie(3, 0, 100);
		a.run(3);
		assertFalse(dog.isMountCharging());
		Minecraft.getInstance().options.keySprint.setDown(true);
		a.run(1);
		assertTrue(dog.isMountCharging());
		assertEquals(1, a.count("packet to server DogSkillToServer"));
		// Harbinger charge touch: 11 + min(11, 5% of 100); a melee hit in the same hurt cooldown counts in it.
		assertTrue(a.runUntil(15, () -> z.getHealth() < 100));
		a.run(3);
		assertEquals(84, z.getHealth(), 1e-3);
		assertTrue(a.runUntil(70, () -> !dog.isMountCharging()));
		assertFalse(dog.entityData().get(DogGolemEntity.DATA_CHARGE_ACTIVE));
	}

	@Test
	void golemRiderStartsTheChargeByItselfOnlyWithinRange() {
		var dog = dog("harbinger_charge");
		var rider = GolemArena.createGolem("humanoid", a.level);
		rider.setMaterials(List.of(new GolemMaterial(Map.of())));
		a.level.addFreshEntity(rider);
		rider.startRiding(dog);
		var far = a.zombie(20, 0, 100);
		a.run(3);
		assertEquals(0, a.stamp(dog, "harbinger_charge"));
		far.setPos(6, 0, 0);
		a.run(2);
		assertTrue(a.stamp(dog, "harbinger_charge") > 0);
		assertTrue(dog.isMountCharging());
	}

	@Test
	void riderSeesTheCooldownInSecondsThenReadyWithASound() {
		var dog = dog("harbinger_charge");
		var player = rider(dog);
		Minecraft.getInstance().options.keySprint.setDown(true);
		a.run(3);
		assertTrue(a.count("action bar minecraft:player#" + player.getId() + ": Charge: 10s") > 0);
		a.run(200);
		assertEquals(1, a.count("Charge ready"));
		assertEquals(1, a.count("sound minecraft:block.note_block.pling"));
		assertEquals(0, dog.getChargeCd());
	}
}
