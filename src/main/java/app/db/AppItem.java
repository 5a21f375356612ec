/*
 * Holds one app shown in a list: its name, package name and icon Drawable. It also has two flags,
 * timepop and setting, which start false and change only through their setters.
 */
package app.db;

import android.graphics.drawable.Drawable;

public class AppItem {
    private String name, packageName;
    /**
     * Keeps the loaded Drawable object itself, so the icon stays referenced for as long as this
     * item is kept.
     */
    private Drawable drawable;
    private boolean timepop;
    private boolean setting;

    public Drawable getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSetting() {
        return setting;
    }

    public boolean isTimepop() {
        return timepop;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSetting(boolean setting) {
        this.setting = setting;
    }

    public void setTimepop(boolean timepop) {
        this.timepop = timepop;
    }

}
