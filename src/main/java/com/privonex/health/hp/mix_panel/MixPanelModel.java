/*
 * Holds a name and a value that are set only by the constructor and then read back; the class has
 * no setters.
 */
package com.privonex.health.hp.mix_panel;

/**
 * One named value of an analytics event.
 */
public class MixPanelModel {

    private String name;
    private String value;

    public MixPanelModel(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
