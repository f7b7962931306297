/*
 * Returns the last stored response for an address at once and refreshes it through a Volley queue.
 * Responses are stored in SharedPreferences keyed by the full address, so any change in the
 * parameters creates a separate entry.
 */
package com.fenlavik.hzth.intellectualclass.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * 先返回缓存的数据，再从网络获取新数据
 */
public class RequestWithCache {
	private RequestQueue mQueue;
	private SharedPreferences mCache;

	public RequestWithCache(Context context) {
		mQueue = Volley.newRequestQueue(context);
		mCache = context.getSharedPreferences("RequestWithCache", Context.MODE_PRIVATE);
	}

	/**
	 * 立即返回url缓存的数据，没有缓存时返回"nodata"。网络数据到达后交给listener，和缓存相同时交给"notoutofdate"；网络错误交给errorListener
	 */
	public String getRseponse(final String url, final RequestListener listener,
			Response.ErrorListener errorListener) {
		final String cached = mCache.getString(url, "nodata");
		mQueue.add(new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The response is compared with the value read when the request was queued, not
				// with whatever is stored now.
				if (response.equals(cached)) {
					listener.onResponse("notoutofdate");
				} else {
					// commit writes synchronously, so the new body is stored before the listener
					// receives it.
					mCache.edit().putString(url, response).commit();
					listener.onResponse(response);
				}
			}
		}, errorListener));
		return cached;
	}

	public interface RequestListener {
		void onResponse(String s);
	}
}
