/*
 * Holds seven text fields describing one app: package name, name, category name and number, image,
 * down and order. All are Strings, including down, order and categoryNo, so any numeric use means
 * parsing by the caller. Each field stays null until its setter runs, and nothing here checks or
 * converts the values.
 */
package app.db;

public class AppInfo {
    private String packageName, name, category, image, down, order, categoryNo;

    public String getCategory() {
        return category;
    }

    public String getCategoryNo() {
        return categoryNo;
    }

    public String getDown() {
        return down;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getOrder() {
        return order;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryNo(String categoryNo) {
        this.categoryNo = categoryNo;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
