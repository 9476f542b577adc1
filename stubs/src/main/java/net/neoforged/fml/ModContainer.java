// Stand-in for NeoForge's ModContainer: a loaded mod; a config registered through it is loaded at once, as the
// host loads it from its file (no file is read: the values keep their defaults).
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {

	private final String modId;
	/** The configs registered, in order. */
	public final List<ModConfig> configs = new ArrayList<>();

	public ModContainer(String modId) {
		this.modId = modId;
	}

	public String getModId() {
		return modId;
	}

	public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
		configs.add(new ModConfig(type, spec, modId));
		spec.acceptConfig(new IConfigSpec.ILoadedConfig() {
		});
	}
}
