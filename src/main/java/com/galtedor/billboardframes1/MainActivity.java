/*
 * Runs the home menu. On creation it shows an interstitial and a native banner ad and starts an
 * end-wall promo. Each button stores its ScreenType in currentScreen. Four buttons then open an
 * image picker, while PIP and DESIGNER start their editor directly. When the picker returns OK,
 * onActivityResult turns the result into a Uri array and sends it either to the waterfall-frames
 * screen (SHAPES) or to openEditor, which picks the editor from currentScreen. A click must
 * therefore set currentScreen before a picker result arrives.
 */
package com.galtedor.billboardframes1;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.adslibrary.EndwallManager;
import com.galtedor.billboardframes1.a.AdManager;
import com.galtedor.remotegallery.ConnectivityChecker;
import com.galtedor.billboardframes1.c.PickerLauncher;
import com.galtedor.billboardframes1.designer.MainScreenDesigner;
import com.galtedor.billboardframes1.designer.waterfalls.MainScreenWaterfallFrames;
import com.galtedor.billboardframes1.filmstrips.MainScreenFilmStrips;
import com.galtedor.billboardframes1.frames.MainScreenFrame;
import com.galtedor.billboardframes1.freecollage.MainScreenFreeCollage;
import com.galtedor.billboardframes1.pip.MainScreenPIP;

public class MainActivity extends AppCompatActivity {

    /**
     * Written by every click handler and read when the picker result returns; it is the only link
     * between the button pressed and the screen that opens.
     */
    private ScreenType currentScreen;
    EndwallManager adPromo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdManager.getInstance(this)
                .showInterstitial(this);
        AdManager.getInstance(this).showNativeLargeBanner(
                this, (LinearLayout) findViewById(R.id.native_Adview_banner));

        // Kept in a field because onBackPressed reuses this same instance to show its dialog.
        adPromo = new EndwallManager();
        adPromo.start(this,
                "http://moreapps.example/webController/page_details_on_json/3",
                "Try our more apps",
                Color.parseColor("#607D8B"),
                Color.parseColor("#d05548"),
                Color.WHITE);    }

    public void onClickFrames(View view)
    {
        currentScreen = ScreenType.FRAMES;
        PickerLauncher.openImagePicker(this, 2, 6, 1001);
    }

    public void onClickShapes(View view)
    {
        currentScreen = ScreenType.SHAPES;
        // SHAPES is the only choice whose result goes to the waterfall screen instead of
        // openEditor.
        PickerLauncher.openImagePicker(this, 1, 1, 29);
    }

    public void onClickFilmStrips(View view)
    {
        currentScreen = ScreenType.FILM_STRIPS;
        PickerLauncher.openImagePicker(this, 1, 5, 1001);
    }

    public void onClickFreeCollage(View view)
    {
        currentScreen = ScreenType.FREE_COLLAGE;
        PickerLauncher.openImagePicker(this, 1, 10, 1001);
    }

    public void onClickPIP(View view)
    {
        currentScreen = ScreenType.PIP;
        // No picker is opened here, so no result arrives for this choice; currentScreen is only
        // recorded.
        startActivity(new Intent(this, MainScreenPIP.class));
    }

    public void onClickDesigners(View view)
    {
        currentScreen = ScreenType.DESIGNER;
        startActivity(new Intent(this, MainScreenDesigner.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick opens nothing and only falls through to super.
        if (resultCode == RESULT_OK) {
            Uri[] uris = getSelectedUris(data);
            // Null means the result carried no selected-URI extra, so nothing is opened.
            if (uris != null) {
                if (currentScreen == ScreenType.SHAPES) {
                    Intent newIntent = new Intent(this, MainScreenWaterfallFrames.class);
                    newIntent.putExtra("uris", uris);
                    // The request code of this result is forwarded unchanged as the collage type.
                    newIntent.putExtra("collage_type", requestCode);
                    // The waterfall screen opens only with a network connection; otherwise a toast
                    // is shown and the selection is dropped.
                    if (ConnectivityChecker.isNetworkAvailable(this)) {
                        startActivity(newIntent);
                    } else {
                        Toast.makeText(this, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    openEditor(uris);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps currentScreen to an editor activity and passes the URIs under "uris", the same key the
     * SHAPES branch uses.
     */
    private void openEditor(Uri[] uris) {
        Intent newIntent = null;
        if (currentScreen == ScreenType.FRAMES) {
            newIntent = new Intent(this, MainScreenFrame.class);
        } else if (currentScreen == ScreenType.FILM_STRIPS) {
            newIntent = new Intent(this, MainScreenFilmStrips.class);
        } else if (currentScreen == ScreenType.FREE_COLLAGE) {
            newIntent = new Intent(this, MainScreenFreeCollage.class);
        }
        else if (currentScreen == ScreenType.PIP) {
            newIntent = new Intent(this, MainScreenPIP.class);
        }else if (currentScreen == ScreenType.DESIGNER) {
            newIntent = new Intent(this, MainScreenDesigner.class);
        }
        newIntent.putExtra("uris", uris);
        startActivity(newIntent);
    }

    private Uri[] getSelectedUris(Intent intent) {
        // The picker returns a Parcelable array under this key, which must be copied into a Uri
        // array before it is passed on.
        Parcelable[] resultUris = intent.getParcelableArrayExtra("nl.changer.polypicker.extra.selected_image_uris");
        if(resultUris == null) return null;
        Uri[] uris = new Uri[resultUris.length];

        // arraycopy type-checks each element, so a non-Uri entry throws ArrayStoreException; three
        // picked images give a Uri[3] in the same order.
        System.arraycopy(resultUris, 0, uris, 0, resultUris.length);

        return uris;
    }
    @Override
    public void onBackPressed() {
        // Shows the promo dialog without calling super, so the activity is not finished here.
        adPromo.showDialog(this);

    }

}
