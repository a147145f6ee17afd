package com.galtedor.billboardframes1.objects;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Pairs a thumbnail with the layer's index; only setters are exposed.
 */
public class Layer implements Serializable {

	private Bitmap bitmap;
	private int index;

	public void setThumbnail(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	
	public void setIndex(int index) {
		this.index = index;
	}
}
