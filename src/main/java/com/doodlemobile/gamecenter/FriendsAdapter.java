/*
 * Turns the friends list into rows of three kinds: two sentinel ids produce header rows, and every
 * other entry becomes a friend row with a name, a click handler and an optional avatar. Avatars
 * are cached in imageCache as soft references keyed by URL. When a bitmap is missing, the image
 * view joins pendingViews, and unless the list is flinging, an ImageDbFetcher is queued on
 * FriendsView's shared static executor. The fetcher fills the cache and messages imageHandler,
 * which sets the bitmap on the UI thread and drops the view from pendingViews. shutdown stops that
 * executor, and loadImage recreates it on demand.
 */
package com.doodlemobile.gamecenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.doodlemobile.gamecenter.data.UserPrefs;
import com.doodlemobile.gamecenter.util.AvatarUrlBuilder;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Executors;

final class FriendsAdapter extends ArrayAdapter {
	/**
	 * Maps each avatar URL to a SoftReference of its Bitmap, so memory pressure can clear entries;
	 * readers remove the cleared ones.
	 */
	HashMap imageCache = null;
	/**
	 * Avatar views still waiting for a bitmap; FriendsView requests them again when scrolling
	 * stops.
	 */
	HashSet pendingViews = null;
	private LayoutInflater inflater;
	private ImageDbFetcher currentFetcher;
	ImageFetchHandler imageHandler;
	LayoutInflater rowInflater;
	final FriendsView owner;

	public FriendsAdapter(FriendsView view, Context context,
			int resourceId, ArrayList friends) {
		super(context, resourceId, friends);

		this.owner = view;

		inflater = (LayoutInflater) view.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rowInflater = (LayoutInflater) view.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageHandler = new ImageFetchHandler(this);

		imageCache = new HashMap();
		pendingViews = new HashSet();
	}

	/**
	 * Uses the url of the view's PhotoInfo tag as the download key and skips views without a tag
	 * or url. The lock on the activity guards creation and shutdown of the shared pool, which runs
	 * at most three worker threads.
	 */
	final void loadImage(ImageView imageView) {
		PhotoInfo photoinfo = (PhotoInfo) imageView.getTag();
		if (photoinfo == null)
			return;

		String key = photoinfo.url;

		if (key != null) {
			currentFetcher = new ImageDbFetcher(this, key, imageView);
			synchronized (owner.activity) {
				if (FriendsView.executor == null) {
					FriendsView.executor = Executors.newFixedThreadPool(3);
				}
				FriendsView.executor.execute(currentFetcher);
			}
		}
	}

	/**
	 * Interrupts running fetches and discards the pool, so the next loadImage builds a fresh one,
	 * then removes undelivered bitmap messages. Views stay in pendingViews so they can be
	 * requested again.
	 */
	public final void shutdown() {
		synchronized (owner.activity) {
			if (FriendsView.executor != null) {
				FriendsView.executor.shutdownNow();
				FriendsView.executor = null;
			}

		}

		imageHandler.cancelPending();
	}

	/**
	 * Inflates a new row on every call instead of reusing recycle, and picks the layout from the
	 * entry's id.
	 */
	public final View getView(int index, View recycle, ViewGroup parent) {
		final Friends item = (Friends) getItem(index);

		View row = null;
		// FriendsView.parseFriends inserts this sentinel id ahead of the friends who do not play
		// the game.
		if (item.getId().equals(
				"---------------fengexian---------------")) {

			row = rowInflater.inflate(
					ResourceFileManager.getIdentifier(DoodleMobileSettings.getInstance(
							owner.activity).packageName, "layout",
							"dm_friends_not_play_the_same_game_title"), null);
		} else if (item
				.getId()
				.equals("---------------nofriendsplaythesamegame---------------")) {

			// The placeholder entry added when no friend plays the same game gets a title row with
			// fixed text.
			row = rowInflater.inflate(ResourceFileManager.getIdentifier(
					DoodleMobileSettings.getInstance(owner.activity).packageName, "layout",
					"dm_friends_listitem_title"), null);

			TextView titleView = (TextView) row
					.findViewById(ResourceFileManager.getIdentifier(
							DoodleMobileSettings.getInstance(owner.activity).packageName, "id",
							"title"));

			titleView.setText("No Friends Play The Same Game");
		} else {

			row = rowInflater.inflate(ResourceFileManager.getIdentifier(
					DoodleMobileSettings.getInstance(owner.activity).packageName, "layout",
					"dm_friends_listitem"), null);

			RelativeLayout itemView = (RelativeLayout) row
					.findViewById(ResourceFileManager.getIdentifier(
							DoodleMobileSettings.getInstance(owner.activity).packageName,
							"id", "friend_item"));

			ImageView imageView = (ImageView) row
					.findViewById(ResourceFileManager.getIdentifier(
							DoodleMobileSettings.getInstance(owner.activity).packageName,
							"id", "friend_image"));

			TextView nameView = (TextView) row
					.findViewById(ResourceFileManager.getIdentifier(
							DoodleMobileSettings.getInstance(owner.activity).packageName,
							"id", "friend_name"));

			nameView.setText(item.getName());

			itemView
					.setBackgroundResource(ResourceFileManager.getIdentifier(
							DoodleMobileSettings.getInstance(owner.activity).packageName,
							"color", "dm_frame2"));

			// The player's own row gets no click handler; other rows open that friend's info scene.
			if (!item.getId().equals(UserPrefs.getUserId())) {
				row.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						owner.activity.friendInfo.setFriendId(item.getId());
						owner.activity.showScene(GameCenterActivity.SCENE_FRIEND_INFO);
					}
				});

			}

			// Only friends flagged with an avatar get a URL tag; the others keep the image view as
			// inflated.
			if (item.hasAvatar()) {

				String avatarKey = AvatarUrlBuilder.getUserIconUrl(item.getId());

				imageView.setTag(new PhotoInfo(index, avatarKey
						));

				imageView.setVisibility(View.VISIBLE);

				// A cache hit whose referent was collected counts as a miss, and its entry is
				// removed.
				SoftReference reference = (SoftReference) imageCache
						.get(avatarKey);

				Bitmap bitmap = null;
				if (reference != null) {
					bitmap = (Bitmap) reference.get();
					if (bitmap == null) {
						imageCache.remove(avatarKey);
					}
				}

				if (bitmap == null) {
					imageView.setImageBitmap(null);
					pendingViews.add(imageView);
					// while flinging, loading waits until scrolling settles
					if (owner.scrollState != 2) {
						loadImage(imageView);
					}
				} else {
					imageView.setImageBitmap(bitmap);
				}

			}
		}
		return row;
	}

}
