/*
 * Downloads one avatar on an executor thread, decodes it and stores it as a SoftReference in the
 * adapter's imageCache under its key. It then sends the adapter's ImageFetchHandler a message with
 * what 1 and the target view, unless the thread was interrupted, as shutdownNow does.
 */
package com.doodlemobile.gamecenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.widget.ImageView;

import com.doodlemobile.gamecenter.net.ImageStore;

import java.lang.ref.SoftReference;

class ImageDbFetcher implements Runnable {
	final FriendsAdapter owner;
	String photoKey;
	private ImageView target;

	public ImageDbFetcher(FriendsAdapter adapter, String key,
			ImageView imageView) {
		this.owner = adapter;
		this.photoKey = key;
		this.target = imageView;
	}

	public void run() {
		if (Thread.interrupted()) {
			return;
		}
		Bitmap bitmap = null;
		try {
			byte[] bytes = ImageStore.downloadBytes(photoKey);
			if ((bytes != null) && (bytes.length > 0)) {
				bitmap = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
			}
		} catch (OutOfMemoryError e) {

		}

		if (bitmap != null) {
			// The bitmap is cached before the interrupt check, so a cancelled fetch still leaves
			// it for later rows.
			owner.imageCache.put(photoKey, new SoftReference(bitmap));
			if (Thread.interrupted()) {
				return;
			}

			Message msg = new Message();
			msg.what = 1;
			msg.obj = target;
			owner.imageHandler.sendMessage(msg);
		}
	}
}
