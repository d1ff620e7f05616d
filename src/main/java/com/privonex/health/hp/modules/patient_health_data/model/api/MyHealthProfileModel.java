/*
 * A plain holder for one profile menu tile, with no Jackson annotations and no base model, so it
 * is filled in code rather than from JSON. The int fields are stored as given and nothing checks
 * them; each is 0 until it is set, and the strings stay null.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

/**
 * One tile of the patient's health profile menu: which section it opens (itemId), its icon, its
 * title and subtitle, and the subtitle colour.
 */
public class MyHealthProfileModel {
    private int itemId;

    private int resorceId;

    private String text;

    private String subTitle;

    private int color;

    public int getColor() {
        return color;
    }

    public int getItemId() {
        return itemId;
    }

    public int getResorceId() {
        return resorceId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getText() {
        return text;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setResorceId(int resorceId) {
        this.resorceId = resorceId;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setText(String text) {
        this.text = text;
    }
}
