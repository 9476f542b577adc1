package dev.valvalia.modulargolems.compat.materials.goety.modifier;

/**
 * Marks the goals of the Goety apostle's spells.
 */
public interface IApostleGoal {
}
