// Stand-in for Minecraft's DamageType: a damage kind by message id.
package net.minecraft.world.damagesource;

/**
 * In this stub the type is only its message id; Minecraft's record also carries scaling,
 * exhaustion and effects.
 */
public record DamageType(String msgId) {
}
