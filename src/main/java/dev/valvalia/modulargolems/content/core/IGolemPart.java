package dev.valvalia.modulargolems.content.core;

/**
 * A part of a golem body; each part carries one material.
 */
public interface IGolemPart<P extends IGolemPart<P>> {
}
