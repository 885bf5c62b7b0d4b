package api;

import com.jalsanex.ThoughtsSad.app.MainApplication;

import java.io.IOException;

import models.CategoryList;
import models.PostsResult;
import models.UpdateInfo;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The content server's calls. Each blocks, so it runs on a worker thread; an answer that is not
 * OK gives null.
 */
public class ImageConfig {
    /**
     * The content server, set by the system property content.url; category images are paths
     * relative to it.
     */
    public static String BASE_URL = System.getProperty("content.url", "http://localhost:8080/");

    public static UpdateInfo getUpdateInfo() throws IOException {
        return get("api/update", UpdateInfo.class);
    }

    public static CategoryList getCategoryList() throws IOException {
        return get("api/categories", CategoryList.class);
    }

    public static PostsResult getPostsByCategory(int categoryId) throws IOException {
        return get("api/posts?cat_id=" + categoryId, PostsResult.class);
    }

    private static <T> T get(String path, Class<T> type) throws IOException {
        Request request = new Request.Builder().url(BASE_URL + path).build();
        // Try-with-resources closes the response, and with it the body stream, after Gson has read
        // it.
        try (Response response = MainApplication.okHttpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            return MainApplication.gson.fromJson(response.body().charStream(), type);
        }
    }
}
