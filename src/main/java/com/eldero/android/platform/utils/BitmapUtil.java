/*
 * savePicByBitmap downloads an image over HttpURLConnection, decodes the body to a Bitmap and
 * passes it to saveBitmapToSDCard. saveBitmapToSDCard writes the bitmap as PNG and reports whether
 * that worked. The saver creates a missing folder and deletes a partly written file on failure.
 * The downloader only prints errors, so its caller gets no result.
 */
package com.eldero.android.platform.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片保存工具。文件均保存为 dir + name + ".png"。
 */
public class BitmapUtil {
    private static final int TIMEOUT = 15000;

    /** 将 bitmap 以 PNG 保存到 dir + name + ".png"；bitmap 为空或失败返回 false */
    public static boolean saveBitmapToSDCard(Bitmap bm, String dir, String name) {
        if (bm == null || bm.isRecycled() || dir == null || name == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File file = new File(folder, name + ".png");
        FileOutputStream out = null;
        boolean ok = false;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output.
            ok = bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        } finally {
            FileUtil.closeQuietly(out);
        }
        if (!ok) {
            // A failed write leaves no half-written file at the path.
            file.delete();
        }
        return ok;
    }

    /**
     * 下载图片并保存为 dir + name + ".png"（阻塞，须在子线程调用）。
     * 任何失败都不保存文件。
     */
    public static void savePicByBitmap(String url, String dir, String name) {
        if (url == null || url.length() == 0) {
            return;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoInput(true);
            int code = conn.getResponseCode();
            // Only 2xx replies are decoded; for example, a 404 returns without touching the
            // folder.
            if (code < 200 || code >= 300) {
                return;
            }
            in = conn.getInputStream();
            Bitmap bm = BitmapFactory.decodeStream(in);
            if (bm != null) {
                saveBitmapToSDCard(bm, dir, name);
                // The bitmap is recycled right after saving, since nothing else uses it.
                bm.recycle();
            }
        } catch (Exception | OutOfMemoryError e) {
            // OutOfMemoryError is caught as well, so an oversized image ends here instead of
            // ending the thread.
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
