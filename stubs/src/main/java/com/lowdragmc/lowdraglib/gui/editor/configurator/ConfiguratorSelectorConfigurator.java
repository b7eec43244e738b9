// Stand-in for LDLib's ConfiguratorSelectorConfigurator: a value selector whose children are rebuilt for the selected value.
package com.lowdragmc.lowdraglib.gui.editor.configurator;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class ConfiguratorSelectorConfigurator<T> extends ConfiguratorGroup {
    private final Consumer<T> onUpdate;
    private final List<T> candidates;
    private final Function<T, String> mapping;
    private final BiConsumer<T, ConfiguratorSelectorConfigurator<T>> onChange;

    public ConfiguratorSelectorConfigurator(String name, boolean collapse, Supplier<T> supplier, Consumer<T> onUpdate,
            T defaultValue, boolean forceUpdate, List<T> candidates, Function<T, String> mapping,
            BiConsumer<T, ConfiguratorSelectorConfigurator<T>> onChange) {
        super(name, collapse);
        this.onUpdate = onUpdate;
        this.candidates = candidates;
        this.mapping = mapping;
        this.onChange = onChange;
        T current = supplier.get();
        onChange.accept(current == null ? defaultValue : current, this);
    }

    public List<String> getCandidateNames() {
        return candidates.stream().map(mapping).toList();
    }

    /** The user selects a value: it is stored and the children are rebuilt for it. */
    public void select(T value) {
        onUpdate.accept(value);
        configurators.clear();
        onChange.accept(value, this);
    }
}
