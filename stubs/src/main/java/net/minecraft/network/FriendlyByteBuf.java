// Stand-in for Minecraft's FriendlyByteBuf: the values a packet carries, read back in the order written.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

public class FriendlyByteBuf {

	private final Deque<Object> values = new ArrayDeque<>();

	public FriendlyByteBuf writeInt(int v) {
		values.add(v);
		return this;
	}

	public int readInt() {
		// A mismatched read throws here; Minecraft's decodes raw bytes.
		return (Integer) values.remove();
	}

	public FriendlyByteBuf writeUtf(String v) {
		values.add(v);
		return this;
	}

	public String readUtf() {
		return (String) values.remove();
	}
}
