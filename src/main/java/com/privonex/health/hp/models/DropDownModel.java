/*
 * A mutable item whose text is returned by toString, so changing text through the field or either
 * setter changes what a list widget shows for it.
 */
package com.privonex.health.hp.models;

import java.io.Serializable;

/**
 * One item of a drop-down list: the text shown, the value it stands for (object) and an optional
 * extra code (info).
 */
public class DropDownModel implements Serializable {

    /**
     * Public as well as reachable through accessors; setText, setName and direct assignment all
     * change the same value.
     */
    public String text;

    /**
     * Untyped, so a reader must know what was stored here; DropDownModelFactory stores the id as a
     * String.
     */
    private Object object;

    private String info;

    /**
     * Leaves every field null, so toString returns null until text is set.
     */
    public DropDownModel() {
    }

    public DropDownModel(String text, Object object) {
        this.text = text;
        this.object = object;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Another name for setText: it writes the same text field.
     */
    public void setName(String name) {
        this.text = name;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Adapters that list the items directly show the text.
     */
    @Override
    public String toString() {
        return text;
    }
}
