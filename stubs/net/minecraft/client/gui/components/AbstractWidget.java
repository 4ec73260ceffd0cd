// Stand-in, not Minecraft's code: see README.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A widget's label; nothing is drawn, so position and size are not kept. */
public abstract class AbstractWidget {
    private Component message;

    protected AbstractWidget(Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }
}
