package com.galtedor.billboardframes1.objects;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Pairs a bitmap with an integer type code; only setters are exposed.
 */
public class Layer implements Serializable {

	private Bitmap bitmap;
	private int type;

	public void setThumbnail(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	
	public void setIndex(int type) {
		this.type = type;
	}
}
