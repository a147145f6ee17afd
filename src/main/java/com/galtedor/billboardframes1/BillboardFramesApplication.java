package com.galtedor.billboardframes1;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initialises the shared image loader once for the whole app.
 */
public class BillboardFramesApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The shared loader is initialised here because onCreate runs before any activity, and
        // every later getInstance() call expects it to be ready.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
