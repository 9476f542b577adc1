// Stand-in for Minecraft's AttributeInstance: a base value and modifiers, combined as Minecraft does.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {

	private final Holder<Attribute> attribute;
	private double baseValue;
	private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();

	public AttributeInstance(Holder<Attribute> attribute) {
		this.attribute = attribute;
		this.baseValue = attribute.value().getDefaultValue();
	}

	public Holder<Attribute> getAttribute() {
		return attribute;
	}

	public double getBaseValue() {
		return baseValue;
	}

	public void setBaseValue(double v) {
		baseValue = v;
	}

	public void addOrUpdateTransientModifier(AttributeModifier m) {
		// An id already present is replaced here, where Minecraft throws for it and only the
		// add-or-update call replaces.
		modifiers.put(m.id(), m);
	}

	public void addTransientModifier(AttributeModifier m) {
		modifiers.put(m.id(), m);
	}

	public void removeModifier(ResourceLocation id) {
		modifiers.remove(id);
	}

	public boolean hasModifier(ResourceLocation id) {
		return modifiers.containsKey(id);
	}

	public Collection<AttributeModifier> getModifiers() {
		return modifiers.values();
	}

	/** Base plus the added values, times (1 + the base multipliers), times each total multiplier plus one. */
	public double getValue() {
		double base = baseValue;
		for (var m : modifiers.values())
			if (m.operation() == AttributeModifier.Operation.ADD_VALUE) base += m.amount();
		double v = base;
		for (var m : modifiers.values())
			if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) v += base * m.amount();
		for (var m : modifiers.values())
			if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) v *= 1 + m.amount();
		// A NaN value comes out unclamped here, where Minecraft's ranged attributes turn it into
		// their minimum.
		if (attribute.value() instanceof RangedAttribute r) v = Math.min(Math.max(v, r.min), r.max);
		return v;
	}
}
