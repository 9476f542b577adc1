// Stand-in for Minecraft's Frustum: the camera's view volume; everything is in view.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
