/*
 * Immutable row data for a DropPopMenu. Its adapter reads it when a row is drawn, and a click
 * hands it back whole.
 */
package com.fensazo.qsy.picedit.poster.popmenu;

/**
 * A row of a DropPopMenu: its icon, the id its listener tells it by, and its title.
 */
public class MenuItem {
    private final int iconRes;
    private final int itemId;
    private final String title;

    public MenuItem(int iconRes, int itemId, String title) {
        this.iconRes = iconRes;
        this.itemId = itemId;
        this.title = title;
    }

    /**
     * A drawable resource id. 0 leaves the row without an icon.
     */
    public int getIconRes() {
        return iconRes;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }
}
