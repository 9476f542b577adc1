// Stand-in for Minecraft's NarratableEntry: a widget the narrator can read.
package net.minecraft.client.gui.narration;

/**
 * Empty, unlike Minecraft's.
 */
public interface NarratableEntry {
}
