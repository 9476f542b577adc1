package dev.valvalia.modulargolems.content.entity.impl;

/**
 * Tracking of the golem's recent combat.
 */
public interface GolemTrackerImpl extends GolemImplBase {
}
