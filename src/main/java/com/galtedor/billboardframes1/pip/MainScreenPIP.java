/*
 * Starting screen for the picture-in-picture styles. Each button opens the image picker with its
 * own request code, and the result handler reads the chosen URIs and opens the matching editor
 * with them. Request code 1003 leads to the dreamy editor, which also gets the first URI as intent
 * data, and 1004 leads to the text editor, which gets only the array.
 */
package com.galtedor.billboardframes1.pip;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galtedor.billboardframes1.R;
import com.galtedor.billboardframes1.a.AdManager;
import com.galtedor.billboardframes1.c.PickerLauncher;
import com.galtedor.billboardframes1.pip.dreamy.MainScreenPIPDreamy;
import com.galtedor.billboardframes1.pip.text.MainScreenPIPText;

public class MainScreenPIP extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen_pip);
        // An interstitial is requested each time this screen is created.
        AdManager.getInstance(this).showInterstitial(this);


    }




    public void onCLickPIPDreamy(View v) {
        PickerLauncher.openImagePicker(this,1, 1, 1003);

    }

    public void onCLickPIPMagazine(View v) {
        PickerLauncher.openImagePicker(this,1, 1, 1002);
    }

    public void onCLickPIPFocus(View v) {
        PickerLauncher.openImagePicker(this,1, 1,1001);
    }

    public void onCLickPIPText(View v) {
        PickerLauncher.openImagePicker(this,1, 4, 1004);
    }


    /**
     * Copies the picker's Parcelable array into a Uri array and returns null when the extra is
     * absent; arraycopy throws ArrayStoreException if any element is not a Uri.
     */
    private Uri[] getSelectedUris(Intent data) {
        Parcelable[] source = data.getParcelableArrayExtra("nl.changer.polypicker.extra.selected_image_uris");
        if (source == null)
            return null;

        Uri[] dest = new Uri[source.length];
        System.arraycopy(source, 0, dest, 0, source.length);

        return dest;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks do nothing, and a missing URI extra also stops here through the null
        // check.
        if (resultCode == RESULT_OK) {
            Uri[] uris = getSelectedUris(data);
            if (uris != null) {
                switch (requestCode) {
                    case 1003: {
                        if (uris.length > 0) {

                            Uri uri = uris[0];
                            Intent intent = new Intent(this, MainScreenPIPDreamy.class);
                            intent.setData(uri);
                            // The editor reads the full array from the uris extra, so every picked
                            // image is passed on, not just the one set as data.
                            intent.putExtra("uris",uris);
                            startActivity(intent);
                        }
                        break;
                    }
                    case 1004: {
                        if (uris.length > 0) {

                            Intent intent = new Intent(this, MainScreenPIPText.class);
                            intent.putExtra("uris",uris);
                            startActivity(intent);
                        }
                        break;
                    }

                }

            }
        }
    }

}
