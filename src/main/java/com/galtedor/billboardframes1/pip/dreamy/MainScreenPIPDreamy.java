/*
 * Hosts the dreamy picture-in-picture editor. It reads the picked image URIs from the uris extra,
 * turns them into file paths, and fills a frame list that is given the image count. Picking a
 * frame builds a new frame from it with the paths and the view size, and on the first pick it also
 * sets a blurred copy of the first image as the view background. The menu switches which panel is
 * shown and whether PIPDreamyView is in drawing mode, and text and stickers come back from other
 * activities through onActivityResult.
 */
package com.galtedor.billboardframes1.pip.dreamy;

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

import com.example.ndk.NativeBlurProcess;
import com.galtedor.billboardframes1.R;
import com.galtedor.billboardframes1.a.AdManager;
import com.galtedor.billboardframes1.c.BitmapUtils;
import com.galtedor.billboardframes1.c.ImageSaver;
import com.galtedor.billboardframes1.c.ViewAnimator;
import com.galtedor.billboardframes1.objects.FrameObject;
import com.galtedor.billboardframes1.objects.StickerObject;
import com.galtedor.billboardframes1.frames.FrameLoader;
import com.galtedor.billboardframes1.frames.FrameSelectListener;
import com.galtedor.billboardframes1.frames.TexturePicker;
import com.galtedor.colorpicker.ColorPickerDialog;
import com.galtedor.remotegallery.RemoteStickers;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.textedit.text.TextData;
import com.textedit.text.TextEditActivity;

import java.util.ArrayList;
import java.util.List;

public class MainScreenPIPDreamy extends AppCompatActivity implements
        FrameSelectListener {

    private RecyclerView frameRecycler;
    private RecyclerView textureRecycler;
    /**
     * Package-visible so the listener classes in this package can reach the view directly.
     */
    PIPDreamyView frameView;
    List<String> imagePaths;
    /**
     * Stays 0 when no paths arrive, which selects landscape below, just as two or more images do.
     */
    private int imageCount;
    private View frameListLayout;
    private View drawingToolLayout;
    private View textureLayout;
    private SeekBar eraseSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePaths = readImagePaths(getIntent());
        if (imagePaths != null && imagePaths.size() > 0)
            imageCount = imagePaths.size();

        if (imageCount == 1)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_screen_pip_dreamy);

        frameView = (PIPDreamyView) findViewById(R.id.frameview);
        // This is the view's own overload that takes a LongPressListener fed by its
        // TouchController; the view calls it without a null check, so it is set right after the
        // view is found.
        frameView.setOnLongClickListener(new StickerDeleteListener(frameView));


        initFrameList();
        initTextureList();
        initDrawingTool();
        imagePaths = readImagePaths(getIntent());


        // The frame list is filled only when there is at least one path, and it receives the image
        // count.
        if (imagePaths != null && imagePaths.size() > 0) {
            FrameLoader frameLoader = new FrameLoader();
            frameLoader.loadSamples(this, imagePaths.size(), frameRecycler, this);
        }

        AdManager.getInstance(this).showInterstitial(this);

    }

    private void initTextureList() {
        textureRecycler = (RecyclerView) findViewById(R.id.recyclerview_texture);
        textureLayout = findViewById(R.id.layout_texture);
        textureLayout.setVisibility(View.INVISIBLE);
        textureRecycler.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each texture tap reaches TextureSelectListener, which tiles that texture behind
        // everything in the view.
        TexturePicker.populateTextures(this,textureRecycler,new TextureSelectListener(this));

    }

    private void initFrameList() {
        frameRecycler = (RecyclerView) findViewById(R.id.recyclerview_framwe_list);
        frameListLayout = findViewById(R.id.layout_frame_list);
        frameListLayout.setVisibility(View.INVISIBLE);
        frameRecycler.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    private void initDrawingTool() {
        drawingToolLayout = findViewById(R.id.layout_drawing_tool);
        eraseSeekBar = (SeekBar) findViewById(R.id.seekbar_erase_stroke);
        drawingToolLayout.setVisibility(View.INVISIBLE);
        // The listener is attached before setProgress(10), so the change from 0 to 10 already
        // reaches the view as a starting stroke width of 10; the slider then spans 0 to 50.
        eraseSeekBar.setOnSeekBarChangeListener(new StrokeWidthListener(this));
        eraseSeekBar.setMax(50);
        eraseSeekBar.setProgress(10);
    }


    /**
     * Maps the uris extra to file paths through BitmapUtils, one path per URI in the same order,
     * and returns null when the extra is missing.
     */
    private List<String> readImagePaths(Intent data) {
        Parcelable[] source = data.getParcelableArrayExtra("uris");
        if (source == null)
            return null;

        Uri[] dest = new Uri[source.length];
        System.arraycopy(source, 0, dest, 0, source.length);

        List<String> paths = new ArrayList<>();
        for (Uri uri : dest) {
            String path = BitmapUtils.getFilePath(this, uri);
            paths.add(path);
        }

        return paths;
    }

    public void onClickOptionMainMenuFrames(View v) {
        ViewAnimator.toggleSlide(this, frameListLayout, true);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        // Only the Draw option turns drawing mode on; every other menu option turns it off, so
        // touches go back to the frame and to moving stickers and text.
        frameView.setDrawingMode(false);
    }

    public void onClickOptionMainMenuDraw(View v) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, true);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        frameView.setDrawingMode(true);
    }

    public void onClickOptionMainMenuText(View v) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        frameView.setDrawingMode(false);

        Intent intent = new Intent(this, TextEditActivity.class);
        // 1001 here and 1002 below are this activity's own request codes for text and stickers,
        // handled in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    public void onClickOptionMainMenuStickers(View v) {

        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        frameView.setDrawingMode(false);
        startActivityForResult(new Intent(this, RemoteStickers.class), 1002);
    }

    public void onClickOptionMainMenuTexture(View v) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, true);
        frameView.setDrawingMode(false);
    }


    public void onClickOptionMainMenuSave(View v) {
        ViewAnimator.toggleSlide(this, frameListLayout, false);
        ViewAnimator.toggleSlide(this, drawingToolLayout, false);
        ViewAnimator.toggleSlide(this, textureLayout, false);
        frameView.setDrawingMode(false);
        // getBitmapForSave crops the rendered view to the current frame's rect, so a frame has to
        // be selected first.
        Bitmap bitmap = frameView.getBitmapForSave();
        if (bitmap != null)
            ImageSaver.showSaveDialog(this, bitmap);
    }


    @Override
    public void onFrameSelected(FrameObject frameObject) {
        Log.e("frame object",""+frameObject.getName());
        FrameObject frame = new FrameObject(frameObject);
        frame.setImagePaths(imagePaths);
        // The view's current size is read here, so this relies on the view having been laid out
        // before a frame is picked.
        frame.setup(this, null,
                frameView.getWidth(),frameView.getHeight());

        frameView.setmFrameObject(frame);
        // The blurred background is made only once, from the first image sampled to the frame
        // rect's size; picking another frame later keeps that first background.
        if (frameView.getbackgroundImage() == null) {
            Bitmap bm = BitmapUtils.decodeSampledBitmap(imagePaths.get(0),
                    frame.getFrameRect().width(), frame.getFrameRect().height());
            frameView.setBackgroundImage(NativeBlurProcess.blur(bm,20.0F),frame.getFrameRect());
        }

        frameView.invalidate();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == 1001) {
                // TextEditActivity returns TextData under textinfo. It is rendered to a bitmap and
                // added as a StickerObject, so from then on it moves like any other sticker.
                TextData textData =(TextData)data.getSerializableExtra("textinfo");
                if (textData!=null) {
                    int[] location = {frameView.getWidth() / 2, frameView.getHeight() / 2};
                    Bitmap textBitmap = com.textedit.text.TextRenderer.render(this, textData);
                    if (textBitmap != null){
                        StickerObject stickerObject = new StickerObject(textBitmap, getResources());
                        frameView.addObject(stickerObject);
                        location = new int[]{frameView.getWidth() / 2, frameView.getHeight() / 2};
                        // With toOut true only the last image is placed, which is the sticker just
                        // added, and it goes to the view's center.
                        frameView.alignToCenter(this, true, location);
                        frameView.invalidate();
                    }
                }

            } else if (requestCode == 1002) {
                ArrayList<String> stickers =
                        data.getStringArrayListExtra("selected_stickers");

                // Stickers come back from RemoteStickers as strings under selected_stickers, and
                // each one is loaded with ImageLoader.
                if (stickers != null && stickers.size() > 0) {
                    addStickers(stickers);
                }

            }

        }
    }

    /**
     * Loads are asynchronous: each finished image is added and centered by its own
     * StickerLoadListener, so stickers go on in the order their loads finish.
     */
    private void addStickers(ArrayList<String> stickers) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        for (String s : stickers)
            imageLoader.loadImage(s,
                    new StickerLoadListener(this));
    }

    public void onClickUndo(View view){
        frameView.undo();
    }

    public void onClickRedo(View view){
        frameView.redo();
    }

    public void onClickColor(View view){
        // Opens with the current drawing color, and ColorPickListener applies the chosen one.
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this,
                frameView.getDrawingColor(),new ColorPickListener(this));
        colorPickerDialog.show();
    }


}
