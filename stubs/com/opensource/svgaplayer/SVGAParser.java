// Stand-in for SVGAPlayer (not served by any registry): reads an animation file from the app's
// assets (at once) or from a URL (on a background thread), and completes later on the main
// looper with the file's bytes as an SVGAVideoEntity, or with onError when the file cannot be
// read. The file is not decoded (the renderer is not rebuilt).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        byte[] data;
        try {
            data = read(context.getAssets().open(name));
        } catch (IOException e) {
            data = null;
        }
        complete(data, callback);
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data;
                try {
                    data = read(url.openStream());
                } catch (IOException e) {
                    data = null;
                }
                complete(data, callback);
            }
        }, "SVGAParser").start();
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private void complete(final byte[] data, final ParseCompletion callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    callback.onError();
                } else {
                    callback.onComplete(new SVGAVideoEntity(data));
                }
            }
        });
    }

    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
