package com.eldero.android.platform.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

/**
 * 上传前的图片处理：按 480x800 缩小读入，压缩文件放在相册目录下。
 */
public class PictureUtil {

    /** 按目标尺寸计算采样率后读入图片 */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int heightRatio = Math.round((float) options.outHeight / reqHeight);
            int widthRatio = Math.round((float) options.outWidth / reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return Math.max(1, inSampleSize);
    }

    /** 压缩图片的存放目录（不存在时建立） */
    public static File getAlbumDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "jmportal/report");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
