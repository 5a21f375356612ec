/*
 * Plain bean for one app category: its number and name, three UI flags and a list of installed
 * apps that belong to it. Every flag starts false, and the list stays null until setPackageList is
 * called.
 */
package app.db;

import java.util.ArrayList;

public class AppCategory {
    private String  categoryNo, categoryName;       // 카테고리 번호, 이름
    private boolean checked = false;
    private boolean other = false;
    private boolean select = false;
    /**
     * Declared without a type argument, so the getter hands it back as ArrayList<InstalledApp>
     * through an unchecked conversion, while the setter accepts only that type.
     */
    private ArrayList packageList;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryNo() {
        return categoryNo;
    }

    public ArrayList<InstalledApp> getPackageList() {
        return packageList;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isOther() {
        return other;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryNo(String categoryNo) {
        this.categoryNo = categoryNo;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    public void setPackageList(ArrayList<InstalledApp> packageList) {
        this.packageList = packageList;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
