// Stand-in for Minecraft's DataProvider: one kind of generated data, written through the run's output.
package net.minecraft.data;

import java.util.concurrent.CompletableFuture;

public interface DataProvider {

	CompletableFuture<?> run(CachedOutput output);

	String getName();
}
