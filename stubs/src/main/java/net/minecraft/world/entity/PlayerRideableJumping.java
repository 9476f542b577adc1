// Stand-in for Minecraft's PlayerRideableJumping: a mount that takes its rider's jump, as a horse does. The host
// calls onPlayerJump on the client's copy and handleStartJump on the server's mount.
package net.minecraft.world.entity;

public interface PlayerRideableJumping {

	void onPlayerJump(int jumpPower);

	boolean canJump();

	void handleStartJump(int jumpPower);

	void handleStopJump();
}
