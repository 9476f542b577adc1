// Stand-in for Minecraft's PowerableMob: a mob that can show a powered glow.
package net.minecraft.world.entity;

public interface PowerableMob {

	boolean isPowered();
}
