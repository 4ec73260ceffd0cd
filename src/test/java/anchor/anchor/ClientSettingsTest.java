/*
 * Tests the mod's settings on the client, with one game start shared by every test. Keys are
 * pressed through the stub key mappings and handled on the next tick, the settings screen is
 * driven by pressing its buttons and moving its slider, and the saved file in the temporary config
 * folder is read back through AnchorConfig.load. Each test starts from a fresh default config and
 * player, but the file persists between tests, so each check of load reads what that same test
 * saved.
 */
package anchor.anchor;

import static anchor.anchor.Game.client;
import static anchor.anchor.Game.tick;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientSettingsTest {
    /**
     * A static temp folder is made once before startGame and shared by all tests of the class.
     */
    @TempDir
    static Path config;
    static KeyMapping[] keysBeforeFirstTick;

    @BeforeAll
    static void startGame() {
        Game.start(config);
        // Options made after the keys were registered already hold them.
        client.options = new Options();
        // Kept so a later test can check that the first tick does not swap in a new key array when
        // the options already hold the keys.
        keysBeforeFirstTick = client.options.keyMappings;
        tick();
    }

    @BeforeEach
    void defaults() {
        // Tests write to this shared static field, so each one starts from defaults.
        AnchorClient.CONFIG = new AnchorConfig();
        client.player = new Player();
    }

    @Test
    void optionsThatHoldTheKeysStayAsTheyAre() {
        assertSame(keysBeforeFirstTick, client.options.keyMappings);
    }

    @Test
    void toggleKeyFlipsPredictionSavesItAndSaysSo() {
        key("key.anchor.toggle").click();
        // The click is only counted; this tick is what consumes it and flips the setting.
        tick();
        assertFalse(AnchorClient.CONFIG.enabled);
        assertFalse(AnchorConfig.load().enabled);
        assertEquals("Anchor prediction disabled", client.player.overlayMessage().getString());

        key("key.anchor.toggle").click();
        tick();
        assertTrue(AnchorConfig.load().enabled);
        assertEquals("Anchor prediction enabled", client.player.overlayMessage().getString());
    }

    @Test
    void settingsScreenEditsTheLiveConfigAndDoneSavesItAndReturns() {
        Screen parent = new Screen(Component.literal("Pause")) {};
        // Opening a parent first gives the settings screen a screen to return to when Done is
        // pressed.
        client.gui.setScreen(parent);
        key("key.anchor.opensettings").click();
        tick();
        Screen settings = assertInstanceOf(AnchorSettingsScreen.class, client.gui.screen());

        for (String label : new String[]{"Prediction: ON", "Fire Prediction: ON", "Placeholder: Invisible Block", "Fixed Delay: OFF"}) {
            button(settings, label).onPress();
        }
        // The button helper throws when no child has the label, so this loop only checks that each
        // button now shows the flipped value.
        for (String label : new String[]{"Prediction: OFF", "Fire Prediction: OFF", "Placeholder: Pink Tulip", "Fixed Delay: ON"}) {
            button(settings, label);
        }
        // Picks the slider by position, as the second-last child, so adding widgets after it would
        // break this line.
        AbstractSliderButton slider = (AbstractSliderButton) settings.children().get(settings.children().size() - 2);
        // The stub clamps to 0..1, then applies the value and updates the label, so 0.25 is
        // expected to become 250 ms in both the label and the config.
        slider.setValue(0.25);
        assertEquals("Revert Delay: 250 ms", slider.getMessage().getString());
        assertSettingsChanged(AnchorClient.CONFIG);

        button(settings, "gui.done").onPress();
        assertSame(parent, client.gui.screen());
        assertSettingsChanged(AnchorConfig.load());
    }

    @Test
    void aConfigFileThatIsNotJsonGivesTheDefaultsWrittenBack() throws IOException {
        Path file = config.resolve("cobaltanchor.json");
        Files.writeString(file, "not json {");
        AnchorConfig cfg = AnchorConfig.load();

        assertTrue(cfg.enabled && cfg.firePrediction && !cfg.usePinkTulip && !cfg.fixedDelayEnabled);
        assertEquals(60, cfg.fixedDelayMs);
        // Checks that the defaults were written back, matched on the exact text with one space
        // after the colon.
        assertTrue(Files.readString(file).contains("\"fixedDelayMs\": 60"));
    }

    private static void assertSettingsChanged(AnchorConfig cfg) {
        assertTrue(!cfg.enabled && !cfg.firePrediction && cfg.usePinkTulip && cfg.fixedDelayEnabled);
        assertEquals(250, cfg.fixedDelayMs);
    }

    private static KeyMapping key(String name) {
        return Arrays.stream(client.options.keyMappings).filter(k -> k.getName().equals(name)).findFirst().orElseThrow();
    }

    private static Button button(Screen screen, String label) {
        return screen.children().stream().filter(w -> w instanceof Button && w.getMessage().getString().equals(label))
                .map(Button.class::cast).findFirst().orElseThrow(() -> new AssertionError("no button " + label));
    }
}
