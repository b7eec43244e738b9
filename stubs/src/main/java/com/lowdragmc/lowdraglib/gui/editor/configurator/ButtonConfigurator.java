// Stand-in for LDLib's ButtonConfigurator: a button with a label supplier and an action on press.
package com.lowdragmc.lowdraglib.gui.editor.configurator;

import java.util.function.Supplier;

public class ButtonConfigurator extends Configurator {
    private final Supplier<String> label;
    private final Runnable onPress;

    public ButtonConfigurator(Supplier<String> label, Runnable onPress) {
        super("button");
        this.label = label;
        this.onPress = onPress;
    }

    public String getLabel() {
        return label.get();
    }

    /** The user presses the button. */
    public void press() {
        onPress.run();
    }
}
