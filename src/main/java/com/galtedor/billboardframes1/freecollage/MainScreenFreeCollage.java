/*
 * Runs the free-form collage editor: one activity owns the collage view and three sliding panels
 * (frame list, textures, drawing tool), and its click handlers switch between them. Images named
 * in the launching intent, photos picked later, rendered text and sticker images all become
 * bitmaps that are added to the view as stickers and arranged around its center. Text, stickers
 * and extra photos come back through onActivityResult, matched on the request code each launcher
 * used. Image decoding goes through the shared ImageLoader with one listener per image. Small
 * listener classes in the same package reach back into the package-private collageView field.
 */
package com.galtedor.billboardframes1.freecollage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import com.galtedor.billboardframes1.R;
import com.galtedor.billboardframes1.a.AdManager;
import com.galtedor.billboardframes1.c.BitmapUtils;
import com.galtedor.billboardframes1.c.ImageSaver;
import com.galtedor.billboardframes1.c.PickerLauncher;
import com.galtedor.billboardframes1.c.ViewAnimator;
import com.galtedor.billboardframes1.objects.StickerObject;
import com.galtedor.billboardframes1.frames.TexturePicker;
import com.galtedor.remotegallery.RemoteStickers;
import com.textedit.text.TextEditActivity;
import com.textedit.text.TextData;
import com.textedit.text.TextRenderer;
import com.galtedor.colorpicker.ColorPickerDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainScreenFreeCollage extends Activity {
    /**
     * Package-private so the listener classes in this package can add stickers to it and change
     * its color, stroke width and background.
     */
    FreeCollageView collageView;


    private SeekBar eraseSeekBar;
    private RecyclerView textureRecycler ;
    private View textureLayout;

    private RecyclerView frameRecycler;
    private View frameListLayout;

    private View drawingToolLayout;
    private List<String> selectedImagePaths;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The title feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_screen_free_collage);


        collageView = (FreeCollageView) findViewById(R.id.shapeview);
        // A long click on the view goes to the sticker delete listener, which is given the view to
        // act on.
        collageView.setOnLongClickListener(new StickerDeleteListener(collageView));

        Intent intent = getIntent();
        // Null when the launching intent carries no "uris" extra; loadPickedImages then does
        // nothing.
        selectedImagePaths = getInitialImagePaths(intent);

        // The panels start hidden; each menu handler later slides in at most one of them.
        initFrameList();
        initTextureList();

        initDrawingTool();

        // Loading starts after the panels exist; each image is decoded asynchronously and added as
        // a sticker when it is ready.
        loadPickedImages(selectedImagePaths);

        AdManager.getInstance(this).showInterstitial(this);

    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested before super.onBackPressed finishes the activity.
        AdManager.getInstance(this).showInterstitial(this);
        super.onBackPressed();
    }

    private void initTextureList(){
        textureRecycler = (RecyclerView) findViewById(R.id.recyclerview_texture);
        textureLayout = findViewById(R.id.layout_texture);
        textureLayout.setVisibility(View.INVISIBLE);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        textureRecycler.setLayoutManager(layoutManager);
        // A texture chosen in this list reaches the view through TextureCallback, which calls
        // setBackgroundTexture.
        TexturePicker.populateTextures(this, textureRecycler, new TextureCallback(this));
    }

    private void initFrameList() {
        frameRecycler = (RecyclerView) findViewById(R.id.recyclerview_framwe_list);
        frameListLayout = findViewById(R.id.layout_frame_list);
        frameListLayout.setVisibility(View.INVISIBLE);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // No adapter is set here; the frame list only gets a horizontal layout manager.
        frameRecycler.setLayoutManager(layoutManager);
    }

    private void initDrawingTool() {
        drawingToolLayout = findViewById(R.id.layout_drawing_tool);
        eraseSeekBar = (SeekBar) findViewById(R.id.seekbar_erase_stroke);
        drawingToolLayout.setVisibility(View.INVISIBLE);
        // The listener is attached before the range and start value are set. setProgress(10) then
        // moves the bar from its default of 0, which fires onProgressChanged, so the view starts
        // with a stroke width of 10. The range runs from 0 to 50.
        eraseSeekBar.setOnSeekBarChangeListener(new StrokeWidthListener(this));
        eraseSeekBar.setMax(50);
        eraseSeekBar.setProgress(10);
    }

    /**
     * Reads the picker's result: the extra holds an array of URIs, and BitmapUtils turns each one
     * into a file path. Returns null when the extra is absent; otherwise it returns one path per
     * URI, in the same order.
     */
    private List<String> getPickedImagePaths(Intent intent){
        Parcelable[] parcelableUris = intent.getParcelableArrayExtra("nl.changer.polypicker.extra.selected_image_uris");
        if(parcelableUris == null) {
            return null;
        }

        Uri[] uriArray = new Uri[parcelableUris.length];
        // Copying into a Uri[] checks each element's type at run time; an entry that is not a Uri
        // throws ArrayStoreException.
        System.arraycopy(parcelableUris, 0, uriArray, 0, parcelableUris.length);

        List<String> imagePaths = new ArrayList<String>();
        for (Uri uri : uriArray) {
            String imagePath = BitmapUtils.getFilePath(this, uri);
            imagePaths.add(imagePath);
        }
        return imagePaths;
    }

    /**
     * Same conversion as getPickedImagePaths, but reads the "uris" extra supplied by whoever
     * started this activity.
     */
    private List<String> getInitialImagePaths(Intent intent){
        Parcelable[] parcelableUris = intent.getParcelableArrayExtra("uris");
        if(parcelableUris == null) {
            return null;
        }

        Uri[] uriArray = new Uri[parcelableUris.length];
        System.arraycopy(parcelableUris, 0, uriArray, 0, parcelableUris.length);

        List<String> imagePaths = new ArrayList<String>();
        for (Uri uri : uriArray) {
            String imagePath = BitmapUtils.getFilePath(this, uri);
            imagePaths.add(imagePath);
        }
        return imagePaths;
    }

    /**
     * Shows the frame list, hides the other two panels, turns drawing mode off and opens the
     * picker; the picked images come back under request code 1003.
     */
    public void onClickOptionMainMenuAddPhoto(View view) {
        ViewAnimator.toggleSlide(this, frameListLayout, true);
        ViewAnimator.toggleSlide(this, drawingToolLayout,false);
        ViewAnimator.toggleSlide(this, textureLayout,false);
        collageView.setDrawingMode(false);
        PickerLauncher.openImagePicker(this, 1, 1, 1003);
    }

    /**
     * Only this handler turns drawing mode on; every other menu handler switches it off.
     */
    public void onClickOptionMainMenuDraw(View view) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, true);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        collageView.setDrawingMode(true);
    }

    public void onClickOptionMainMenuText(View view) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        collageView.setDrawingMode(false);

        // The text entered there comes back under request code 1001.
        Intent intent = new Intent(this, TextEditActivity.class);
        startActivityForResult(intent, 1001);
    }

    public void onClickOptionMainMenuStickers(View view) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        collageView.setDrawingMode(false);

        // The selected sticker paths come back under request code 1002.
        Intent intent = new Intent(this, RemoteStickers.class);
        startActivityForResult(intent, 1002);
    }

    public void onClickOptionMainMenuTexture(View view) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, true);
        collageView.setDrawingMode(false);
    }

    public void onClickOptionMainMenuSave(View view) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        collageView.setDrawingMode(false);

        // When getBitmapForSave yields null, no save dialog appears.
        Bitmap bitmap = collageView.getBitmapForSave();
        if(bitmap != null) {
            ImageSaver.showSaveDialog(this, bitmap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as the user backing out, is ignored for all three request
        // codes.
        if(resultCode != Activity.RESULT_OK) {
            return;
        }
        if(requestCode == 1001) {
            TextData textInfo = (TextData) data.getSerializableExtra("textinfo");
            if (textInfo == null) {
                return;
            }

            // Text is rendered to a bitmap first and then handled like any other sticker.
            Bitmap bitmap = TextRenderer.render(this, textInfo);
            if (bitmap != null) {
                StickerObject textSticker = new StickerObject(bitmap, getResources());
                collageView.addSticker(textSticker);
                // The view's center, for example {540, 960} on a 1080 by 1920 view, is the anchor
                // for arranging the stickers.
                int[] centerPoint = {collageView.getWidth() / 2, collageView.getHeight() / 2};
                collageView.arrangeStickers(this, true, centerPoint);
                collageView.invalidate();
            }
        }else if(requestCode == 1002) {
            ArrayList<String> selectedStickers = data.getStringArrayListExtra("selected_stickers");
            if(selectedStickers != null && selectedStickers.size() > 0) {
                loadStickers(selectedStickers);
            }
        }else if(requestCode ==1003) {
            // Picker results are converted the same way as the initial URIs and loaded through the
            // same listener.
            List<String> imagePaths = getPickedImagePaths(data);
            if(imagePaths != null && imagePaths.size() > 0) {
                loadPickedImages(imagePaths);
            }
        }
    }

    private void loadPickedImages(List<String> imagePaths){
        if(imagePaths != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            for (String imagePath : imagePaths) {
                imageLoader.loadImage("file://" + imagePath, new PickedImageLoadListener(this));
            }
        }
    }

    private void loadStickers(List<String> stickerPaths){
        // Callers pass a non-null list; unlike loadPickedImages, this method has no null check.
        // The paths are used as-is, with no scheme added.
        ImageLoader imageLoader = ImageLoader.getInstance();
        for (String stickerPath : stickerPaths) {
            imageLoader.loadImage(stickerPath, new StickerLoadListener(this));
        }
    }

    public void onClickUndo(View view) {
        collageView.undo();
    }

    public void onClickRedo(View view) {
        collageView.redo();
    }

    public void onClickColor(View view) {
        // The dialog opens on the current drawing color; ColorPickListener writes the chosen color
        // back on OK.
        ColorPickerDialog dialog = new ColorPickerDialog(this,
                collageView.getDrawingColor(), new ColorPickListener(this));
        dialog.show();
    }
}
