/*
 * Checks how the mod starts up, how a golem dispatches modifier hooks, and the shared rules of the
 * charge, ranged-attack and earthquake skill frameworks. The boot step starts the arena and
 * registers two test-only modifiers once, and those same static instances are then placed in golem
 * materials. The small helpers build a golem or zombie and add it to a plain ServerLevel. Most
 * tests then drive ticks or game time by hand and read health, flags and skill state to see what
 * each framework did.
 */
package dev.valvalia.modulargolems;

import static org.junit.jupiter.api.Assertions.*;

import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.l2damagetracker.contents.attack.DamageModifier;
import dev.valvalia.modulargolems.content.config.GolemMaterial;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.common.GolemFlags;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.init.ModularGolems;
import dev.valvalia.modulargolems.init.data.MGConfig;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import example.GolemArena;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Language;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start, a golem's hook dispatch, and the rules of the skill frameworks. */
class FoundationTest {

	/** Halves the damage the golem takes, through the damage library. */
	static class HalfDamage extends GolemModifier {
		HalfDamage() {
			// The second argument is passed through unchanged and nothing in this class reads it
			// back.
			super(StatFilterType.HEALTH, 1);
		}

		/**
		 * Adds one total multiplier of 0.5 to every defence event, so a 10-point mob hit costs 5:
		 * health 100 goes to 95, while a golem without the modifier drops to 90.
		 */
		@Override
		public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
			// getRegistryName keys the modifier, so this works only after boot has registered the
			// instance under test_half.
			event.addDealtModifier(DamageModifier.multTotal(0.5f, getRegistryName()));
		}
	}

	/** Leaps at targets within 10 blocks and records its landings. */
	static class Quake extends GolemModifier implements EarthquakeHelper.Modifier {
		/**
		 * Counts calls to performEarthQuake. The Quake instance is static and shared across tests,
		 * so a test reads the count before acting and compares the difference.
		 */
		int landings;

		Quake() {
			super(StatFilterType.ATTACK, 1);
		}

		/**
		 * Adds the EARTH_QUAKE flag, which the earthquake framework looks for. The damage test
		 * shows the flag is present even when Quake is in the material at level 0.
		 */
		@Override
		public void onRegisterFlag(Consumer<GolemFlags> addFlag) {
			addFlag.accept(GolemFlags.EARTH_QUAKE);
		}

		@Override
		public double getEarthquakeRangeSqr(AbstractGolemEntity<?, ?> golem, LivingEntity target, int lv) {
			// A squared distance: 100 is a range of 10 blocks. A zombie 6 blocks away gives 36,
			// which is in range, and one 30 blocks away gives 900, which is out of range.
			return 100;
		}

		@Override
		public void performEarthQuake(AbstractGolemEntity<?, ?> golem, int lv) {
			landings++;
		}
	}

	/**
	 * Single static instances: the object registered in boot is the same object used as a map key
	 * in golem materials and compared in getModifiersExtended.
	 */
	static final HalfDamage HALF = new HalfDamage();
	static final Quake QUAKE = new Quake();

	@BeforeAll
	static void boot() {
		GolemArena.boot();
		// The containsKey guard keeps the two registrations from happening a second time if boot
		// runs again in the same JVM.
		if (!GolemTypes.MODIFIERS.containsKey(ModularGolems.loc("test_half"))) {
			GolemTypes.MODIFIERS.register(ModularGolems.loc("test_half"), HALF);
			GolemTypes.MODIFIERS.register(ModularGolems.loc("test_quake"), QUAKE);
		}
	}

	static Zombie zombie(ServerLevel level, double x, double z) {
		// Each zombie stands at y 0 and is added to the level, so range searches and targeting in
		// the level can find it.
		Zombie e = Zombie.TYPE.create(level);
		e.setPos(x, 0, z);
		level.addFreshEntity(e);
		return e;
	}

	static AbstractGolemEntity<?, ?> golem(ServerLevel level, Map<GolemModifier, Integer> mods) {
		// Every helper golem is a metal golem with exactly one material holding the given modifier
		// levels. An empty map gives a golem with no modifiers, used as a baseline.
		var golem = GolemArena.createGolem("metal", level);
		golem.setMaterials(List.of(new GolemMaterial(mods)));
		level.addFreshEntity(golem);
		return golem;
	}

	@Test
	void startRegistersTheGolemTypesWithTheirAttributesAndTheConfig() {
		assertEquals(GolemTypes.ENTITY_GOLEM.get(), BuiltInRegistries.ENTITY_TYPE.get(ModularGolems.loc("metal_golem")));
		var dog = GolemArena.createGolem("dog", new ServerLevel());
		// A dog golem's size attribute starts at 1 and its sweep attribute at 0.
		assertEquals(1, dog.getAttributeValue(GolemTypes.GOLEM_SIZE.holder()));
		assertEquals(0, dog.getAttributeValue(GolemTypes.GOLEM_SWEEP));
		assertEquals(MGConfig.COMMON_SPEC, GolemArena.container.configs.get(0).getSpec());
		assertEquals(20, MGConfig.COMMON.atomicBeamRange.get());
		// The host finds the mod and its mixins through the mod file.
		assertEquals(List.of(ModularGolems.MODID), GolemArena.modsToml("mods", "modId"));
		// The mixin config named in the mod file must exist as a resource on the test classpath.
		assertNotNull(getClass().getResource("/" + GolemArena.modsToml("mixins", "config").get(0)));
	}

	@Test
	void shippedTextsAreWhatTheDataRunWritesAndNameTheGolems(@TempDir Path dir) throws IOException {
		// The data run writes into the temporary directory. Its English lang file is parsed into a
		// sorted map and compared with the one packed into the jar.
		GolemArena.genData(dir);
		Map<String, String> written = new TreeMap<>(), shipped = new TreeMap<>();
		try (var in = Files.newInputStream(dir.resolve("assets/modulargolems/lang/en_us.json"));
			 var ship = getClass().getResourceAsStream("/assets/modulargolems/lang/en_us.json")) {
			Language.loadFromJson(in, written::put);
			Language.loadFromJson(ship, shipped::put);
		}
		// Not the modifiers this test class registers for itself.
		written.keySet().removeIf(k -> k.contains(".test_"));
		assertEquals(written, shipped);
		assertEquals("Dog Golem", GolemArena.createGolem("dog", new ServerLevel()).getName().getString());
	}

	@Test
	void golemRegainsItsRegenEachSecondAndItsHitSweepsTheFoesBesideTheTarget() {
		var a = new Arena();
		// The two armor pieces supply both the regen and the sweep seen here. Over 100 ticks,
		// health rises from 50 to 55.
		var golem = a.golem("ancient_metal_helmet", "ancient_metal_chestplate");
		golem.setHealth(50);
		var target = a.zombie(3, 0, 100);
		var beside = a.zombie(3, 0.8, 100);
		var away = a.zombie(3, 3, 100);
		a.run(100);
		assertEquals(55, golem.getHealth(), 1e-4);
		// The zombie 0.8 blocks to the side of the target loses exactly as much as the target, and
		// the one 3 blocks to the side loses nothing.
		assertEquals(beside.getHealth(), target.getHealth());
		assertTrue(beside.getHealth() < 100);
		assertEquals(100, away.getHealth());
	}

	@Test
	void modifierDamageChangeIsSeenInTheAmountTaken() {
		var level = new ServerLevel();
		// QUAKE at level 0 is listed only to show that it still registers its flag.
		var golem = golem(level, Map.of(HALF, 1, QUAKE, 0));
		var plain = golem(level, Map.of());
		var z = zombie(level, 3, 0);
		assertTrue(golem.hurt(level.damageSources().mobAttack(z), 10));
		assertTrue(plain.hurt(level.damageSources().mobAttack(z), 10));
		assertEquals(95, golem.getHealth(), 1e-4);
		assertEquals(90, plain.getHealth(), 1e-4);
		assertEquals(1, golem.getModifiersExtended().get(HALF));
		assertTrue(golem.hasFlag(GolemFlags.EARTH_QUAKE));
	}

	@Test
	void chargeTargetPrefersTheLineThroughMostOthersAndCooldownStampsTheGameTime() {
		var level = new ServerLevel();
		// Side is at (0,4), near at (3,0) and far at (6,0). Far wins because its line from the
		// golem also passes through near.
		var golem = golem(level, Map.of(Arena.mod("harbinger_charge"), 1));
		var side = zombie(level, 0, 4);
		var near = zombie(level, 3, 0);
		var far = zombie(level, 6, 0);
		assertEquals(far, ChargeHelper.findChargeTarget(golem, 8));
		near.discard();
		// With near gone, the golem's current target is chosen. With a range of 2, nothing is
		// close enough, so the result is null.
		golem.setTarget(side);
		assertEquals(side, ChargeHelper.findChargeTarget(golem, 8));
		assertNull(ChargeHelper.findChargeTarget(golem, 2));
		// A charge stamps the game time it starts at; the next starts only once its cooldown has fully passed.
		var a = new Arena();
		var charger = Arena.standing(a.golem("harbinger_charge", 1));
		a.zombie(8, 0, 1000);
		// runUntil returns true once the check passes within the given number of ticks. The stamp
		// is 0 until a charge first starts.
		assertTrue(a.runUntil(5, () -> a.stamp(charger, "harbinger_charge") > 0));
		long first = a.level.getGameTime();
		assertEquals(first, a.stamp(charger, "harbinger_charge"));
		int cd = ((ChargeHelper.Modifier) Arena.mod("harbinger_charge")).getCooldown(charger, 1);
		// cd - 1 further ticks are not enough for a second charge to restamp, but two more ticks
		// are.
		assertFalse(a.runUntil(cd - 1, () -> a.stamp(charger, "harbinger_charge") != first));
		assertTrue(a.runUntil(2, () -> a.stamp(charger, "harbinger_charge") != first));
	}

	@Test
	void rangedGoalFiresOnlyBetweenNearAndFarAndWaits() {
		var level = new ServerLevel();
		var golem = golem(level, Map.of());
		int[] shots = {0};
		// Read through the assertions below: 40 is the cooldown in ticks, 4 and 10 bound the
		// allowed distance, and performAttack is replaced so that it only counts shots.
		var goal = new BaseRangedAttackGoal(40, 4, 10, golem, 1) {
			@Override
			protected boolean performAttack(LivingEntity target) {
				shots[0]++;
				return true;
			}
		};
		var z = zombie(level, 2, 0);
		golem.setTarget(z);
		// A target 2 blocks away is closer than 4 and one 12 blocks away is beyond 10, so the goal
		// refuses both. At 6 blocks it accepts.
		assertFalse(goal.canUse());
		z.setPos(12, 0, 0);
		assertFalse(goal.canUse());
		z.setPos(6, 0, 0);
		assertTrue(goal.canUse());
		goal.start();
		assertEquals(40, goal.getCooldownRemaining());
		// Moving game time to 40 uses up the 40-tick cooldown set by start. One tick then fires
		// once, sets the cooldown back to 40 and leaves the golem's specialAttackCoolDown at 20.
		level.setGameTime(40);
		goal.tick();
		assertEquals(1, shots[0]);
		assertEquals(40, goal.getCooldownRemaining());
		assertEquals(20, golem.specialAttackCoolDown);
	}

	@Test
	void earthquakeLeapHoldsBusyUntilLandingAndFindsTheFloor() {
		var level = new ServerLevel();
		// The search from y 5.5 reaches the floor at y 0 within 8 blocks. From y 20 nothing is
		// found within 8 blocks, so the result is null.
		assertEquals(new Vec3(1, 0, 2), EarthquakeHelper.findFloor(level, new Vec3(1, 5.5, 2), 8));
		assertNull(EarthquakeHelper.findFloor(level, new Vec3(1, 20, 2), 8));
		var golem = golem(level, Map.of(QUAKE, 1));
		zombie(level, 30, 0);
		// Only the zombie 30 blocks away exists, which is outside the 10-block range, so a tick at
		// game time 300 starts no leap.
		level.setGameTime(300);
		level.tick();
		assertFalse(EarthquakeHelper.isBusy(golem));
		var z = zombie(level, 6, 0);
		golem.setTarget(z);
		int before = QUAKE.landings;
		level.tick();
		assertTrue(EarthquakeHelper.isBusy(golem));
		assertTrue(EarthquakeHelper.isLeaping(golem));
		// The loop runs at most 60 ticks, so a leap that never lands fails the asserts instead of
		// looping forever.
		for (int i = 0; i < 60 && EarthquakeHelper.isLeaping(golem); i++) level.tick();
		assertFalse(EarthquakeHelper.isBusy(golem));
		assertEquals(before + 1, QUAKE.landings);
	}
}
