package com.alvovel.mobile.widget;

// a node is a component in a layout.  every node has a position,
// and overrides the draw function

public class Node {
	/**
	 * Final, so a layout moves a node by changing the coordinates, never by replacing the vector.
	 */
	public final com.alvovel.mobile.math.Vector2 position;
	public final com.alvovel.mobile.math.Vector2 origin;

	public Node(float px, float py) {
		this.position = new com.alvovel.mobile.math.Vector2(px, py);
		this.origin = new com.alvovel.mobile.math.Vector2();
	}

	// override the below methods

	// update your simulation and context data
	public void update(long dt) {
	}

	// draw your node into the given batch
	public void draw(com.alvovel.mobile.sprite.batch.SpriteBatch batch) {
	}

	// draw your node into the given batch at the given coordinates
	public void drawAt(com.alvovel.mobile.sprite.batch.SpriteBatch batch,
			float x, float y) {
	}

	// return the height you need
	public float getHeight() {
		// Default height of 0, so a plain node takes no space when stacked in a ScrollList.
		return 0.f;
	}

}
