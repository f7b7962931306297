/*
 * Shows a bitmap fetched by URL in an ImageView and keeps each decoded bitmap in a map keyed by
 * that URL, so a repeat call for the same URL shows the bitmap at once and returns it. On a miss,
 * a new thread downloads the image, and both the map write and the view update are posted to the
 * main looper.
 */
package com.fenlavik.hzth.intellectualclass.util.imageLoader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 从网络加载图片，已加载的图片保存在内存中
 */
public class ImageLoader {
	private Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 已有图片时显示并返回它；否则在后台下载，下载后显示在imageView，返回null
	 */
	public Bitmap loadDrawableFromNet(final ImageView imageView, final String url) {
		Bitmap bitmap = bitmaps.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return bitmap;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					InputStream in = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
					// A body that BitmapFactory cannot decode leaves nothing cached, so the next
					// call for this URL downloads again.
					if (bitmap == null) {
						return;
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							bitmaps.put(url, bitmap);
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
		return null;
	}
}
