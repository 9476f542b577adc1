// Stand-in for the l2damagetracker library's DamageData: one hit as its phases see it; the attack phase may
// cancel it, the offence phase adds the attacker's modifiers, the defence phase the target's.
package dev.valvalia.l2damagetracker.contents.attack;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class DamageData {

	public interface Attack {

		DamageSource getSource();

		LivingEntity getTarget();

		@Nullable
		LivingEntity getAttacker();

		/** The amount the hit was dealt with, before any modifier. */
		float getDamageOriginal();
	}

	public interface Offence extends Attack {

		void addHurtModifier(DamageModifier modifier);
	}

	public interface Defence extends Offence {

		void addDealtModifier(DamageModifier modifier);
	}

	public static class Hit implements Defence {

		private final LivingEntity target;
		private final DamageSource source;
		private final float original;
		private final List<DamageModifier> hurt = new ArrayList<>(), dealt = new ArrayList<>();

		public Hit(LivingEntity target, DamageSource source, float original) {
			this.target = target;
			this.source = source;
			this.original = original;
		}

		@Override
		public DamageSource getSource() {
			return source;
		}

		@Override
		public LivingEntity getTarget() {
			return target;
		}

		@Override
		@Nullable
		public LivingEntity getAttacker() {
			return source.getEntity() instanceof LivingEntity e ? e : null;
		}

		@Override
		public float getDamageOriginal() {
			return original;
		}

		@Override
		public void addHurtModifier(DamageModifier modifier) {
			hurt.add(modifier);
		}

		@Override
		public void addDealtModifier(DamageModifier modifier) {
			dealt.add(modifier);
		}

		/** The amount after the attacker's modifiers. */
		public float getDamageHurt() {
			float v = original;
			for (DamageModifier m : hurt) v = m.apply(v);
			return v;
		}

		/** The given amount after the target's modifiers. */
		public float applyDealt(float amount) {
			for (DamageModifier m : dealt) amount = m.apply(amount);
			return amount;
		}
	}
}
