/*
 * Gson fills this read-only holder from one category's posts response: a list of entries, each
 * with its ids, a quote, its category's name and a title.
 */
package models;

import java.util.List;

/**
 * The content server's posts of one category.
 */
public class PostsResult {
    /**
     * This stays null when the response has no posts key, because Gson leaves absent fields unset.
     */
    private List<Post> posts;

    public List<Post> getPosts() {
        return posts;
    }

    public static class Post {
        private int postsId;
        private String quote;
        private int catId;
        private String categoryName;
        private String title;

        public int getPostsId() {
            return postsId;
        }

        public String getQuote() {
            return quote;
        }

        public int getCatId() {
            return catId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getTitle() {
            return title;
        }
    }
}
