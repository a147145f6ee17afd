/*
 * Tracks the loading of one gallery entry's image and drives a progress dialog while it loads. The
 * dialog opens when loading starts and cannot be cancelled by the user. On success the entry's
 * image path is handed back to the caller of the gallery activity, and that activity finishes. A
 * cancelled or failed load only closes the dialog, so the gallery stays open and the user can try
 * again.
 */
package com.galtedor.remotegallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ProgressImageListener implements ImageLoadingListener {
	
	final RemoteGallery gallery;
	final ProgressDialog progressDialog;
	final ImageEntry entry;
	
	ProgressImageListener(RemoteGallery gallery, ProgressDialog progressDialog, ImageEntry entry) {
		this.gallery = gallery;
		this.progressDialog = progressDialog;
		this.entry = entry;
	}
	
	// loading cancelled
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		progressDialog.dismiss();
	}

	// loading complete: return the image path to the caller
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {		
		Intent intent = new Intent();
		// The result carries the entry's own stored path, not the loaded URI or the bitmap.
		intent.putExtra("imgpath", entry.getImagePath());
		
		gallery.setResult(Activity.RESULT_OK, intent);
		progressDialog.dismiss();
		
		gallery.finish();
	}

	// loading failed
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressDialog.dismiss();		
	}

	// loading started
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressDialog.setMessage("loading...");
		// With this set, only the loader callbacks below can close the dialog.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
