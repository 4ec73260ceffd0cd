// Stand-in, not Minecraft's code: see README.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSliderButton extends AbstractWidget {
    /** The slider's position, from 0 to 1. */
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    /** The host moves the slider. */
    public void setValue(double value) {
        // Always applies; Minecraft applies only on change.
        this.value = Mth.clamp(value, 0.0, 1.0);
        applyValue();
        updateMessage();
    }
}
