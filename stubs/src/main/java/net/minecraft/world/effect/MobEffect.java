// Stand-in for Minecraft's MobEffect: a named status effect, which is its own holder.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffect implements Holder<MobEffect> {

	private final String name;

	public MobEffect(String name) {
		this.name = name;
	}

	@Override
	public MobEffect value() {
		return this;
	}

	public String getDescriptionId() {
		return "effect." + name.replace(':', '.');
	}

	@Override
	public String toString() {
		return name;
	}
}
