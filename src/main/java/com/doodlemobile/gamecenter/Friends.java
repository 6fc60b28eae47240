/*
 * Serializable record for one entry in the friends list: id, display name and avatar flag, filled
 * by FriendsView.parseFriends. Sentinel ids in the same field mark header rows.
 */
package com.doodlemobile.gamecenter;

import java.io.Serializable;

public class Friends implements Serializable {
	private String name;

	private boolean hasAvatar;

	private String id;

	public int position = 0;

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setHasAvatar(boolean hasAvatar) {
		this.hasAvatar = hasAvatar;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final boolean hasAvatar() {
		return this.hasAvatar;
	}

}
