// Stand-in for Minecraft's CachedOutput: where a data provider writes its files; this one writes each at once.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public interface CachedOutput {

	CachedOutput NO_CACHE = (path, data) -> {
		Files.createDirectories(path.getParent());
		Files.write(path, data);
	};

	void writeIfNeeded(Path path, byte[] data) throws IOException;
}
