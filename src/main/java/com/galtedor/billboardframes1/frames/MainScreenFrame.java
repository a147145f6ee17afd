/*
 * Editor screen that takes picked photo URIs from its intent and loads frames for that photo
 * count. It lets the user add text, stickers, freehand drawing and a background texture before
 * saving. The menu handlers slide one tool panel in and the others out, and turn the FrameView's
 * drawing mode on only for the draw tool. Text and stickers come back from other activities
 * through onActivityResult, told apart by request codes 1001 and 1002. Frame choices arrive
 * through onFrameSelected, which builds a set-up frame for the view.
 */
package com.galtedor.billboardframes1.frames;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtedor.billboardframes1.R;
import com.galtedor.billboardframes1.c.BitmapUtils;
import com.galtedor.billboardframes1.c.ImageSaver;
import com.galtedor.billboardframes1.c.ViewAnimator;
import com.galtedor.billboardframes1.a.AdManager;
import com.galtedor.billboardframes1.objects.FrameObject;
import com.galtedor.billboardframes1.objects.StickerObject;
import com.galtedor.colorpicker.ColorPickerDialog;
import com.galtedor.remotegallery.RemoteStickers;
import com.textedit.text.TextData;
import com.textedit.text.TextEditActivity;
import com.textedit.text.TextRenderer;

import java.util.ArrayList;
import java.util.List;

public class MainScreenFrame extends AppCompatActivity implements FrameSelectListener {

    FrameView frameView;
    private RecyclerView frameListView;
    private View frameListPanel;
    /**
     * File paths of the picked photos, in intent order; null when the intent carries no URI array.
     */
    List<String> imageUris;
    private View drawingToolPanel;
    private SeekBar eraseStrokeSeekBar;
    private RecyclerView textureListView;
    private View texturePanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // No-title must be requested before setContentView, or the window rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_screen_frame);
        frameView = (FrameView) findViewById(R.id.frameview);
        frameView.setOnLongClickListener(new StickerDeleteListener(frameView));
        setupFrameList();
        setupTextureList();
        setupDrawingTool();
        imageUris = parseImageUris(getIntent());
        // Frames are loaded only when photos were passed in, with the photo count passed on as the
        // image count.
        if (imageUris != null && imageUris.size() > 0) {
            new FrameLoader().loadFrames(this, imageUris.size(), frameListView, this);
        }

        // An interstitial is requested both when the screen opens and when back is pressed.
        AdManager.getInstance(this).showInterstitial(this);
    }

    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitial(this);
        super.onBackPressed();
    }

    private void setupTextureList() {
        textureListView = (RecyclerView) findViewById(R.id.recyclerview_texture);
        texturePanel = findViewById(R.id.layout_texture);
        texturePanel.setVisibility(View.INVISIBLE);
        textureListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        TexturePicker.populateTextures(this, textureListView, new FrameTextureListener(this));
    }

    private void setupFrameList() {
        frameListView = (RecyclerView) findViewById(R.id.recyclerview_framwe_list);
        frameListPanel = findViewById(R.id.layout_frame_list);
        frameListPanel.setVisibility(View.INVISIBLE);
        frameListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    private void setupDrawingTool() {
        drawingToolPanel = findViewById(R.id.layout_drawing_tool);
        eraseStrokeSeekBar = (SeekBar) findViewById(R.id.seekbar_erase_stroke);
        drawingToolPanel.setVisibility(View.INVISIBLE);
        // The listener is attached before setMax and setProgress, so the change to 10 on a range
        // of 0 to 50 is reported to it.
        eraseStrokeSeekBar.setOnSeekBarChangeListener(new StrokeWidthListener(this));
        eraseStrokeSeekBar.setMax(50);
        eraseStrokeSeekBar.setProgress(10);
    }

    private List<String> parseImageUris(Intent intent) {

        Parcelable[] parcelableUris = intent.getParcelableArrayExtra("uris");

        if (parcelableUris == null) {
            return null;
        }

        Uri[] uris = new Uri[parcelableUris.length];
        // arraycopy checks each element's type, so every parcelable must be a Uri.
        System.arraycopy(parcelableUris, 0, uris, 0, parcelableUris.length);

        List<String> imageUris = new ArrayList<>();
        for (Uri u : uris) {
            // There is one path per URI, in the same order, so the list size equals the photo
            // count used for loading.
            imageUris.add(BitmapUtils.getFilePath(this, u));
        }
        return imageUris;
    }

    /**
     * Shows the frame list and hides the drawing and texture panels; drawing mode is switched off
     * so touches go to the gesture controller again.
     */
    public void onClickOptionMainMenuFrames(View view) {
        ViewAnimator.toggleSlide(this, frameListPanel, true);
        ViewAnimator.toggleSlide(this, drawingToolPanel, false);
        ViewAnimator.toggleSlide(this, texturePanel, false);
        frameView.setDrawingMode(false);
    }

    public void onClickOptionMainMenuDraw(View view) {
        ViewAnimator.toggleSlide(this, frameListPanel, false);
        ViewAnimator.toggleSlide(this, drawingToolPanel, true);
        ViewAnimator.toggleSlide(this, texturePanel, false);
        // Only this handler turns drawing mode on, which routes touches to the drawing overlay.
        frameView.setDrawingMode(true);
    }

    public void onClickOptionMainMenuText(View view) {
        ViewAnimator.toggleSlide(this, frameListPanel, false);
        ViewAnimator.toggleSlide(this, drawingToolPanel, false);
        ViewAnimator.toggleSlide(this, texturePanel, false);
        frameView.setDrawingMode(false);
        Intent intent = new Intent(this, TextEditActivity.class);
        // Request code 1001 marks the text editor's result in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    public void onClickOptionMainMenuStickers(View view) {
        ViewAnimator.toggleSlide(this, frameListPanel, false);
        ViewAnimator.toggleSlide(this, drawingToolPanel, false);
        ViewAnimator.toggleSlide(this, texturePanel, false);
        frameView.setDrawingMode(false);
        Intent intent = new Intent(this, RemoteStickers.class);
        // Request code 1002 marks the sticker picker's result.
        startActivityForResult(intent, 1002);
    }

    public void onClickOptionMainMenuTexture(View view) {
        ViewAnimator.toggleSlide(this, frameListPanel, false);
        ViewAnimator.toggleSlide(this, drawingToolPanel, false);
        ViewAnimator.toggleSlide(this, texturePanel, true);
        frameView.setDrawingMode(false);
    }

    public void onClickOptionMainMenuSave(View view) {
        ViewAnimator.toggleSlide(this, frameListPanel, false);
        ViewAnimator.toggleSlide(this, drawingToolPanel, false);
        ViewAnimator.toggleSlide(this, texturePanel, false);
        frameView.setDrawingMode(false);
        // The panels are closed and drawing mode is off before the view is rendered for saving.
        Bitmap bitmap = frameView.getBitmapForSave();
        if (bitmap != null)
            ImageSaver.showSaveDialog(this, bitmap);

    }


    @Override
    public void onFrameSelected(FrameObject frameObject) {
        Log.e("frame object", "" + frameObject.getName());
        // A new FrameObject is built from the chosen one and given the photo paths and the view's
        // current width and height before it replaces the view's frame.
        FrameObject frame = new FrameObject(frameObject);
        frame.setImagePaths(imageUris);
        frame.setup(this, null, frameView.getWidth(), frameView.getHeight());
        frameView.setmFrameObject(frame);
        frameView.invalidate();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so data is read only on RESULT_OK.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == 1001) {
            TextData textData = (TextData) data.getSerializableExtra("textinfo");
            if (textData != null) {
                // Centre of the view; for example, a 1080 by 1920 view gives {540, 960}.
                int[] center = new int[]{frameView.getWidth() / 2, frameView.getHeight() / 2};
                Bitmap bitmapText = TextRenderer.render(this, textData);
                if (bitmapText != null) {
                    // Rendered text is added as a StickerObject, not a TextObject, so it is moved
                    // and scaled like any sticker.
                    StickerObject stickerObject = new StickerObject(bitmapText, getResources());
                    frameView.addSticker(stickerObject);
                    center = new int[]{frameView.getWidth() / 2, frameView.getHeight() / 2};
                    // With latest set to true, the last list entry is placed, and that entry is
                    // the sticker just appended.
                    frameView.alignStickers(this, true, center);
                    frameView.invalidate();
                }
            }
        } else if (requestCode == 1002) {
            ArrayList<String> selectedStickers = data.getStringArrayListExtra("selected_stickers");
            if (selectedStickers != null && selectedStickers.size() > 0)
                loadStickers(selectedStickers);
        }
    }

    private void loadStickers(ArrayList<String> stickerUris) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        for (String uri : stickerUris) {
            // Each URI's load request gets its own listener.
            StickerImageListener stickerImageListener = new StickerImageListener(this);
            imageLoader.loadImage(uri,stickerImageListener);
        }
    }

    public void onClickUndo(View view) {
        frameView.undo();
    }

    public void onClickRedo(View view) {
        frameView.redo();
    }

    public void onClickColor(View view) {
        // The picker opens on the current drawing colour.
        ColorPickerDialog dialog = new ColorPickerDialog(this, frameView.getDrawingColor(), new ColorPickListener(this));
        dialog.show();
    }
}
