/*
 * Holds a checklist's title, description and item list as plain fields with getters and setters.
 * The two-argument constructor sets only title and description.
 */
package be.zalvitra.android.sda.rctools.old.model;

import java.util.List;

/**
 * A checklist, keyed by its title, with the items that CheckListService loads for it.
 */
public class CheckList {

    private String title;
    private String description;
    /**
     * Stays null until setItems is called, and getItems returns this same list object.
     */
    private List<CheckListItem> items;

    public CheckList() {
    }

    public CheckList(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<CheckListItem> getItems() {
        return items;
    }

    public void setItems(List<CheckListItem> items) {
        this.items = items;
    }
}
