// Stand-in for the l2damagetracker library's CreateSourceEvent: an attack source being made by a mob; its
// listeners may tag it.
package dev.valvalia.l2damagetracker.contents.attack;

import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;

public record CreateSourceEvent(DamageSource source, LivingEntity attacker) {

	public DamageSource getSource() {
		return source;
	}

	public LivingEntity getAttacker() {
		return attacker;
	}

	public void enable(TagKey<DamageType> tag) {
		source.extraTags.add(tag);
	}
}
