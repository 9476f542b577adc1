package dev.valvalia.modulargolems.content.item.golem;

import dev.valvalia.modulargolems.content.core.IGolemPart;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

/**
 * A golem part: one part of a golem type, made from {@link #count} material items.
 */
public class GolemPart<T extends AbstractGolemEntity<T, P>, P extends IGolemPart<P>> extends net.minecraft.world.item.Item {

	public final P part;
	public final int count;

	public GolemPart(Properties properties, P part, int count) {
		super(properties);
		this.part = part;
		this.count = count;
	}
}
