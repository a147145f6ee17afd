/*
 * Hosts the film-strip editor. It wires the editing view to its panels and listeners, reads the
 * chosen image URIs from the launching intent, and asks for frames matched to that image count.
 * Each menu button slides its own panel in, hides the others and switches the view between drawing
 * and gesture mode. Text and sticker pickers run as separate activities, and their results come
 * back through onActivityResult, where request codes 1001 and 1002 choose the branch. Selecting a
 * frame installs a copy that carries the image paths, and saving later crops the rendered view to
 * that frame.
 */
package com.galtedor.billboardframes1.filmstrips;

import android.content.Intent;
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
import com.galtedor.billboardframes1.c.ViewAnimator;
import com.galtedor.billboardframes1.c.ImageSaver;
import com.galtedor.billboardframes1.a.AdManager;
import com.galtedor.billboardframes1.objects.FrameObject;
import com.galtedor.billboardframes1.objects.StickerObject;
import com.galtedor.billboardframes1.frames.FrameLoader;
import com.galtedor.billboardframes1.frames.FrameSelectListener;
import com.galtedor.billboardframes1.frames.TexturePicker;
import com.galtedor.colorpicker.ColorPickerDialog;
import com.galtedor.remotegallery.RemoteStickers;
import com.textedit.text.TextEditActivity;
import com.textedit.text.TextData;
import com.textedit.text.TextRenderer;

import java.util.ArrayList;
import java.util.List;

public class MainScreenFilmStrips extends AppCompatActivity implements FrameSelectListener{
    /**
     * Package-visible so the listener classes in this package can reach the view through this
     * field.
     */
    FilmStripsView filmView;
    /**
     * File paths for the URIs passed in the intent, or null when the intent carried none; every
     * selected frame receives this list.
     */
    List<String> imagePaths;
    private RecyclerView frameList;
    private RecyclerView textureList;


    private View frameListLayout;
    private View textureLayout;
    private View drawingToolLayout;
    private SeekBar eraseStrokeSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_screen_film_strips);
        filmView = (FilmStripsView) findViewById(R.id.frameview);
        // The view calls the long-click listener without a null check, so it is set here before
        // any touch can arrive.
        filmView.setOnLongClickListener(new StickerDeleteListener(filmView));
        initFrameList();
        initTextureList();
        initDrawingTools();
        imagePaths = parseUris(getIntent());
        // Frames load only when at least one path was parsed; the loader gets the path count and
        // the target list, with this activity as the FrameSelectListener.
        if (imagePaths != null && imagePaths.size() > 0){
            new FrameLoader().loadFrames(this, imagePaths.size(), frameList,this);
        }
        AdManager.getInstance(this).showInterstitial(this);
    }

    private void initTextureList() {
        textureList = (RecyclerView) findViewById(R.id.recyclerview_texture);
        textureLayout = findViewById(R.id.layout_texture);
        // Panels start hidden until a menu button slides them in.
        textureLayout.setVisibility(View.INVISIBLE);
        textureList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        TexturePicker.populateTextures(this, textureList, new TextureCallback(this));
    }

    private void initFrameList() {
        frameList = (RecyclerView) findViewById(R.id.recyclerview_framwe_list);
        frameListLayout = findViewById(R.id.layout_frame_list);
        frameListLayout.setVisibility(View.INVISIBLE);
        frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    private void initDrawingTools() {
        drawingToolLayout = findViewById(R.id.layout_drawing_tool);
        eraseStrokeSeekBar = (SeekBar) findViewById(R.id.seekbar_erase_stroke);
        drawingToolLayout.setVisibility(View.INVISIBLE);
        // The listener is attached before setProgress, so the move from 0 to 10 already reaches
        // the view as the initial stroke width; the bar's range is 0 to 50.
        eraseStrokeSeekBar.setOnSeekBarChangeListener(new StrokeWidthListener(this));
        eraseStrokeSeekBar.setMax(50);
        eraseStrokeSeekBar.setProgress(10);
    }

    private List<String> parseUris(Intent intent) {
        Parcelable[] parcelables = intent.getParcelableArrayExtra("uris");
        // A missing extra yields null, which onCreate treats as no images; an empty array yields
        // an empty list.
        if (parcelables == null) {
            return null;
        }
        Uri[] uris = new Uri[parcelables.length];
        // The Parcelable elements are copied into a Uri array; arraycopy throws
        // ArrayStoreException if any element is not a Uri.
        System.arraycopy(parcelables, 0, uris, 0, parcelables.length);
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            paths.add(BitmapUtils.getFilePath(this, uri));
        }
        return paths;
    }



    public void onClickOptionMainMenuFrames(View v) {
        ViewAnimator.toggleSlide(this, frameListLayout, true);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        // Only the Draw handler turns drawing mode on, which sends touches to the stroke tool
        // instead of sticker gestures.
        filmView.setDrawingMode(false);
    }

    public void onClickOptionMainMenuDraw(View v) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, true);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        filmView.setDrawingMode(true);
    }

    public void onClickOptionMainMenuText(View v) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        filmView.setDrawingMode(false);
        Intent intent = new Intent(this, TextEditActivity.class);
        // The result comes back in onActivityResult under request code 1001.
        startActivityForResult(intent, 1001);
    }

    public void onClickOptionMainMenuStickers(View v) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        filmView.setDrawingMode(false);
        Intent intent = new Intent(this, RemoteStickers.class);
        // The selected sticker URLs come back under request code 1002.
        startActivityForResult(intent, 1002);
    }

    public void onClickOptionMainMenuTexture(View v) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, true);
        filmView.setDrawingMode(false);
    }

    public void onClickOptionMainMenuSave(View v) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        filmView.setDrawingMode(false);
        // getBitmapForSave returns null until a frame is set, so no save dialog opens before then.
        Bitmap bitmap = filmView.getBitmapForSave();
        if (bitmap != null) {
            ImageSaver.showSaveDialog(this, bitmap);
        }
    }

    @Override
    public void onFrameSelected(FrameObject frame) {
        Log.e("frame object",""+frame.getId());
        // A new FrameObject is built from the picked one, and that copy receives the image paths.
        FrameObject cloneWithImages = new FrameObject(frame);
        cloneWithImages.setImagePaths(imagePaths);

        // Sized from the view's current width and height, which Android reports as 0 before the
        // view has been laid out.
        cloneWithImages.setup(this, null, filmView.getWidth(), filmView.getHeight());

        filmView.setmFrameObject(cloneWithImages);

        filmView.invalidate();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers fall through, and nothing is added.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                TextData textData = (TextData) data.getSerializableExtra("textinfo");
                if (textData != null) {
                    // The text is rendered to a bitmap and appended as a sticker; positionSticker
                    // with stickersOnly true then centres the last list item, which is this
                    // sticker. For example, a 1080x1920 view gives the centre (540, 960).
                    int[] centerPoint = {filmView.getWidth() / 2, filmView.getHeight() / 2};
                    Bitmap bitmap = TextRenderer.render(this, textData);
                    if (bitmap != null) {
                        StickerObject textSticker = new StickerObject(bitmap, getResources());
                        filmView.addSticker(textSticker);
                        centerPoint[0] = filmView.getWidth() / 2;
                        centerPoint[1] = filmView.getHeight() / 2;
                        filmView.positionSticker(this, true, centerPoint);
                        filmView.invalidate();
                    }
                }
            } else if (requestCode == 1002) {
                ArrayList<String> urls = data.getStringArrayListExtra("selected_stickers");
                if (urls != null && urls.size() > 0) {
                    addStickers(urls);
                }
            }
        }

    }

    private void addStickers(final ArrayList<String> paths) {
        // Each path loads asynchronously through the shared ImageLoader, and each finished load
        // adds its own sticker, so stickers may appear in completion order rather than list order.
        ImageLoader imageLoader = ImageLoader.getInstance();
        for (String path : paths) {
            imageLoader.loadImage(path, new StickerLoadListener(this));
        }
    }


    public void onClickUndo(View v) {
        // Undo and redo act on the view's stroke history and then redraw it.
        filmView.undo();
    }

    public void onClickRedo(View v) {
        filmView.redo();
    }

    public void onClickColor(View v) {
        // The dialog opens on the current stroke colour; OK applies the chosen colour through
        // ColorSelectListener, while Cancel changes nothing.
        ColorPickerDialog dialog = new ColorPickerDialog(this, filmView.getDrawingColor(), new ColorSelectListener(this));
        dialog.show();
    }


}
