package models;

import java.util.List;

/**
 * The content server's category list.
 */
public class CategoryList {
    /**
     * Null when the server's JSON has no categories key or sets it to null.
     */
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
