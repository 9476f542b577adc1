// Stand-in for Minecraft's Language: the loaded translations, a map from key to format string.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class Language {

	/** The host's own texts the mod's screens use; the mods' texts are loaded beside them. */
	public static final Map<String, String> TRANSLATIONS = new HashMap<>(Map.of("gui.done", "Done"));

	/** Reads a language file, a JSON object from key to text, into the output. */
	public static void loadFromJson(InputStream stream, BiConsumer<String, String> output) {
		JsonObject json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
		for (var e : json.entrySet()) output.accept(e.getKey(), e.getValue().getAsString());
	}

	public static String format(String key, Object... args) {
		String pattern = TRANSLATIONS.get(key);
		Object[] texts = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			texts[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
		// A missing key shows its arguments after it here; Minecraft shows the bare key.
		if (pattern == null) return texts.length == 0 ? key : key + java.util.Arrays.toString(texts);
		try {
			return String.format(pattern, texts);
		} catch (java.util.IllegalFormatException e) {
			return pattern;
		}
	}
}
