// Stand-in for Minecraft's DataGenerator: the providers of a data run, run into one output folder.
package net.minecraft.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataGenerator {

	private final PackOutput output;
	private final List<DataProvider> providers = new ArrayList<>();

	public DataGenerator(java.nio.file.Path outputFolder) {
		output = new PackOutput(outputFolder);
	}

	public PackOutput getPackOutput() {
		return output;
	}

	public <T extends DataProvider> T addProvider(boolean run, T provider) {
		if (run) providers.add(provider);
		return provider;
	}

	public void run() throws IOException {
		for (DataProvider provider : providers) provider.run(CachedOutput.NO_CACHE).join();
	}
}
