package dev.valvalia.modulargolems.content.entity.impl;

/**
 * Beam skills cast from the golem.
 */
public interface GolemBeamImpl extends GolemImplBase {
}
