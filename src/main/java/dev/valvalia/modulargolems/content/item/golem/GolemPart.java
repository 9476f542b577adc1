/*
 * Item standing for one part of a golem type: it records which part it is and how many material
 * items make it, and resolves the golem's entity type through a supplier only when asked.
 */
package dev.valvalia.modulargolems.content.item.golem;

import dev.valvalia.modulargolems.content.core.IGolemPart;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

/**
 * A golem part: one part of a golem type, made from {@link #count} material items.
 */
public class GolemPart<T extends AbstractGolemEntity<T, P>, P extends IGolemPart<P>> extends Item {

	private final Supplier<EntityType<T>> type;
	public final P part;
	public final int count;

	public GolemPart(Properties properties, Supplier<EntityType<T>> type, P part, int count) {
		super(properties);
		this.type = type;
		this.part = part;
		this.count = count;
	}

	public EntityType<T> getEntityType() {
		return type.get();
	}
}
