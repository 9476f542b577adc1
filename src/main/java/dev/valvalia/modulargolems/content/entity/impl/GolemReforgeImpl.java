package dev.valvalia.modulargolems.content.entity.impl;

/**
 * Reforging of the golem's parts.
 */
public interface GolemReforgeImpl extends GolemImplBase {
}
