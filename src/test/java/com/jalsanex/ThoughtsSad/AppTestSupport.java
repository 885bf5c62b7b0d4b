package com.jalsanex.ThoughtsSad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import api.ImageConfig;
import contentserver.ContentServer;

/** Serves content from a data file of the test's own, and waits for the screens' loaders. */
public abstract class AppTestSupport {
    /**
     * A JSON fragment that serve() wraps in braces. This package name with version 1 leads to no
     * update dialog.
     */
    static final String UPDATE = "\"update\": {\"packageName\": \"com.jalsanex.ThoughtsSad\", \"versionCode\": 1}";
    private ContentServer server;

    Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Serves the given content.json body, or the data file that ships with the stand-in. */
    void serve(String content) throws Exception {
        File dir = ContentServer.DEFAULT_DATA;
        if (content != null) {
            dir = Files.createTempDirectory("content").toFile();
            // The body is wrapped in braces, so content lists top-level members rather than a
            // whole object.
            Files.write(new File(dir, "content.json").toPath(), ("{" + content + "}").getBytes(StandardCharsets.UTF_8));
        }
        // Stops any earlier server first, since one test may serve several bodies in turn.
        stopServer();
        server = new ContentServer(dir);
        // BASE_URL is static, so the app keeps calling this server until the next serve().
        ImageConfig.BASE_URL = server.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectionUtils.isNetworkAvailable() report offline.
        shadowOf(manager).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of a 50 ms sleep make the ten seconds. The loaders block on worker threads,
        // so real time has to pass between idles.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
