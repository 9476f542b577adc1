// Stand-in for NeoForge's LanguageProvider: collects a mod's texts for one locale and writes them, sorted by key,
// as assets/<modid>/lang/<locale>.json.
package net.neoforged.neoforge.common.data;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public abstract class LanguageProvider implements DataProvider {

	private final Map<String, String> data = new TreeMap<>();
	private final PackOutput output;
	private final String modid, locale;

	public LanguageProvider(PackOutput output, String modid, String locale) {
		this.output = output;
		this.modid = modid;
		this.locale = locale;
	}

	protected abstract void addTranslations();

	public void add(String key, String value) {
		if (data.put(key, value) != null) throw new IllegalStateException("Duplicate translation key " + key);
	}

	@Override
	public CompletableFuture<?> run(CachedOutput cache) {
		addTranslations();
		// This stub always writes the file, as an empty JSON object when no translations were
		// added, whereas NeoForge skips writing when none were added.
		String json = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(data) + "\n";
		try {
			cache.writeIfNeeded(output.getOutputFolder().resolve("assets/" + modid + "/lang/" + locale + ".json"), json.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			return CompletableFuture.failedFuture(e);
		}
		return CompletableFuture.completedFuture(null);
	}

	@Override
	public String getName() {
		return "Languages: " + locale;
	}
}
