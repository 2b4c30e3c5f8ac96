/*
 * Wraps either a section header or a data row for lists that mix both. Each constructor fills
 * every alias of its kind at once, so callers may read any of those names.
 */
package com.m23.iendipulsarelod.models.common;

import java.util.ArrayList;

/**
 * One row of a sectioned list: a header (viewType 0, its text in title) or a data row (viewType 1,
 * its model in data). type, text/header and item/value are the same values under the names some
 * callers read.
 */
public class ListItem<T> {
    public int viewType;
    public int type;
    public String title;
    public String text;
    public String header;
    public T data;
    public T item;
    public T value;
    public boolean loading;
    public boolean placeholder;

    public ListItem(String title) {
        this.viewType = this.type = 0;
        this.title = this.text = this.header = title;
    }

    public ListItem(T data) {
        this.viewType = this.type = 1;
        this.data = this.item = this.value = data;
    }

    /** Whether list already holds a header with this title. */
    public static <T> boolean hasSection(String title, ArrayList<ListItem<T>> list) {
        for (ListItem<T> listItem : list) {
            // Only headers are compared, and title must not be null because equals is called on
            // it; with a list holding header "A", a row and header "B", hasSection("B", list) is
            // true.
            if (listItem.viewType == 0 && title.equals(listItem.title)) {
                return true;
            }
        }
        return false;
    }

    public static <T> boolean isHeaderExists(String title, ArrayList<ListItem<T>> list) {
        return hasSection(title, list);
    }
}
