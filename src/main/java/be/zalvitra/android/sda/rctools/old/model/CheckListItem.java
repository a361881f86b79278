/*
 * Holds one checklist entry (title, description, owning checklist name and done flag) and converts
 * it to and from one semicolon-separated line. toDelimitedString writes the four fields in the
 * order parse reads them, so its output can be read back.
 */
package be.zalvitra.android.sda.rctools.old.model;

public class CheckListItem {

    private String title;
    private String description;
    private String checkList;

    private boolean done;

    public CheckListItem() {
    }

    public CheckListItem(String title, String description, String checkList) {
        this.title = title;
        this.description = description;
        this.checkList = checkList;
    }

    public CheckListItem(String title, String description, String checkList, boolean done) {
        this.title = title;
        this.description = description;
        this.done = done;
        this.checkList = checkList;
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

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public String getCheckList() {
        return checkList;
    }

    public void setCheckList(String checkList) {
        this.checkList = checkList;
    }

    /**
     * Semicolons inside fields become underscores so there are always four fields, and a null
     * description is written as one space. Title and checkList must not be null. Example:
     * "Batt;1", no description, done, "Main" gives "Batt_1; ;1;Main".
     */
    public String toDelimitedString() {
        StringBuilder result = new StringBuilder();
        result.append(this.title.replaceAll(";", "_")).append(";");
        result.append(this.description != null ? this.description.replaceAll(";", "_") : " ").append(";");
        result.append(this.done ? "1" : "0").append(";");
        result.append(this.checkList.replaceAll(";", "_"));
        return result.toString();
    }

    /**
     * A line that doesn't split into exactly four parts leaves the object unchanged. Split drops
     * trailing empty strings, so an empty last field also counts as too few.
     */
    public void parse(String current) {
        String[] data = current.split(";");

        if(data.length != 4) {
            return;
        }

        this.title = data[0];
        this.description = data[1];
        this.done = "1".equals(data[2]);
        this.checkList = data[3];
    }
}
