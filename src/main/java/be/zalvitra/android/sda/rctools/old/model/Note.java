/*
 * Holds a note's title and text as two plain fields. The constructors set neither, the title, or
 * both.
 */
package be.zalvitra.android.sda.rctools.old.model;

/**
 * A note, keyed by its title.
 */
public class Note {

    private String title;
    private String note;

    public Note() {
    }

    public Note(String title) {
        this.title = title;
    }

    public Note(String title, String note) {
        this.title = title;
        this.note = note;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
