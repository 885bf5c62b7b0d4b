package models;

/**
 * One category of the grid; image is a path relative to ImageConfig.BASE_URL.
 */
public class Category {
    /**
     * Gson fills these by field name, so renaming a field changes the JSON key it reads.
     */
    private int id;
    private String name;
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
