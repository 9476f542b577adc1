/*
 * Names a golem's idle modes; the wand cycles through them in declaration order.
 */
package dev.valvalia.modulargolems.content.entity.mode;

/**
 * What a golem does when it has no target: follow its owner, guard its spot, or stand still.
 */
public enum GolemModes {
	FOLLOW, GUARD, STAND
}
