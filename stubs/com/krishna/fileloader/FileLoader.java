// Stand-in for the unavailable file loader library (com.krishna.fileloader): downloads a URL into
// a folder of external storage and reports the saved file.
package com.krishna.fileloader;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.krishna.fileloader.listener.FileRequestListener;
import com.krishna.fileloader.pojo.FileResponse;
import com.krishna.fileloader.request.FileLoadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Usage: FileLoader.with(context).load(url, true).fromDirectory(dir, DIR_EXTERNAL_PUBLIC).asFile(listener).
 * Every load goes to the network; nothing is cached.
 */
public class FileLoader {

    /** dir is taken relative to Environment.getExternalStorageDirectory(); the only type supported. */
    public static final int DIR_EXTERNAL_PUBLIC = 1;

    private String url;
    private String dir = "";

    private FileLoader() {
    }

    public static FileLoader with(Context context) {
        return new FileLoader();
    }

    /** forceNetwork is accepted for the callers' sake; loads always download. */
    public FileLoader load(String url, boolean forceNetwork) {
        this.url = url;
        return this;
    }

    public FileLoader fromDirectory(String dir, int dirType) {
        this.dir = dir;
        return this;
    }

    /**
     * Downloads on a background thread into external storage/dir/, under the URL's last path
     * segment as written (query dropped, percent escapes kept), then calls the listener on the
     * main thread: onLoad with the saved file, or onError on a bad URL, non-2xx status or IO error.
     */
    public void asFile(final FileRequestListener<File> listener) {
        final FileLoadRequest request = new FileLoadRequest();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final File file = download();
                main.post(() -> listener.onLoad(request, new FileResponse<>(file)));
            } catch (final Exception e) {
                main.post(() -> listener.onError(request, e));
            }
        }).start();
    }

    private File download() throws IOException {
        String path = url.split("[?#]", 2)[0];
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            folder.mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            connection.disconnect();
        }
        return file;
    }
}
