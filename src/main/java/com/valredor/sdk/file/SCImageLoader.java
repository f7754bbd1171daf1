/*
 * Wraps the Universal Image Loader singleton in a lazily created SCImageLoader. Public methods
 * store a context and/or configuration in shared fields, and most displayImage overloads skip null
 * or empty paths. Every load goes through getImageLoader, which builds a default cached
 * configuration from the stored context when none is stored, then calls init on the library
 * instance. A context or configuration must therefore be supplied before the first load.
 * clearCache either removes one uri from both caches or empties them entirely.
 */
package com.valredor.sdk.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.valredor.sdk.R;

import java.io.File;

public class SCImageLoader {
	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly built object.
	 */
	private volatile static SCImageLoader instance;
	private ImageLoaderConfiguration mConfiguration;
	/**
	 * Last context given to a public method; it is read only when getImageLoader builds the
	 * default configuration.
	 */
	private Context mContext;

	public static SCImageLoader getInstance() {
		if (instance == null) {
			// The second null check inside the lock stops two threads that both saw null from each
			// creating an instance.
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new SCImageLoader();
				}
			}
		}
		return instance;
	}

	public void displayImage(String path, ImageView imageView,Context context,int defualtpic) {
		mContext = context;
		if (null != path && !TextUtils.isEmpty(path)) {
			displayImage(path, imageView,defualtpic);
		}
	}

	public void displayImage(String path, ImageView imageView,Context context) {
		mContext = context;
		if (null != path && !TextUtils.isEmpty(path)) {
			displayImage(path, imageView);
		}
	}

	/**
	 * Stores the configuration so getImageLoader uses it instead of building the default one; no
	 * context is stored here.
	 */
	public void displayImage(String path, ImageView imageView,ImageLoaderConfiguration configuration) {
		mConfiguration = configuration;
		if (null != path && !TextUtils.isEmpty(path)) {
			displayImage(path, imageView);
		}
	}

	public void displayImage(String path, ImageView imageView,Context context,ImageLoaderConfiguration configuration) {
		mConfiguration = configuration;
		mContext = context;
		if (null != path && !TextUtils.isEmpty(path)) {
			displayImage(path, imageView);
		}
	}

	/**
	 * Goes through getImageLoader, so a configuration or a stored context must already exist. The
	 * cached file is deleted directly before both cache entries are removed.
	 */
	public void clearCache(String uri) {
		if (null != uri && !TextUtils.isEmpty(uri)) {
			ImageLoader loader = getImageLoader();
			File path = loader.getDiskCache().get(uri);
			if(path.exists()) {
				path.delete();
			}
			MemoryCacheUtils.removeFromCache(uri, loader.getMemoryCache());
			DiskCacheUtils.removeFromCache(uri, loader.getDiskCache());
		} else {
			Log.e("com.valredor.sdk", "url is not allow empty or null");
		}
	}

	public void clearCache() {
		// With nothing stored, the bare library instance is used, because building a configuration
		// would need a context. If that instance was never initialized there is nothing to clear.
		ImageLoader loader = (null == mConfiguration && null == mContext) ? ImageLoader.getInstance() : getImageLoader();
		if (!loader.isInited()) {
			return;
		}
		loader.clearMemoryCache();
		loader.clearDiskCache();
	}

	/**
	 * Unlike the other displayImage overloads, the uri is not checked for null or empty and goes
	 * straight to the library along with the listener.
	 */
	public void displayImage(String uri, ImageView imageView, Context context, ImageLoadingListener listener) {
		mContext = context;
		getImageLoader().displayImage(uri, imageView, listener);
	}

	private void displayImage(String uri, ImageView imageView) {
		getImageLoader().displayImage(uri, imageView);
	}

	private void displayImage(String uri, ImageView imageView,int defualtpic) {
		getImageLoader(defualtpic).displayImage(uri, imageView);
	}

	private ImageLoader getImageLoader() {
		return getImageLoader(R.drawable.sc_default);
	}

	private ImageLoader getImageLoader(int defaultpic) {
		// An id of 0 means none was given, so the SDK default drawable is used.
		if(defaultpic == 0) {
			defaultpic = R.drawable.sc_default;
		}
		ImageLoader loader = ImageLoader.getInstance();
		// The default configuration is built only while none is stored; init then runs on every
		// load with whatever configuration is stored.
		if (null == mConfiguration) {
			File cacheDir = StorageUtils.getCacheDirectory(mContext);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();

			mConfiguration = new ImageLoaderConfiguration.Builder(mContext)
				.defaultDisplayImageOptions(options)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(1000)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(mContext))
				.writeDebugLogs().build();
		}

		loader.init(mConfiguration);
		return loader;
	}
	
	public void displayCircleAvatar(Context context,String url,ImageView imageView,int defaulturl){
		mContext = context;
		// The given drawable id covers loading, an empty uri and failure. RGB_565 stores 2 bytes
		// per pixel instead of 4, and corners are rounded with radius 100. These per-call options
		// replace the configuration's defaults.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageOnLoading(defaulturl)
        .showImageForEmptyUri(defaulturl)
        .showImageOnFail(defaulturl)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .displayer(new RoundedBitmapDisplayer(100))
        .build();
		ImageLoader imageLoader = getImageLoader();
		imageLoader.displayImage(url, imageView, options);
	}
	
	public void displayAvatar(Context context,String url,ImageView imageView,int defaulturl){
		mContext = context;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageOnLoading(defaulturl)
        .showImageForEmptyUri(defaulturl)
        .showImageOnFail(defaulturl)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
		ImageLoader imageLoader = getImageLoader();
		imageLoader.displayImage(url, imageView, options);
	}

}
