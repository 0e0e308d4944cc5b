/*
 * Holds one entry of the shared filter list that the notification screen builds from a string
 * array, and applyFilter reads both fields.
 */
package com.alvatia.model;

/**
 * One alert type of the notification filter and whether it is ticked.
 */
public class NotificationFilterDto {

    private String filterName;
    /**
     * False by default, so every alert type starts unticked and, with none ticked, every message
     * is shown.
     */
    private boolean selected;

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
