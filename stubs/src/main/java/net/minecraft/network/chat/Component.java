// Stand-in for Minecraft's Component: text built from literals and translation keys.
package net.minecraft.network.chat;

public interface Component {

	static MutableComponent literal(String text) {
		return new MutableComponent(text, null, new Object[0]);
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(null, key, args);
	}

	static MutableComponent empty() {
		return literal("");
	}

	/** The text with translation keys resolved through {@link Language}. */
	String getString();

	default MutableComponent copy() {
		// Wraps this as a sibling instead of copying its content, siblings and style.
		return Component.literal("").append(this);
	}
}
