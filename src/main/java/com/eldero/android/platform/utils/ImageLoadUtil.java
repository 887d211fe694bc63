package com.eldero.android.platform.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * 网络图片加载（Universal-Image-Loader），内存与磁盘缓存。
 */
public class ImageLoadUtil {
    private static DisplayImageOptions options;

    /** 初始化 UIL（只初始化一次），由 Application 调用 */
    public static synchronized void init(Context ctx) {
        if (ctx != null && !ImageLoader.getInstance().isInited()) {
            Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
    }

    public static void loadNetImage(String url, ImageView iv, ImageLoadingListener listener) {
        if (!ImageLoader.getInstance().isInited()) {
            init(Constant.context); // 兜底：Application 未初始化时
        }
        ImageLoader.getInstance().displayImage(url, iv, getOptions(), listener);
    }

    /** 清除某个地址的内存与磁盘缓存，下次显示时重新下载 */
    public static void deleteCache(String url) {
        if (url == null || !ImageLoader.getInstance().isInited()) {
            return;
        }
        MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
    }

    /** 清除全部内存与磁盘图片缓存 */
    public static void clearImageCache() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
    }

    private static synchronized DisplayImageOptions getOptions() {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }
        return options;
    }
}
