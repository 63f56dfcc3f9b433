/*
 * Wraps the Universal Image Loader singleton in static helpers that show network or local images
 * in an ImageView or pass them to a listener. Each display path goes through getImageLoader, which
 * initializes the shared singleton with getImgConfig on first use, so the first non-null Context
 * decides the cache setup. The option builders share one placeholder rule: a resource id of 0
 * falls back to the common background drawable. Circle variants add a rounded displayer, and local
 * variants turn a file path into a file-scheme URI.
 */
package com.nostra13.universalimageloader.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.briretor.ui.utils.camera.FileConstants;
import com.telsavan.lyl.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 *
 * 图片加载工具
 *
 */
@SuppressWarnings("deprecation")
public class ImageLoaderUtil {

    /**
     * 加载图片使用
     */
    public static void loadImage(Context context, ImageView imageView, String url, int defaultResId) {
        // Passing the same id twice makes defaultResId the loading, empty-URI and failure
        // placeholder all at once.
        loadImage(context, imageView, url, defaultResId, defaultResId);
    }


    /**
     * 加载图片
     *
     * @param context
     * @param imageView
     * @param url
     * @param errorResId
     * @param defaultResId
     */
    public static void loadImage(Context context, ImageView imageView, String url, int errorResId, int defaultResId) {
        DisplayImageOptions options = getImageOptionsPress(errorResId, defaultResId);
        // On the first call this also initializes the singleton, so any overload can be the first
        // one used.
        ImageLoader imageLoader = getImageLoader(context);
        if (imageLoader != null)
            imageLoader.displayImage(url, imageView, options);
    }

    /**
     * 加载图片，使用传入的参数
     *
     * @param context
     * @param imageView
     * @param url
     * @param options
     */
    public static void loadImage(Context context, ImageView imageView, String url, DisplayImageOptions options) {
        // The options are used exactly as given, so the caller decides caching, placeholders and
        // displayer.
        ImageLoader imageLoader = getImageLoader(context);
        imageLoader.displayImage(url, imageView, options);
    }

    /**
     * 获取ImageLoader，未初始化时先初始化
     */
    public static ImageLoader getImageLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // Initialization happens only once per process, and later calls reuse the first
        // configuration whatever Context they pass.
        if (!loader.isInited()) {
            ImageLoaderConfiguration imgConfig = getImgConfig(context);
            // getImgConfig returns null only for a null context, and then init is skipped; a later
            // call with a non-null context can still initialize.
            if (imgConfig != null)
                loader.init(imgConfig);
        }

        return loader;
    }

    /**
     * 取的图片参数
     */
    private static DisplayImageOptions getImageOptionsPress(int errorResId, int defaultResId) {
        DisplayImageOptions.Builder builder = getDisplayImageOptionsBuilder(errorResId, defaultResId);
        return builder == null ? null : builder.build();
    }

    private static DisplayImageOptions.Builder getDisplayImageOptionsBuilder(int errorResId, int defaultResId) {
        // A zero id means none was given and falls back to the shared drawable, and the error id
        // covers both an empty URI and a failed load. RGB_565 takes 2 bytes per pixel instead of 4
        // for ARGB_8888, which halves bitmap memory. resetViewBeforeLoading clears a recycled view
        // so it does not keep showing a stale image, and EXACTLY scales the decoded image down to
        // the target size.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId == 0 ? getImageDefaultBG() : defaultResId)
                .showImageForEmptyUri(errorResId == 0 ? getImageErrorBG() : errorResId)
                .showImageOnFail(errorResId == 0 ? getImageErrorBG() : errorResId)
                .bitmapConfig(Bitmap.Config.RGB_565) // 下载后的bitmap的色彩模式
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY);
    }

    /**
     * 大图使用的参数
     *
     * @param errorResId
     * @param defaultResId
     * @return
     */
    public static DisplayImageOptions.Builder createFullImageOptions(int errorResId, int defaultResId) {
        // Matches the list options except that resetViewBeforeLoading is not set; it returns the
        // builder so callers can add settings before build().
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId == 0 ? getImageDefaultBG() : defaultResId)
                .showImageForEmptyUri(errorResId == 0 ? getImageErrorBG() : errorResId)
                .showImageOnFail(errorResId == 0 ? getImageErrorBG() : errorResId)
                .bitmapConfig(Bitmap.Config.RGB_565) // 下载后的bitmap的色彩模式
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                        // tags是相机用来发送附加信息（方向，大小）JPEG图像
                .imageScaleType(ImageScaleType.EXACTLY);
    }


    /**
     * 本地图片加载使用的参数，不缓存
     *
     * @param errorResId
     * @param defaultResId
     * @return
     */
    public static DisplayImageOptions.Builder createLocalImageOptions(int errorResId, int defaultResId) {
        // With both caches off, each display decodes the file again, and the 50 ms delay holds
        // back every load task briefly.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId == 0 ? getImageDefaultBG() : defaultResId)
                .showImageForEmptyUri(errorResId == 0 ? getImageErrorBG() : errorResId)
                .showImageOnFail(errorResId == 0 ? getImageErrorBG() : errorResId)
                .bitmapConfig(Bitmap.Config.RGB_565) // 下载后的bitmap的色彩模式
                .resetViewBeforeLoading(true)
                .delayBeforeLoading(50)// 下载图片之前延迟时间
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                        // tags是相机用来发送附加信息（方向，大小）JPEG图像
                .imageScaleType(ImageScaleType.EXACTLY);
    }

    /**
     * Builds the configuration that getImageLoader installs once; a null context yields null.
     */
    public static ImageLoaderConfiguration getImgConfig(Context context) {
        ImageLoaderConfiguration config = null;
        if (context != null) {
            // These defaults apply to requests that pass no options of their own, such as the
            // listener overload without options.
            DisplayImageOptions.Builder defaultOpt = new DisplayImageOptions.Builder()
                    .showImageOnLoading(getImageDefaultBG())
                    .showImageForEmptyUri(getImageErrorBG())
                    .showImageOnFail(getImageErrorBG())
                    .bitmapConfig(Bitmap.Config.RGB_565) // 下载后的bitmap的色彩模式
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                            // tags是相机用来发送附加信息（方向，大小）JPEG图像
                    .imageScaleType(ImageScaleType.EXACTLY);


            // One eighth of the maximum heap, in bytes; a 256 MB heap gives 33554432 bytes (32 MB)
            // for the LRU memory cache.
            int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            Log.d("imageloader", "memoryCacheSize-->" + memoryCacheSize);

            // Makes sure the app's image directory exists. mkdir creates only the final directory,
            // so its parent must already exist.
            File file = new File(FileConstants.getImageDirPath(context.getApplicationContext()));
            if (!file.exists()) {
                file.mkdir();
            }

            LruMemoryCache memoryCache = new LruMemoryCache(memoryCacheSize);

            // A priority of 3 is below Thread.NORM_PRIORITY (5), so the three loader threads yield
            // to the UI thread. LIFO loads the most recently requested image first, which suits
            // fast-scrolling lists. With no disk cache given, the loader makes a limited one of
            // 50 MB and 100 files in its own cache folder.
            config = new ImageLoaderConfiguration.Builder(context)
                    .threadPoolSize(3)
                    .threadPriority(3)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .diskCacheSize(52428800)
                    .diskCacheFileCount(100)
                    .diskCacheExtraOptions(480, 320, null)
                    .memoryCache(memoryCache)
                    .defaultDisplayImageOptions(defaultOpt.build())
                    .memoryCacheSize(memoryCacheSize)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .writeDebugLogs()
                    .build();

        }
        // Stays null when context was null.
        return config;
    }

    /**
     * 加载图片回掉。
     *
     * @param imageLoadingListener
     * @param url
     * @param options
     * @param context
     */
    public static void loadImageListener(ImageLoadingListener imageLoadingListener, String url, DisplayImageOptions options, Context context) {
        // Also initializes the loader if needed. Here the bitmap goes to the listener rather than
        // into a view.
        ImageLoader loader = getImageLoader(context);
        // Without options, the loader falls back to the configuration's default options built in
        // getImgConfig.
        if (options != null)
            loader.loadImage(url, options, imageLoadingListener);
        else
            loader.loadImage(url, imageLoadingListener);
    }


    /**
     * 加载圆形图片
     *
     * @param context
     * @param imgView
     * @param url
     * @param errorResId
     * @param defaultResId
     */
    public static void loadCircleImage(Context context, ImageView imgView, String url, int errorResId, int defaultResId) {
        DisplayImageOptions.Builder builder = getDisplayImageOptionsBuilder(errorResId, defaultResId);
        if (builder != null) {
            // A 1000 px corner radius is larger than half of most view sizes, which turns the
            // image into a circle when it is square.
            DisplayImageOptions options = builder
                    .displayer(new RoundedBitmapDisplayer(1000))
                    .build();
            loadImage(context, imgView, url, options);
        }
    }


    /**
     * 加载图片回掉。
     *
     * @param imageLoadingListener
     * @param url
     * @param context
     */
    public static void loadImageListener(ImageLoadingListener imageLoadingListener, String url, Context context) {
        loadImageListener(imageLoadingListener, url, null, context);
    }


    /**
     * 本地图片加载
     */
    public static void loadLocalImage(ImageView imgView, String path) {
        String url = ImageDownloader.Scheme.FILE.wrap(path);
        // Uses the cached list options with the shared drawables, unlike loadLocalCircleImage,
        // which uses the uncached local options.
        DisplayImageOptions options = getDisplayImageOptionsBuilder(0, 0).build();
        loadImage(imgView.getContext(), imgView, url, options);
    }

    /**
     * 本地圆形图片
     *
     * @param imgView
     * @param path
     */
    public static void loadLocalCircleImage(ImageView imgView, String path) {
        // A null view or an empty path does nothing at all, so no placeholder is shown either.
        if (imgView != null && !TextUtils.isEmpty(path)) {
            DisplayImageOptions.Builder builder = createLocalImageOptions(0, 0);
            if (builder != null) {
                DisplayImageOptions options = builder
                        .displayer(new RoundedBitmapDisplayer(1000))
                        .build();
                ImageLoader imageLoader = getImageLoader(imgView.getContext());
                String uri = ImageDownloader.Scheme.FILE.wrap(path);
                imageLoader.displayImage(uri, imgView, options);
            }
        }
    }


    /**
     * All three getters return the same drawable, so loading, error and empty states look the
     * same.
     */
    public static int getImageDefaultBG() {
        return R.drawable.bg_im_img;
    }

    public static int getImageErrorBG() {
        return R.drawable.bg_im_img;
    }

    public static int getImageEmpty() {
        return R.drawable.bg_im_img;
    }
}
