// Stand-in for Minecraft's RegistryAccess: the level's registries, which the damage sources come from.
package net.minecraft.core;

public class RegistryAccess {
}
