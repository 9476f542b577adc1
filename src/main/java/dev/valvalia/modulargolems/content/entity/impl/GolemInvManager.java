/*
 * Groups the inventory view interface under its manager class.
 */
package dev.valvalia.modulargolems.content.entity.impl;

/**
 * The golem's inventory.
 */
public class GolemInvManager {

    public interface View extends GolemImplBase {
    }
}
