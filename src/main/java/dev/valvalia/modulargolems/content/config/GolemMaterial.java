package dev.valvalia.modulargolems.content.config;

import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;

import java.util.Map;

/**
 * The material of one golem part, with the modifiers and levels it grants.
 */
public record GolemMaterial(Map<GolemModifier, Integer> modifiers) {
}
