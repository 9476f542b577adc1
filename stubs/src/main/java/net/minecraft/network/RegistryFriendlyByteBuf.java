// Stand-in for Minecraft's RegistryFriendlyByteBuf: a packet buffer that can also write registry entries.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
