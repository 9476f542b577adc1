// Stand-in for NeoForge's IConfigSpec: a config's layout, which takes the config once it is loaded.
package net.neoforged.fml.config;

import javax.annotation.Nullable;

public interface IConfigSpec {

	void acceptConfig(@Nullable ILoadedConfig config);

	interface ILoadedConfig {
	}
}
