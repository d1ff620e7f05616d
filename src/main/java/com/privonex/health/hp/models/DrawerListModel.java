/*
 * Pairs a drawable resource id with a title and gives rows value equality over both, so rows built
 * separately from the same data find the same entry in hash-based maps.
 */
package com.privonex.health.hp.models;

/**
 * A navigation drawer row: its icon and its title. The drawer adapters key child lists by the
 * group row, so two rows with the same icon and title are equal.
 */
public class DrawerListModel {

    private final int resId;
    private final String text;

    public DrawerListModel(int resId, String text) {
        this.resId = resId;
        this.text = text;
    }

    public int getResId() {
        return resId;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DrawerListModel)) {
            return false;
        }
        DrawerListModel other = (DrawerListModel) o;
        // A null title equals only another null title. The ids are compared first, so rows with
        // different icons are rejected before any string comparison.
        return resId == other.resId && (text == null ? other.text == null : text.equals(other.text));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal rows always hash alike. For resId 2 and a
        // null title the result is 31 * 2 + 0 = 62; a large id simply wraps around in int
        // arithmetic.
        return 31 * resId + (text == null ? 0 : text.hashCode());
    }
}
