/*
 * Applies fetched avatars on the thread whose looper created it. For a message with what 1, it
 * reads the view's PhotoInfo url, looks it up in the adapter's imageCache and sets the bitmap. A
 * missing tag, url, cache entry or collected bitmap ends handling quietly, and a collected entry
 * is removed.
 */
package com.doodlemobile.gamecenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

class ImageFetchHandler extends Handler {
	final FriendsAdapter owner;
	
	ImageFetchHandler(FriendsAdapter adapter) {
		super();
		this.owner = adapter;
	}

	/**
	 * Drops queued deliveries; FriendsAdapter.shutdown calls this.
	 */
	public final void cancelPending() {
		this.removeMessages(1);
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			ImageView imageview = (ImageView) msg.obj;
			if (imageview == null) {
				return;
			}

			PhotoInfo dataObj = (PhotoInfo) imageview
					.getTag();

			if (dataObj == null) {
				return;
			}
			String key = dataObj.url;
			if (key == null) {
				return;
			}

			SoftReference reference = (SoftReference) owner.imageCache
					.get(key);
			if (reference == null) {
				return;
			}

			Bitmap bitmap = (Bitmap) reference.get();

			if (bitmap == null) {
				owner.imageCache.remove(key);
				return;
			}

			// Reads the tag again under the view's lock and applies the bitmap only if the url
			// still matches, then clears the view from pendingViews.
			synchronized (imageview) {
				String tempKey = ((PhotoInfo) imageview
						.getTag()).url;
				if (tempKey.equals(key)) {
					imageview.setImageBitmap(bitmap);
					owner.pendingViews.remove(imageview);
				}
			}
			
		}
		break;
		}

	}
}
