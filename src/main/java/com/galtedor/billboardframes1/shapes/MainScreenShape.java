/*
 * Runs the shape collage editor screen. It wires a ShapeView canvas to a menu of sliding panels, a
 * colour dialog, and undo and redo. It also launches text, remote sticker and gallery pickers,
 * whose results return through onActivityResult keyed by request codes 1001, 1002 and 1003. Text
 * results are rendered to a bitmap here. Sticker and gallery results are fetched asynchronously by
 * the shared ImageLoader and finished by the load listener classes. Each menu handler passes a
 * show flag to all three panels, true for at most one, and sets the canvas drawing mode before
 * acting.
 */
package com.galtedor.billboardframes1.shapes;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtedor.billboardframes1.R;
import com.galtedor.billboardframes1.a.AdManager;
import com.galtedor.billboardframes1.c.BitmapUtils;
import com.galtedor.billboardframes1.c.ImageSaver;
import com.galtedor.billboardframes1.c.PickerLauncher;
import com.galtedor.billboardframes1.c.ViewAnimator;
import com.galtedor.billboardframes1.objects.StickerObject;
import com.galtedor.billboardframes1.frames.TexturePicker;
import com.galtedor.colorpicker.ColorPickerDialog;
import com.galtedor.remotegallery.RemoteStickers;
import com.textedit.text.TextData;
import com.textedit.text.TextEditActivity;
import com.textedit.text.TextRenderer;

import java.util.ArrayList;
import java.util.List;

public class MainScreenShape extends AppCompatActivity {

    private RecyclerView textureRecycler, frameListRecycler;
    private View textureLayout, frameListLayout, drawingToolLayout;
    /**
     * This field is package-private so the listener classes in this package can reach the canvas
     * through their MainScreenShape reference.
     */
    ShapeView shapeView;
    private SeekBar eraseStrokeSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature must run before setContentView, because Android throws once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_screen_shape);
        // Every findViewById call from here on depends on the layout set on the previous line.
        shapeView = (ShapeView) findViewById(R.id.shapeview);
        // This is ShapeView's own overload, taking its LongClickListener type.
        // ShapeView.onLongPress calls it, so it must be set before any long press arrives.
        shapeView.setOnLongClickListener(new StickerDeleteListener(shapeView));
        initFrameList();
        initTextureList();
        initDrawingTools();
        AdManager.getInstance(this).showInterstitial(this);
    }

    private void initTextureList() {
        textureRecycler = (RecyclerView) findViewById(R.id.recyclerview_texture);
        textureLayout = findViewById(R.id.layout_texture);
        // The panels start hidden and are revealed only by the menu handlers' toggleSlide calls.
        textureLayout.setVisibility(View.INVISIBLE);
        textureRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // TexturePicker fills the list, and a chosen texture reaches the canvas through
        // GalleryImageListener.
        TexturePicker.populateTextures(this, textureRecycler, new GalleryImageListener(this));
    }

    private void initFrameList() {
        frameListRecycler = (RecyclerView) findViewById(R.id.recyclerview_framwe_list);
        frameListLayout = findViewById(R.id.layout_frame_list);
        frameListLayout.setVisibility(View.INVISIBLE);
        frameListRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    private void initDrawingTools() {
        drawingToolLayout = findViewById(R.id.layout_drawing_tool);
        eraseStrokeSeekBar = (SeekBar) findViewById(R.id.seekbar_erase_stroke);
        drawingToolLayout.setVisibility(View.INVISIBLE);
        // The listener is attached before setMax and setProgress, so setting progress to 10
        // reports through onProgressChanged and gives the canvas an initial stroke width of 10.
        eraseStrokeSeekBar.setOnSeekBarChangeListener(new EraseStrokeListener(this));
        // The user can pick a stroke width from 0 to 50.
        eraseStrokeSeekBar.setMax(50);
        eraseStrokeSeekBar.setProgress(10);
    }

    /**
     * Turns the picker's result extra into file paths. It returns null when the extra is absent,
     * and onActivityResult checks for that before loading.
     */
    private List<String> getSelectedImagePaths(Intent data) {
        Parcelable[] selectedUris = data.getParcelableArrayExtra("nl.changer.polypicker.extra.selected_image_uris");
        if (selectedUris == null) {
            return null;
        }
        List<String> imagePaths = null;
        Uri[] uris = new Uri[selectedUris.length];
        // arraycopy checks each element's type at run time, so any entry that is not a Uri throws
        // ArrayStoreException.
        System.arraycopy(selectedUris, 0, uris, 0, selectedUris.length);
        imagePaths = new ArrayList<>();
        for (Uri uri : uris) {
            // Each path is resolved by BitmapUtils.getFilePath, and the list keeps the order of
            // the returned array.
            imagePaths.add(BitmapUtils.getFilePath(this,uri));
        }
        return imagePaths;
    }


    /**
     * Shows the frame list panel, leaves drawing mode and opens the image picker; the picker's
     * result returns with request code 1003.
     */
    public void onClickOptionMainMenuAddPhoto(View view) {
        ViewAnimator.toggleSlide(this, frameListLayout, true);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        shapeView.setDrawingMode(false);
        PickerLauncher.openImagePicker(this, 1, 1, 1003);

    }

    /**
     * Shows only the drawing tool panel and turns on drawing mode, so ShapeView sends touches to
     * its DrawingTool instead of the TouchController.
     */
    public void onClickOptionMainMenuDraw(View view) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, true);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        shapeView.setDrawingMode(true);
    }


    /**
     * Text is edited in TextEditActivity; the result returns under request code 1001 as a TextData
     * extra named textinfo.
     */
    public void onClickOptionMainMenuText(View view) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        shapeView.setDrawingMode(false);
        Intent addTextIntent = new Intent(this, TextEditActivity.class);
        startActivityForResult(addTextIntent, 1001);

    }

    /**
     * Stickers are chosen in RemoteStickers and return under request code 1002 as a string list
     * that is handed to the image loader.
     */
    public void onClickOptionMainMenuStickers(View view) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        shapeView.setDrawingMode(false);
        Intent addStickerIntent = new Intent(this, RemoteStickers.class);
        startActivityForResult(addStickerIntent, 1002);

    }

    /**
     * Reveals the texture panel and switches drawing mode off, so touches go to the
     * TouchController again.
     */
    public void onClickOptionMainMenuTexture(View view) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, true);
        shapeView.setDrawingMode(false);
    }

    /**
     * Hides every panel and leaves drawing mode before rendering, then offers the rendered canvas
     * to the save dialog.
     */
    public void onClickOptionMainMenuSave(View view) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        shapeView.setDrawingMode(false);
        // The bitmap is the view drawn at its current on-screen size, with background, images and
        // strokes included.
        Bitmap bitmap = shapeView.getBitmapForSave();
        if (bitmap != null)
            ImageSaver.showSaveDialog(this, bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                //add text sticker
                TextData textData = (TextData) data.getSerializableExtra("textinfo");
                // A missing extra or a null render adds nothing to the canvas.
                if (textData != null) {
                    int[] center = new int[]{shapeView.getWidth() / 2, shapeView.getHeight() / 2};
                    Bitmap bitmap = TextRenderer.render(this, textData);
                    if (bitmap != null) {
                        StickerObject sticker = new StickerObject(bitmap, getResources());
                        // The sticker is added before arrangeImages, which with true centres the
                        // last element, here this text bitmap.
                        shapeView.addImage(sticker);
                        center = new int[]{shapeView.getWidth() / 2, shapeView.getHeight() / 2};
                        shapeView.arrangeImages(this, true, center);
                        shapeView.invalidate();
                    }
                }
            } else if (requestCode == 1002) {
                //add server sticker
                ArrayList<String> selectedStickers = data.getStringArrayListExtra("selected_stickers");
                // An absent or empty list skips loading.
                if (selectedStickers != null && selectedStickers.size() > 0) {
                    loadRemoteStickers(selectedStickers);
                }
            } else if (requestCode == 1003) {
                //add gallery sticker
                List<String> fileList = getSelectedImagePaths(data);
                // A null from getSelectedImagePaths or an empty selection skips loading.
                if (fileList != null && fileList.size() > 0) {
                    loadGalleryImages(fileList);
                }
            }
        }
    }

    private void loadGalleryImages(List<String> fileList) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        for (String path : fileList) {
            imageLoader.loadImage("file://" + path, new GalleryStickerLoadListener(this));
        }
    }

    private void loadRemoteStickers(List<String> selectedStickers) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        for (String sticker : selectedStickers) {
            // Each entry is passed to the loader unchanged with a new RemoteStickerLoadListener,
            // so each completed load adds one sticker.
            imageLoader.loadImage(sticker, new RemoteStickerLoadListener(this));
        }
    }


    public void onClickUndo(View view) {
        // Undo and redo delegate to the canvas's DrawingTool, and the canvas then redraws.
        shapeView.undo();
    }

    public void onClickRedo(View view) {
        shapeView.redo();
    }

    public void onClickColor(View view) {
        // The dialog opens on the current drawing colour; only OK changes it, through
        // DrawingColorListener.
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, shapeView.getDrawingColor(), new DrawingColorListener(this));
        colorPickerDialog.show();
    }
}
