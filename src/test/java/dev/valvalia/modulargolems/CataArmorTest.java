/*
 * Tests Cataclysm armor worn by golems built through Arena. Each case equips pieces, sometimes
 * with one charge-type modifier at level 1, then checks attribute values, the health left after a
 * hit, the damage a zombie 8 blocks away takes over some ticks, log counts and item tooltips.
 * JUnit creates a fresh instance per test, so each case gets its own Arena, level and log.
 */
package dev.valvalia.modulargolems;

import static org.junit.jupiter.api.Assertions.*;

import dev.valvalia.l2damagetracker.init.L2DamageTracker;
import dev.valvalia.modulargolems.compat.materials.cataclysm.CataCompatRegistry;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers.MaledictusChargeGoal;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

/** Cataclysm armor on a golem: each set's attributes and the set effects its skills read. */
class CataArmorTest {

	final Arena a = new Arena();

	static List<String> tooltip(Item item) {
		List<Component> list = new ArrayList<>();
		// Renders the hover text of a fresh stack with an empty context and normal flags, turned
		// into plain strings so tests can compare the text directly.
		item.appendHoverText(new ItemStack(item), Item.TooltipContext.EMPTY, list, TooltipFlag.NORMAL);
		return list.stream().map(Component::getString).toList();
	}

	@Test
	void ancientMetalSetReducesDamageAndSpeedsSkills() {
		var golem = a.golem("ancient_metal_helmet", "ancient_metal_chestplate", "ancient_metal_shinguard");
		assertEquals(0.512, golem.getAttributeValue(L2DamageTracker.REDUCTION), 1e-6);
		assertEquals(1, golem.getAttributeValue(GolemTypes.GOLEM_REGEN), 1e-6);
		assertEquals(1, golem.getAttributeValue(GolemTypes.GOLEM_SWEEP), 1e-6);
		// 0.375 is 1.5 times the base 0.25 speed that GolemTypes gives every golem.
		assertEquals(0.375, golem.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
		// 10 + 15 + 12 armor, capped at 30.
		assertEquals(30, golem.getAttributeValue(Attributes.ARMOR), 1e-6);
		// The golem starts at the 100 max health that GolemTypes sets.
		golem.hurt(a.level.damageSources().generic(), 10);
		// Armor takes its 20-point most, 80%, off the 10, then the set's reduction.
		assertEquals(100 - 10 * 0.2 * 0.512, golem.getHealth(), 1e-3);
		assertTrue(CataArmorHelper.ancientFastSkill(golem));
		assertEquals(1.5f, CataArmorHelper.ancientLegsDamageMult(golem));
		assertTrue(tooltip(CataCompatRegistry.ANCIENT_METAL_HELMET.get()).get(0).startsWith("+50% speed for Sandstorm"));
	}

	@Test
	void enderGuardianChestplateGivesTheFinalFormAtFullHealth() {
		var golem = a.golem("guardian_teleport_slam", 1, "ender_guardian_chestplate");
		assertEquals(0.8, golem.getAttributeValue(L2DamageTracker.REDUCTION), 1e-6);
		a.zombie(8, 0, 200);
		// Two ticks are enough for one vortex to be spawned, counted from the log, even though the
		// golem is at full health.
		a.run(2);
		assertEquals(1, a.spawns("vortex"));
		// The tooltip must have exactly this one line, which matches SKILL_IGNORE_HEALTH filled
		// with the set name.
		assertEquals(List.of("Full Ender Guardian set: skills ignore the health requirement"),
				tooltip(CataCompatRegistry.ENDER_GUARDIAN_CHESTPLATE.get()));
	}

	@Test
	void harbingerSetAbsorbsAndItsShinguardGivesThreeStrongerDashes() {
		var golem = a.golem("harbinger_charge", 1, "harbinger_helmet", "harbinger_shinguard");
		assertEquals(2, golem.getAttributeValue(L2DamageTracker.ABSORB), 1e-6);
		golem.hurt(a.level.damageSources().generic(), 10);
		// 22 armor with 8 toughness counts 22 - 10 / 4 points, 78% off the 10; then 2 absorbed.
		assertEquals(100 - (10 * 0.22 - 2), golem.getHealth(), 1e-3);
		var z = a.zombie(8, 0, 100);
		// 40 ticks give all three dashes time to land; 100 − 72 leaves the zombie at 28.
		a.run(40);
		// 11 + min(11, 5) per dash, times 1.5: three dashes of 24.
		assertEquals(100 - 3 * 24, z.getHealth(), 1e-3);
		// The first tooltip line is SKILL_DAMAGE_BOOST filled with 50% and the skill name.
		assertEquals("+50% damage for Harbinger Charge", tooltip(CataCompatRegistry.HARBINGER_SHINGUARD.get()).get(0));
	}

	@Test
	void ignisChestplateTurnsTheChargeBlue() {
		a.golem("ignis_charge", 1, "ignis_chestplate");
		var z = a.zombie(8, 0, 200);
		a.run(12);
		// 10 attack times 4/3, then 1.1 times that plus 5% of 200.
		assertEquals(200 - (10 * 1.333333333f * 1.1f + 10), z.getHealth(), 1e-3);
	}

	@Test
	void maledictusShinguardChainsThreeDashes() {
		a.golem("maledictus_charge", 1, "maledictus_shinguard");
		var z = a.zombie(8, 0, 900);
		// 45 ticks give the three dashes time to run, and the log's sound lines show how many
		// started.
		a.run(45);
		assertEquals(3, a.count("sound cataclysm:maledictus_charge"));
		// Three dash hits of 11 + min(11, 5% of 900).
		assertEquals(900 - 3 * 22, z.getHealth(), 1e-3);
	}

	@Test
	void monstrosityChestplateRaisesChargeDamage() {
		a.golem("harbinger_charge", 1, "monstrosity_chestplate");
		var z = a.zombie(8, 0, 60);
		a.run(12);
		// By the charge formula in the Harbinger test, one dash on 60 health is 11 + min(11, 3) =
		// 14. With the chestplate's default 0.5 bonus, that is 14 × 1.5 = 21.
		assertEquals(60 - 21, z.getHealth(), 1e-3);
	}
}
