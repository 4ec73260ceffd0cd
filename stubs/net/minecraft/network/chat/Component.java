// Stand-in, not Minecraft's code: see README.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;

/** Literal text or a translation key; styles are not kept, as nothing is drawn. */
public record Component(String text, boolean translatable) {
    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public static Component empty() {
        return literal("");
    }

    public Component withStyle(ChatFormatting format) {
        return this;
    }

    /** The text, with a key looked up in the en_us.json of each mod's assets, or itself when none has it. */
    public String getString() {
        return translatable ? Language.TEXT.getOrDefault(text, text) : text;
    }

    private static final class Language {
        static final Map<String, String> TEXT = new HashMap<>();

        static {
            FabricLoader loader = FabricLoader.getInstance();
            for (JsonObject mod : loader.readJsonResources("fabric.mod.json")) {
                // Only en_us is read, unlike Minecraft, which uses the chosen language.
                String lang = "assets/" + mod.get("id").getAsString() + "/lang/en_us.json";
                for (JsonObject file : loader.readJsonResources(lang)) {
                    file.entrySet().forEach(e -> TEXT.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        }
    }
}
