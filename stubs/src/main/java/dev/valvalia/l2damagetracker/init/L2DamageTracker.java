// Stand-in for the l2damagetracker library: its REDUCTION and ABSORB attributes and the phases of a hit,
// run by LivingEntity.hurt; mods take part through registered listeners.
package dev.valvalia.l2damagetracker.init;

import java.util.ArrayList;
import java.util.List;

import dev.valvalia.l2damagetracker.contents.attack.AttackListener;
import dev.valvalia.l2damagetracker.contents.attack.CreateSourceEvent;
import dev.valvalia.l2damagetracker.contents.attack.DamageData;

import net.minecraft.core.Holder;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public class L2DamageTracker {

	/** Damage taken is multiplied by this value. */
	public static final Holder<Attribute> REDUCTION = Holder.direct(new RangedAttribute("attribute.l2damagetracker.damage_reduction", 1, -1024, 1024));
	/** Damage taken is lowered by this value. */
	public static final Holder<Attribute> ABSORB = Holder.direct(new RangedAttribute("attribute.l2damagetracker.damage_absorption", 0, 0, 1024));

	public static final List<AttackListener> LISTENERS = new ArrayList<>();

	static {
		DefaultAttributes.ADDED_TO_ALL.add(REDUCTION);
		DefaultAttributes.ADDED_TO_ALL.add(ABSORB);
	}

	public static void register(AttackListener listener) {
		LISTENERS.add(listener);
	}

	public static DamageSource createSource(DamageSource source) {
		if (source.getEntity() instanceof LivingEntity attacker) {
			var event = new CreateSourceEvent(source, attacker);
			for (AttackListener l : LISTENERS) l.onCreateSource(event);
		}
		return source;
	}

	/**
	 * The amount the target takes, or -1 when a listener cancels the hit. Between the offence and the defence
	 * phases the host lowers the hit by the target's armor.
	 */
	public static float process(LivingEntity target, DamageSource source, float amount) {
		var hit = new DamageData.Hit(target, source, amount);
		for (AttackListener l : LISTENERS) if (l.onAttack(hit)) return -1;
		for (AttackListener l : LISTENERS) l.onHurt(hit);
		float v = hit.getDamageHurt();
		// Only armor lowers the hit here, but in the game the resistance effect and protection
		// enchantments also lower it before the defence phase.
		if (!source.is(DamageTypeTags.BYPASSES_ARMOR))
			v = CombatRules.getDamageAfterAbsorb(target, v, source, target.getArmorValue(), (float) target.getAttributeValue(Attributes.ARMOR_TOUGHNESS));
		v = (float) (v * target.getAttributeValue(REDUCTION));
		v = (float) Math.max(0, v - target.getAttributeValue(ABSORB));
		for (AttackListener l : LISTENERS) l.onDamage(hit);
		return Math.max(0, hit.applyDealt(v));
	}
}
