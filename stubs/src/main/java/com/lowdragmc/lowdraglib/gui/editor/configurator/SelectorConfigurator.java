// Stand-in for LDLib's SelectorConfigurator: a value chosen among candidates.
package com.lowdragmc.lowdraglib.gui.editor.configurator;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class SelectorConfigurator<T> extends Configurator {
    private final Supplier<T> supplier;
    private final Consumer<T> onUpdate;
    private final List<T> candidates;
    private final Function<T, String> mapping;

    /**
     * This stub ignores defaultValue and forceUpdate; LDLib falls back to the default and can poll
     * the supplier.
     */
    public SelectorConfigurator(String name, Supplier<T> supplier, Consumer<T> onUpdate, T defaultValue,
            boolean forceUpdate, List<T> candidates, Function<T, String> mapping) {
        super(name);
        this.supplier = supplier;
        this.onUpdate = onUpdate;
        this.candidates = candidates;
        this.mapping = mapping;
    }

    public T getValue() {
        return supplier.get();
    }

    public List<String> getCandidateNames() {
        return candidates.stream().map(mapping).toList();
    }

    /** The user selects a value. */
    public void select(T value) {
        onUpdate.accept(value);
    }
}
