package dev.valvalia.modulargolems.content.entity.impl;

/**
 * The golem's config card.
 */
public interface GolemConfigImpl extends GolemImplBase {
}
