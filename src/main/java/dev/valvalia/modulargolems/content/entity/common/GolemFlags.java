/*
 * setMaterials rebuilds the flag set from the modifiers, and PASSIVE stops automatic retargeting.
 */
package dev.valvalia.modulargolems.content.entity.common;

/**
 * Behaviour switches that modifiers grant a golem at creation.
 */
public enum GolemFlags {
	PASSIVE, EARTH_QUAKE, SEE_THROUGH
}
