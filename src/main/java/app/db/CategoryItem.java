/*
 * Category entry that adds an order value to AppCategory.
 */
package app.db;

public class CategoryItem extends AppCategory {
    /**
     * These fields hide the parent's fields of the same names. The overriding getters and setters
     * use these copies, so AppCategory's own categoryNo and categoryName stay null.
     */
    private String categoryNo, categoryName, categoryOrder;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryNo() {
        return categoryNo;
    }

    public String getCategoryOrder() {
        return categoryOrder;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryNo(String categoryNo) {
        this.categoryNo = categoryNo;
    }

    public void setCategoryOrder(String categoryOrder) {
        this.categoryOrder = categoryOrder;
    }
}
