/*
 * Start screen of the frame designer. It shows a native ad banner and a row of category buttons,
 * and each button's click handler calls PickerLauncher.openImagePicker with its own fixed
 * arguments. When a result arrives with RESULT_OK, onActivityResult reads the selected image URIs
 * from the result extra. It puts them, with the request code as "collage_type", into an Intent for
 * MainScreenWaterfallFrames, which is started only if ConnectivityChecker reports a network.
 */
package com.galtedor.billboardframes1.designer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galtedor.billboardframes1.R;
import com.galtedor.billboardframes1.a.AdManager;
import com.galtedor.remotegallery.ConnectivityChecker;
import com.galtedor.billboardframes1.c.PickerLauncher;
import com.galtedor.billboardframes1.designer.waterfalls.MainScreenWaterfallFrames;

public class MainScreenDesigner extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Hide the title bar
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            // This must come after requestWindowFeature, because Android refuses window features
            // that are requested once content has been set.
            setContentView(R.layout.activity_main_screen_designer);

            // This runs after setContentView so that findViewById can locate the banner container
            // in the inflated layout.
            AdManager.getInstance(this).showNativeMediumBanner(this, (LinearLayout)findViewById(R.id.native_Adview_banner));

        }

    /**
     * The click handlers below differ only in the last two arguments they pass to openImagePicker.
     */
    public void onCLickFamousPalaces(View view) {
        PickerLauncher.openImagePicker(this, 1, 2,25);
    }

    public void onCLickWaterfalls(View view) {
        PickerLauncher.openImagePicker(this, 1, 2,21);
    }

    public void onCLickBeaches(View view) {
        PickerLauncher.openImagePicker(this, 1, 2,22);
    }

    public void onCLickFamousPlaces(View view) {
        PickerLauncher.openImagePicker(this, 1, 2,26);
    }

    public void onCLickWildSkylines(View view) {
        PickerLauncher.openImagePicker(this, 1, 2,24);
    }

    public void onCLickFamousBridges(View view) {
        PickerLauncher.openImagePicker(this, 1, 2,27);
    }

    public void onCLickMountains(View view) {
        PickerLauncher.openImagePicker(this, 1, 2,23);
    }

    public void onCLickPhotoFrame(View view) {
        PickerLauncher.openImagePicker(this, 1, 1,28);
    }

    public void onCLickBillboardFrame(View view) {
        PickerLauncher.openImagePicker(this, 1, 1,29);
    }

    public void onCLickBedroom(View view) {
        PickerLauncher.openImagePicker(this, 1, 1,30);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as a cancel, is ignored whatever the request code is.
        if (resultCode == Activity.RESULT_OK)
        {
            // This is null when the result holds no URI array, and the null is put into the Intent
            // unchanged.
            Uri[] uris = getSelectedImageUris(data);

            Intent waterfallsIntent = new Intent(this, MainScreenWaterfallFrames.class);
            waterfallsIntent.putExtra("uris", uris);
            waterfallsIntent.putExtra("collage_type", requestCode);
            // The Intent is built before this check, so when there is no network the picked images
            // are dropped and the user has to pick again.
            if (ConnectivityChecker.isNetworkAvailable(this))
            	startActivity(waterfallsIntent);
            else
        		Toast.makeText(this, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Get the array of URI references for the images selected in our picker
     * @param data (Intent) onActivityResult's intent parameter
     * @return (Uri[]) the array of image URIs returned or null if none found
     */
    private Uri[] getSelectedImageUris( Intent data )
    {
        final String resultName = "nl.changer.polypicker.extra.selected_image_uris";
        // getParcelableArrayExtra returns null when nothing is stored under this key.
        Parcelable[] imagesParcelableArray = data.getParcelableArrayExtra( resultName );
        if (null == imagesParcelableArray)
            return null;

        Uri[] images =
                new Uri[ imagesParcelableArray.length ];
        // A Parcelable[] cannot be cast to Uri[], so each element is copied into a real Uri[]. An
        // element that is not a Uri would throw ArrayStoreException.
        System.arraycopy( imagesParcelableArray, 0, images, 0, imagesParcelableArray.length );
        return images;
    }

}
