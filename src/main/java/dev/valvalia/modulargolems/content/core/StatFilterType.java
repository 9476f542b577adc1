/*
 * Names the five stat groups; their ordinals follow declaration order.
 */
package dev.valvalia.modulargolems.content.core;

/**
 * The golem stat group a modifier belongs to.
 */
public enum StatFilterType {
	HEALTH, ATTACK, MOVEMENT, HEAD, MASS
}
