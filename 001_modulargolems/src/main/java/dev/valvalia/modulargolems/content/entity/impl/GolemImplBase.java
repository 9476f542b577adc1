package dev.valvalia.modulargolems.content.entity.impl;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

/**
 * The root of the golem feature views: each view reaches its golem through {@link #asGolem()}.
 */
public interface GolemImplBase {

	AbstractGolemEntity<?, ?> asGolem();
}
