// Stand-in for NeoForge's ModConfig: a mod's config of one type with its spec.
package net.neoforged.fml.config;

public record ModConfig(Type getType, IConfigSpec getSpec, String getModId) {

	public enum Type {
		COMMON, CLIENT, SERVER, STARTUP
	}
}
