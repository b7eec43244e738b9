// Stand-in for LDLib's StringConfigurator: a text field with its getter, setter, tips and resource-location flag.
package com.lowdragmc.lowdraglib.gui.editor.configurator;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class StringConfigurator extends Configurator {
    private final Supplier<String> supplier;
    private final Consumer<String> onUpdate;
    private boolean resourceLocation;

    public StringConfigurator(String name, Supplier<String> supplier, Consumer<String> onUpdate, String defaultValue, boolean forceUpdate) {
        super(name);
        this.supplier = supplier;
        this.onUpdate = onUpdate;
    }

    public void setResourceLocation(boolean resourceLocation) {
        this.resourceLocation = resourceLocation;
    }

    public boolean isResourceLocation() {
        return resourceLocation;
    }

    public String getValue() {
        return supplier.get();
    }

    /** The user types a text into the field. */
    public void type(String text) {
        onUpdate.accept(text);
    }
}
