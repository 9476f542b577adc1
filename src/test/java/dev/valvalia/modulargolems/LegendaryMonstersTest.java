/*
 * Checks the Legendary Monsters compat through its registered modifiers and armor. Each test
 * builds golems and zombies in an Arena, runs ticks, then counts log lines for spawns, sounds,
 * particles and damage, or reads entity state directly. The arena is built fresh for each test,
 * and tests that compare two setups make a second one. The last tests call the trident, renderer
 * and armor helpers directly on a golem with no running AI.
 */
package dev.valvalia.modulargolems;

import static org.junit.jupiter.api.Assertions.*;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMCompatRegistry;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorPaths;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.cloud.CloudLaserEntity;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.cloud.CloudLaserRenderer;
import dev.valvalia.modulargolems.content.client.armor.GolemModelPath;
import dev.valvalia.l2damagetracker.init.L2DamageTracker;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.client.PaladinArmors;

import example.GolemArena;

import com.mojang.blaze3d.vertex.PoseStack;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.AnnihilationBombEntity;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.SmallAnnihilationBombEntity;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.SoulPillarExplosionEntity;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.SoulTridentEntity;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.ThrownPhantomDaggerEntity;
import net.miauczel.legendary_monsters.entity.ProjectileEntityRenderer.SoulTridentRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/** The Legendary Monsters skills, armor and trident mixins, through their registered modifiers. */
class LegendaryMonstersTest {

	/**
	 * JUnit makes a new test instance for each method, so every test starts with an empty arena
	 * and log.
	 */
	final Arena a = new Arena();

	long count(String kind) {
		// The trailing # stops a kind from also counting other kinds whose id only begins with the
		// same text.
		return a.count("spawned legendary_monsters:" + kind + "#");
	}

	@Test
	void cloudBlockCancelsHitsForItsWindowThenSendsWaves() {
		var golem = a.golem("cloud_block", 1, "cloud_chestplate");
		var z = a.zombie(12, 0, 300);
		// During the block window a hit is cancelled: hurt returns false and health stays at 100.
		// Within 45 ticks, 12 electricity waves appear, and after that a hit lands again.
		assertFalse(golem.hurt(a.level.damageSources().mobAttack(z), 5));
		assertEquals(100, golem.getHealth(), 1e-3);
		assertTrue(a.runUntil(45, () -> count("electricity") > 0));
		assertEquals(12, count("electricity"));
		assertTrue(golem.hurt(a.level.damageSources().mobAttack(z), 5));
	}

	@Test
	void cloudChargeHitsHarderWithTheCloudShinguard() {
		a.golem("cloud_charge", 1);
		var z = a.zombie(8, 0, 300);
		assertTrue(a.runUntil(15, () -> z.getHealth() < 300));
		float plain = 300 - z.getHealth();
		var b = new Arena();
		b.golem("cloud_charge", 1, "cloud_shinguard");
		var z2 = b.zombie(8, 0, 300);
		assertTrue(b.runUntil(15, () -> z2.getHealth() < 300));
		// Both arenas run the same charge, so the extra damage from the shinguard is exactly 1.5
		// times the plain damage.
		assertEquals(plain * 1.5f, 300 - z2.getHealth(), 1e-3);
	}

	@Test
	void cloudDropAndLineCloudDropCloudsOnlyAboveThePhaseGate() {
		var golem = a.golem("cloud_drop", 1, "line_cloud", 1);
		// At 40 health, 260 ticks spawn no cloud. The second arena keeps the golem at full health
		// and does spawn clouds.
		golem.setHealth(40);
		a.zombie(8, 0, 300);
		a.run(260);
		assertEquals(0, count("cloud"));
		var b = new Arena();
		b.golem("cloud_drop", 1, "line_cloud", 1);
		b.zombie(8, 0, 300);
		b.run(260);
		assertTrue(b.count("spawned legendary_monsters:cloud#") > 0);
	}

	@Test
	void thunderSpawnsTornadoesAtTheTargets() {
		a.golem("thunder", 2);
		a.zombie(8, 0, 300);
		// No tornado appears within 125 ticks. By tick 245 there are at least two.
		a.run(125);
		assertEquals(0, count("tornado"));
		a.run(120);
		assertTrue(count("tornado") >= 2);
	}

	@Test
	void skyLaserBeamIsRenderedAndHurtsAfterItsWindUp() {
		a.golem("sky_laser", 1);
		var z = a.zombie(8, 0, 300);
		// The laser entity can take up to 210 ticks to appear. After 25 more ticks, a 2.50 mob hit
		// shows it has started to hurt.
		assertTrue(a.runUntil(210, () -> a.count("spawned modulargolems:cloud_laser") > 0));
		var laser = a.level.getAllEntities().stream().filter(e -> e instanceof CloudLaserEntity).findFirst().orElseThrow();
		a.run(25);
		assertTrue(a.count(": 2.50 (mob)") > 0);
		var renderer = GolemArena.renderers.renderers.get(LMCompatRegistry.CLOUD_LASER.get());
		var source = new MultiBufferSource();
		((CloudLaserRenderer) renderer.create(new EntityRendererProvider.Context())).render((CloudLaserEntity) laser, 0, 0, new PoseStack(), source, 0);
		assertTrue(source.lines.stream().anyMatch(l -> l.startsWith("lightning")));
	}

	@Test
	void skyfallSmashStompsTwiceWithFansOfWaves() {
		a.golem("skyfall_smash", 1).setHealth(60);
		a.zombie(8, 0, 300);
		a.run(250);
		// At 60 health, 250 ticks give two stomps, one of 7 waves and one of 9.
		assertEquals(7 + 9, count("electricity"));
	}

	@Test
	void armBlockTeleportsBehindTheAttackerInPhaseThree() {
		var golem = a.golem("obliterator_arm_block", 1, "obliterator_chestplate");
		golem.setHealth(20);
		var z = a.zombie(6, 0, 300);
		a.run(2);
		// Hits of 1 damage continue until the golem is past the attacker's x, capped at 40 hits.
		// The block only triggers on some of them.
		for (int i = 0; i < 40 && golem.getX() < z.getX(); i++) golem.hurt(a.level.damageSources().mobAttack(z), 1);
		// Four blocks past the attacker, after one block of a 35% chance.
		assertEquals(z.getX() + 4, golem.getX(), 1e-6);
		assertEquals(1, a.count("sound legendary_monsters:block"));
	}

	@Test
	void cloneBurstSpawnsClonesBesideTheTargetThatBurstWhenTheChargeEnds() {
		a.golem("obliterator_clone_burst", 1).setHealth(60);
		var z = a.zombie(8, 0, 300);
		var beside = a.zombie(10, 1.5, 300);
		a.run(2);
		assertEquals(2, count("obliterator_clone"));
		// The target is at x 8, so the two clones stand at x 6 and x 10 and both aim at it.
		assertEquals(2, a.log.stream().filter(l -> l.contains("obliterator_clone#") && l.contains("target " + z)
				&& (l.contains("at (6.00, 0.00, 0.00)") || l.contains("at (10.00, 0.00, 0.00)"))).count());
		assertTrue(a.runUntil(60, () -> a.count("goal stopped") > 0));
		// Each clone bursts where it stands, two blocks either side of where the target stood, and is gone; the
		// foe within 2 blocks of one clone takes the golem's attack.
		assertEquals(2, a.count("RingData[yaw=0.0, pitch=1.5707964, duration=20, r=1.0, g=1.0, b=1.0, a=1.0, scale=8.0"));
		// Only the zombie at (10, 1.5) is within 2 blocks of a clone, and it loses 10.
		assertEquals(290, beside.getHealth(), 1e-3);
		assertEquals(2, a.count("removed legendary_monsters:obliterator_clone#"));
	}

	@Test
	void obliteratorJumpLandsWithASmashRingAndAShake() {
		var golem = a.golem("obliterator_jump", 1);
		// A yaw of -90 faces the golem along +x, toward the target at x 8.
		golem.setYRot(-90);
		var z = a.zombie(8, 0, 300);
		assertTrue(a.runUntil(60, () -> count("camera_shake") > 0));
		// The landing ring is turned to the yaw the golem leapt at (toward the target, -90 degrees), and the smash
		// hurts the target within 6 blocks for the golem's attack.
		assertEquals(1, a.count("RingData[yaw=-1.5707964, pitch=1.5707964, duration=20, r=1.0, g=1.0, b=1.0, a=1.0, scale=24.0"));
		// The smash particles: four rings of 7.5 blocks.
		assertEquals(1, a.count("ring x4 at (" + String.format(java.util.Locale.ROOT, "%.2f", golem.getX())));
		assertEquals(1, a.count("scale=30.0"));
		// Each damage line of the golem's is worth 10 health, so the line count equals the health
		// lost divided by 10.
		assertEquals(a.count("damage modulargolems:metal_golem#"), (300 - z.getHealth()) / 10, 1e-3);
		assertTrue(z.getHealth() < 300);
	}

	@Test
	void largeBombChargesOneBombAndSmallBombsComeInThrees() {
		a.golem("obliterator_large_bomb", 1);
		var z = a.zombie(8, 0, 1000);
		assertTrue(a.runUntil(260, () -> count("annihilation_bomb") > 0));
		assertEquals(1, a.count("sound legendary_monsters:obliterator_bomb_charge"));
		// The charge's two ring pulses: black, 80 across, growing over 20 ticks.
		assertEquals(2, a.count("duration=20, r=0.0, g=0.0, b=0.0, a=1.0, scale=80.0, facesCamera=false, behavior=GROW"));
		var bombs = a.level.getEntitiesOfClass(AnnihilationBombEntity.class, z.getBoundingBox().inflate(40));
		assertEquals(1, bombs.size());
		assertEquals(z, bombs.get(0).target);
		// The large bomb carries damage 10 at the target. The small bombs checked below carry 5
		// each.
		assertEquals(10, bombs.get(0).damage, 1e-6);
		var b = new Arena();
		b.golem("obliterator_small_bomb", 1);
		var z2 = b.zombie(8, 0, 1000);
		// 215 ticks are enough for the small-bomb cast, which plays no charge sound.
		b.run(215);
		var small = b.level.getEntitiesOfClass(SmallAnnihilationBombEntity.class, z2.getBoundingBox().inflate(40));
		assertEquals(3, small.size());
		// Half the large bomb's damage, and no large bomb among them.
		assertTrue(small.stream().allMatch(e -> e.target == z2 && e.damage == 5));
		assertEquals(0, b.level.getEntitiesOfClass(AnnihilationBombEntity.class, z2.getBoundingBox().inflate(40)).size());
		assertEquals(0, b.count("obliterator_bomb_charge"));
	}

	@Test
	void laserCloneBarrageAndStompCastOnTheirWaits() {
		var golem = Arena.standing(a.golem("obliterator_laser", 1, "obliterator_clone_barrage", 1));
		var z = a.zombie(8, 0, 1000);
		a.run(300);
		// One laser at the target, along the golem's yaw to it, for the golem's attack.
		assertEquals(1, count("obliterator_laser"));
		// The laser carries 10 damage and yaw -90, pointing from the golem along +x to the target.
		assertEquals(1, a.log.stream().filter(l -> l.contains("obliterator_laser#") && l.contains("target " + z + " damage 10.00 yaw -90.0")).count());
		// Three clones two blocks apart on the line to the target, each for the golem's attack.
		assertEquals(3, count("obliterator_clone"));
		for (int i = 1; i <= 3; i++) {
			// For i from 1 to 3, the clones stand at x 2, 4 and 6 on the line to the target.
			String clone = "at (" + 2 * i + ".00, 0.00, 0.00) owner " + golem + " target " + z + " damage 10.00";
			assertEquals(1, a.log.stream().filter(l -> l.contains("obliterator_clone#") && l.contains(clone)).count());
		}
		// The stomp: one stomp sound and eight rings, each 2 blocks wider, turned to the cast yaw; the ring 8 blocks
		// out hurts the target for the golem's attack.
		var b = new Arena();
		var far = b.zombie(8, 0, 1000);
		Arena.standing(b.golem("obliterator_stomp", 1));
		b.run(300);
		assertEquals(1, b.count("sound legendary_monsters:obliterator_stomp"));
		for (int i = 1; i <= 8; i++)
			assertEquals(1, b.count("RingData[yaw=-1.5707961, pitch=1.5707964, duration=20, r=1.0, g=1.0, b=1.0, a=1.0, scale=" + (8.0 * i) + ","));
		// 1000 minus one hit of 10.
		assertEquals(990, far.getHealth(), 1e-3);
	}

	@Test
	void rollSlashRaisesPillarsAndSlashes() {
		a.golem("paladin_roll_slash", 1);
		var z = a.zombie(8, 0, 300);
		a.run(30);
		assertTrue(count("soul_pillar_explosion") >= 3);
		assertTrue(z.getHealth() < 300);
	}

	@Test
	void soulBladeFallsOnEachTargetHit() {
		var golem = a.golem("paladin_soul_blade_leap", 1);
		var z = a.zombie(4, 0, 300);
		a.run(60);
		// A count of the golem's hits on the target. Each hit must be matched by one soul blade
		// carrying 5.00.
		var hits = a.count("damage " + golem + " -> " + z);
		assertTrue(hits > 1);
		// One blade on the target for each hit, at half the golem's attack.
		assertEquals(hits, a.count("spawned legendary_monsters:soul_blade#"));
		assertEquals(hits, a.log.stream().filter(l -> l.contains("soul_blade#") && l.contains("target " + z + " damage 5.00")).count());
	}

	@Test
	void daggerVolleyThrowsThreeDaggersOnCooldown() {
		a.golem("paladin_soul_dagger", 1);
		var z = a.zombie(8, 0, 300);
		a.run(203);
		// After 203 ticks there are three daggers, and each returns to the zombie.
		var daggers = a.level.getEntitiesOfClass(ThrownPhantomDaggerEntity.class, z.getBoundingBox().inflate(30));
		assertEquals(3, daggers.size());
		assertEquals(z, daggers.get(0).returnEntity());
	}

	@Test
	void blastWaveSendsRingsOutAlongTheCastYawThatHurtWhatTheyPass() {
		var z = a.zombie(10, 0, 300);
		Arena.standing(a.golem("paladin_soul_blast_wave", 1));
		a.run(240);
		// Eight rings 2 blocks apart, each turned to the golem's yaw toward the target (-90 degrees).
		assertEquals(8, a.count("particle legendary_monsters:ring x1 at (0.00, 0.00, 0.00) RingData[yaw=-1.5707964,"));
		assertEquals(1, a.count("scale=64.0"));
		// The ring 10 blocks out passes the target once, for three quarters of the golem's attack.
		assertEquals(292.5, z.getHealth(), 1e-3);
	}

	@Test
	void soulShieldTakesAHitAndCounters() {
		var golem = a.golem("paladin_soul_shield", 1);
		var z = a.zombie(12, 0, 300);
		a.run(2);
		// The shield cancels the hit, and within 5 more ticks the counter has thrown three
		// daggers.
		assertFalse(golem.hurt(a.level.damageSources().mobAttack(z), 5));
		a.run(5);
		assertEquals(3, count("thrown_phantom_dagger"));
	}

	@Test
	void golemTridentPillarAndTextureFollowTheFormAppearance() {
		var golem = a.golem("paladin_chestplate");
		var trident = new SoulTridentEntity(a.level, golem);
		trident.spawnSoulPillarExplosions();
		var renderer = new SoulTridentRenderer();
		// At the default form, the trident uses the DARK texture.
		assertEquals(SoulTridentRenderer.DARK, renderer.getTextureLocation(trident));
		// After form appearance 2, the next pillars differ: the first is red and the second is
		// not. The texture becomes the trident layer.
		golem.setFormAppearance(2);
		trident.spawnSoulPillarExplosions();
		var pillars = a.level.getEntitiesOfClass(SoulPillarExplosionEntity.class, golem.getBoundingBox().inflate(8));
		assertTrue(pillars.get(0).isRed());
		assertFalse(pillars.get(1).isRed());
		assertTrue(renderer.getTextureLocation(trident).getPath().endsWith("trident_layer.png"));
		trident.onHit();
		assertEquals(1, a.count("particle legendary_monsters:soul_explosion at"));
	}

	@Test
	void lmArmorSetsGiveTheirAttributesAndModels() {
		var golem = a.golem("paladin_helmet", "paladin_chestplate", "paladin_shinguard");
		// Worn together, the three paladin pieces give 3 absorb and a movement speed of 0.375.
		assertEquals(3, golem.getAttributeValue(L2DamageTracker.ABSORB), 1e-6);
		assertEquals(0.375, golem.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
		assertTrue(LMArmorHelper.paladinFinalForm(golem));
		assertEquals(PaladinArmors.CHESTPLATE_LAYER, GolemModelPath.get(LMArmorPaths.PALADIN_CHESTPLATES).layer());
		var obliterator = a.golem("obliterator_helmet");
		assertEquals(0.8, obliterator.getAttributeValue(L2DamageTracker.REDUCTION), 1e-6);
		assertTrue(LMCompatRegistry.CLOUD_CHESTPLATE.get().getModelTexture(obliterator).getPath().endsWith("cloud_chestplate.png"));
		// Dropping this golem to 60 health switches the cloud chestplate model to its second
		// texture.
		obliterator.setHealth(60);
		assertTrue(LMCompatRegistry.CLOUD_CHESTPLATE.get().getModelTexture(obliterator).getPath().endsWith("cloud_chestplate_second.png"));
	}
}
