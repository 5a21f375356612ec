/*
 * Describes one installed app for display: category, package name, name, image text, its icon
 * Drawable and the platform ApplicationInfo. It also has three flags, down, checked and timepop,
 * which are explicitly initialised to false.
 */
package app.db;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

public class InstalledApp {
    private String category, packageName, name, image;
    /**
     * drawable is the loaded icon object, while image is a separate String. Setting one does not
     * update the other.
     */
    private Drawable drawable;
    private boolean down = false;
    private boolean checked = false;
    private boolean timepop = false;
    /**
     * Holds the ApplicationInfo reference as passed in. The class reads nothing from it, so
     * package name and name must be set separately.
     */
    private ApplicationInfo applicationInfo;

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public String getCategory() {
        return category;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isDown() {
        return down;
    }

    public boolean isTimepop() {
        return timepop;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The parameter is named bubblePop, but it sets timepop, which isTimepop returns.
     */
    public void setTimepop(boolean bubblePop) {
        this.timepop = bubblePop;
    }
}
