// Stand-in for LDLib's ConfiguratorGroup: a named editor group holding its children in order.
package com.lowdragmc.lowdraglib.gui.editor.configurator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfiguratorGroup extends Configurator {
    protected final List<Configurator> configurators = new ArrayList<>();

    public ConfiguratorGroup(String name, boolean collapse) {
        super(name);
    }

    public void addConfigurators(Configurator... configurators) {
        this.configurators.addAll(Arrays.asList(configurators));
    }

    public List<Configurator> getConfigurators() {
        return configurators;
    }
}
