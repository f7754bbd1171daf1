/*
 * Wraps Glide so a single lazily created shared instance can load an image into an ImageView from
 * a URL, a resource id or a file path, each with a cross-fade, and can clear Glide's memory cache.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class EaseImageLoader {

	private static EaseImageLoader instance;
	/**
	 * Synchronized so that two threads calling at the same moment cannot each create their own
	 * instance.
	 */
	public static synchronized EaseImageLoader getInstance(){
		if(instance == null){
			instance = new EaseImageLoader();
		}
		return instance;
	}
	
	public void displayImageByUrl(Context context, String url, ImageView imageView){
		Glide.with(context)
				.load(url)
				.crossFade()
				.into(imageView);
	}
	
	public void displayImageById(Context context, int imageId, ImageView imageView){
		Glide.with(context).load(imageId).crossFade().into(imageView);
	}
	
	public void displayImageByFile(Context context, String filePath, ImageView imageView){
		File loadFile = new File(filePath);
		Glide.with(context).load(loadFile).crossFade().into(imageView);
	}
	
	public void displayImageByUrl(Context context, String url, ImageView imageView, int defaultImageId){
		// The same drawable shows while the image loads and stays in place if the load fails.
		Glide.with(context).load(url).placeholder(defaultImageId).error(defaultImageId).crossFade().into(imageView);
	}
	
	public void clear(Context context){
		Glide.get(context).clearMemory();
	}
}
