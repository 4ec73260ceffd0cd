/*
 * Keeps the prediction settings as public fields and persists them as pretty-printed JSON in the
 * loader's config directory. Reads and writes run only when load or save is called; any failure is
 * logged and never thrown.
 */
package anchor.anchor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class AnchorConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enabled = true;
    public boolean firePrediction = true;
    public boolean usePinkTulip = false;
    public boolean fixedDelayEnabled = false;
    /**
     * Milliseconds; the settings slider limits the value to 0–1000.
     */
    public long fixedDelayMs = 60L;

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("cobaltanchor.json");
    }

    public static AnchorConfig load() {
        try {
            Path path = file();
            if (Files.exists(path)) {
                // Gson builds the object through the no-argument constructor, so fields missing
                // from the file keep the defaults declared above.
                AnchorConfig cfg = GSON.fromJson(Files.readString(path), AnchorConfig.class);
                // fromJson yields null for an empty file, which falls through to defaults.
                if (cfg != null) {
                    return cfg;
                }
            }
        } catch (Exception e) {
            AnchorClient.LOGGER.warn("Could not read config, using defaults", e);
        }
        AnchorConfig cfg = new AnchorConfig();
        // Writes the defaults back, which also replaces an unreadable file.
        cfg.save();
        return cfg;
    }

    public void save() {
        try {
            Files.writeString(file(), GSON.toJson(this));
        } catch (IOException e) {
            AnchorClient.LOGGER.warn("Could not save config", e);
        }
    }
}
