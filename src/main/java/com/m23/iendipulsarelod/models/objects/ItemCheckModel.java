/*
 * Holds a mutable checked flag and a title. Both setters return this, so updates can be chained,
 * as in setChecked(true).setTitle(t).
 */
package com.m23.iendipulsarelod.models.objects;

public class ItemCheckModel {
    private boolean checked;
    private String title;

    public ItemCheckModel(boolean checked, String title) {
        this.checked = checked;
        this.title = title;
    }

    public boolean getChecked() {
        return checked;
    }

    public String getTitle() {
        return title;
    }

    public ItemCheckModel setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public ItemCheckModel setTitle(String title) {
        this.title = title;
        return this;
    }
}
