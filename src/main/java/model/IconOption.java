/*
 * Pairs an icon resource with its selection flag, which starts false.
 */
package model;

/** An icon the user can pick for a device widget; selected marks the one chosen in the grid. */
public class IconOption {
    public int icon;
    public boolean selected;

    public IconOption(int icon) {
        this.icon = icon;
    }
}
