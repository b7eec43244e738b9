// Stand-in for LDLib's Configurator: one named editor entry with its tips (no widgets drawn).
package com.lowdragmc.lowdraglib.gui.editor.configurator;

public class Configurator {
    protected final String name;
    private String[] tips = new String[0];

    public Configurator(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTips(String... tips) {
        this.tips = tips;
    }
}
