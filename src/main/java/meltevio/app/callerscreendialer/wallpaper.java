/*
 * Holds a drawable resource id and a selected flag for one wallpaper cell; WpAdapter reads the id
 * and flips the flag on selection.
 */
package meltevio.app.callerscreendialer;

public class wallpaper {
    int id;
    boolean selected;
    public wallpaper(int id, boolean selected) {
        this.id = id;
        this.selected = selected;

    }

    public int getId() {
        return id;
    }

    public boolean isSelect() {
        return selected;
    }



    public void setId(int id) {
        this.id = id;
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
    }


}
