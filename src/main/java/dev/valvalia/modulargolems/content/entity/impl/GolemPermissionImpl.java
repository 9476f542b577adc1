package dev.valvalia.modulargolems.content.entity.impl;

/**
 * Who may command the golem.
 */
public interface GolemPermissionImpl extends GolemImplBase {
}
