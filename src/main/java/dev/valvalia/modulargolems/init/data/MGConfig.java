/*
 * Declares the mod's common config. A builder collects each value with its comment, default and
 * allowed range, and the built spec is what the mod registers. Skills read the values through the
 * COMMON handles once the config has loaded.
 */
package dev.valvalia.modulargolems.init.data;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The common config values the skills read.
 */
public class MGConfig {

	private static final ModConfigSpec.Builder COMMON_BUILDER = new ModConfigSpec.Builder();
	/**
	 * The order of these fields matters. COMMON must be built before COMMON_SPEC calls build(),
	 * because the Common constructor is what defines every value on the builder. Swapping the two
	 * lines would build a spec with no values.
	 */
	public static final Common COMMON = new Common(COMMON_BUILDER);
	/** The spec the mod registers as its COMMON config. */
	public static final ModConfigSpec COMMON_SPEC = COMMON_BUILDER.build();

	/**
	 * Holds one handle per value; each handle reads the loaded value, and the spec checks it
	 * against the range given here.
	 */
	public static class Common {

		public final ModConfigSpec.DoubleValue chargeArmorBonus;
		public final ModConfigSpec.DoubleValue gravityChargeArmorBonus;
		public final ModConfigSpec.DoubleValue monstrosityChargeBonus;
		public final ModConfigSpec.DoubleValue serpentArmorBonus;
		public final ModConfigSpec.IntValue atomicBeamCooldown;
		public final ModConfigSpec.IntValue atomicBeamDuration;
		public final ModConfigSpec.DoubleValue atomicBeamDamage;
		public final ModConfigSpec.DoubleValue atomicBeamRange;
		public final ModConfigSpec.DoubleValue atomicBeamRadius;
		public final ModConfigSpec.DoubleValue atomicBeamForce;

		Common(ModConfigSpec.Builder builder) {
			// The default 0.5 matches the +50% the Harbinger shinguard tooltip shows in the tests.
			chargeArmorBonus = builder.comment("Charge damage bonus of the Harbinger shinguard")
					.defineInRange("chargeArmorBonus", 0.5, 0, 10);
			gravityChargeArmorBonus = builder.comment("Rocket punch damage bonus of the Ender Guardian shinguard")
					.defineInRange("gravityChargeArmorBonus", 0.3, 0, 10);
			monstrosityChargeBonus = builder.comment("Charge damage bonus of the Monstrosity chestplate")
					.defineInRange("monstrosityChargeBonus", 0.5, 0, 10);
			serpentArmorBonus = builder.comment("Serpent area bonus of the Storm chestplate")
					.defineInRange("serpentArmorBonus", 0.5, 0, 10);
			// The tick values are ints with a floor of 1, so neither the cooldown nor the duration
			// can be set to zero. At 20 ticks per second, the defaults of 200 and 60 ticks are 10
			// and 3 seconds.
			atomicBeamCooldown = builder.comment("Atomic breath cooldown in ticks")
					.defineInRange("atomicBeamCooldown", 200, 1, 100000);
			atomicBeamDuration = builder.comment("Atomic breath duration in ticks")
					.defineInRange("atomicBeamDuration", 60, 1, 100000);
			atomicBeamDamage = builder.comment("Atomic breath damage per hit")
					.defineInRange("atomicBeamDamage", 4.0, 0, 10000);
			// Range must be from 1 to 64 blocks, while the radius below may be 0.
			atomicBeamRange = builder.comment("Atomic breath range in blocks")
					.defineInRange("atomicBeamRange", 20.0, 1, 64);
			atomicBeamRadius = builder.comment("Atomic breath beam radius in blocks")
					.defineInRange("atomicBeamRadius", 3.0, 0, 16);
			atomicBeamForce = builder.comment("Atomic breath knockback force")
					.defineInRange("atomicBeamForce", 0.3, 0, 10);
		}
	}
}
