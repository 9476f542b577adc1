/*
 * Soul blade golem modifier. On each hit the golem lands, it passes the struck entity and the
 * modifier level to LMProxy.paladinSoulBladeHit. Its tooltip shows the phase-two percentage from
 * LMArmorHelper.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.paladin;

import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;

public class PaladinSoulBladeModifier extends GolemModifier {

	public PaladinSoulBladeModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public List<MutableComponent> getDetail(int v) {
		// The phase-two percentage is filled into the translated description.
		return List.of(Component.translatable(this.getDescriptionId() + ".desc",
				LMArmorHelper.phaseTwoPct()).withStyle(ChatFormatting.GREEN));
	}
	@Override
	public void onHurtTarget(AbstractGolemEntity<?, ?> golem, DamageData.Offence cache, int level) {
		LivingEntity target = cache.getTarget();
		// A hit with no recorded target is skipped before the proxy is called.
		if (target == null) return;
		LMProxy.paladinSoulBladeHit(golem, target, level);
	}
}
