/*
 * Presents the prediction settings as four toggle buttons and a delay slider, all writing straight
 * into the shared AnchorClient.CONFIG. Each change therefore affects the very next click, but
 * nothing is written to disk until onClose saves the config and returns to the previous screen.
 * The Done button and closing the screen by other means both go through onClose.
 */
package anchor.anchor;

import anchor.anchor.compat.Compat;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

@Environment(EnvType.CLIENT)
public class AnchorSettingsScreen extends Screen {

    /**
     * The slider's 0.0–1.0 position maps linearly onto 0–1000 ms.
     */
    private static final long MAX_DELAY_MS = 1_000L;
    private final Screen parent;

    public AnchorSettingsScreen(Screen parent) {
        super(Component.literal("Cobalt's Anchor Optimizer"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        AnchorConfig cfg = AnchorClient.CONFIG;
        int cx = this.width / 2;
        // Rows start a sixth of the way down and are 24 pixels apart, leaving 4 pixels between the
        // 20-pixel buttons.
        int y = this.height / 6 + 12;

        this.addRenderableWidget(new StringWidget(0, 12, this.width, this.font.lineHeight, this.title, this.font));
        this.addRenderableWidget(new StringWidget(0, 26, this.width, this.font.lineHeight,
                Component.literal("Fixed Delay reverts predicted blocks after a set time instead of waiting for the server.")
                        .withStyle(ChatFormatting.GRAY), this.font));

        this.addRenderableWidget(toggle(cx - 155, y, 150, "Prediction", () -> cfg.enabled, v -> cfg.enabled = v, AnchorSettingsScreen::onOff));
        this.addRenderableWidget(toggle(cx + 5, y, 150, "Fire Prediction", () -> cfg.firePrediction, v -> cfg.firePrediction = v, AnchorSettingsScreen::onOff));
        y += 24;
        this.addRenderableWidget(toggle(cx - 155, y, 150, "Placeholder", () -> cfg.usePinkTulip, v -> cfg.usePinkTulip = v,
                v -> v ? "Pink Tulip" : "Invisible Block"));
        this.addRenderableWidget(toggle(cx + 5, y, 150, "Fixed Delay", () -> cfg.fixedDelayEnabled, v -> cfg.fixedDelayEnabled = v, AnchorSettingsScreen::onOff));
        y += 24;

        this.addRenderableWidget(new DelaySlider(cx - 155, y, 310, 20));

        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> this.onClose())
                .bounds(cx - 100, this.height - 28, 200, 20).build());
    }

    @Override
    public void onClose() {
        AnchorClient.CONFIG.save();
        Compat.setScreen(this.minecraft, this.parent);
    }

    private static Button toggle(int x, int y, int width, String label, BooleanSupplier getter, Consumer<Boolean> setter, Function<Boolean, String> valueName) {
        // The label is built from the getter, so it reflects the current config value when the
        // screen opens.
        return Button.builder(Component.literal(label + ": " + valueName.apply(getter.getAsBoolean())), btn -> {
            // Reads the config again on each click, so the button stays correct even if the value
            // changed elsewhere, such as through the toggle key.
            boolean newValue = !getter.getAsBoolean();
            setter.accept(newValue);
            btn.setMessage(Component.literal(label + ": " + valueName.apply(newValue)));
        }).bounds(x, y, width, 20).build();
    }

    private static String onOff(boolean value) {
        return value ? "ON" : "OFF";
    }

    @Environment(EnvType.CLIENT)
    private static class DelaySlider extends AbstractSliderButton {
        DelaySlider(int x, int y, int width, int height) {
            // The starting position is the stored delay divided by 1000; for example, 60 ms starts
            // at 0.06. A stored value above 1000 shows as full but keeps its number until the
            // slider is moved.
            super(x, y, width, height, Component.empty(), Mth.clamp(AnchorClient.CONFIG.fixedDelayMs / (double) MAX_DELAY_MS, 0.0, 1.0));
            this.updateMessage();
        }

        @Override
        protected void updateMessage() {
            // Reads the delay from the config rather than the slider position, so the label shows
            // the rounded value that applyValue stored.
            this.setMessage(Component.literal("Revert Delay: " + AnchorClient.CONFIG.fixedDelayMs + " ms"));
        }

        @Override
        protected void applyValue() {
            // Rounds to whole milliseconds; for example, a position of 0.2504 stores 250.
            AnchorClient.CONFIG.fixedDelayMs = Math.round(this.value * MAX_DELAY_MS);
        }
    }
}
