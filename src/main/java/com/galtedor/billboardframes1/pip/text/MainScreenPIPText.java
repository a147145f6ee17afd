/*
 * Hosts the frame editor: it turns the "uris" extra into file paths, picks portrait for a single
 * image and landscape otherwise, and builds three panels that start hidden (frames, textures,
 * drawing tools). Each menu handler slides at most one panel into view and turns drawing mode on
 * only for Draw. Text and sticker choices come back through onActivityResult under request codes
 * 1001 and 1002 and are added to the view as centred stickers. Picking a frame builds a
 * FrameObject sized to the view and, the first time only, a blurred background from the first
 * image. The small listener classes in this package hold this activity and call its
 * package-visible frameView directly.
 */
package com.galtedor.billboardframes1.pip.text;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.galtedor.billboardframes1.c.ViewAnimator;
import com.galtedor.billboardframes1.c.ImageSaver;
import com.galtedor.billboardframes1.objects.FrameObject;
import com.galtedor.billboardframes1.objects.StickerObject;
import com.galtedor.billboardframes1.frames.TexturePicker;
import com.galtedor.billboardframes1.frames.FrameLoader;
import com.galtedor.billboardframes1.frames.FrameSelectListener;
import com.galtedor.colorpicker.ColorPickerDialog;
import com.galtedor.remotegallery.RemoteStickers;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.textedit.text.TextEditActivity;
import com.textedit.text.TextData;
import com.textedit.text.TextRenderer;

import java.util.ArrayList;
import java.util.List;

public class MainScreenPIPText extends Activity implements
		FrameSelectListener
{

	private RecyclerView frameListView;
	private View frameListLayout;

	/**
	 * File paths resolved from the "uris" extra, one per Uri in order, or null when the extra is
	 * absent; the first path feeds the blurred background and every frame gets the whole list.
	 */
	List<String> imagePaths;
	/**
	 * Package-visible so the listener classes in this package can reach the view without
	 * accessors.
	 */
	PIPTextView frameView;

	private RecyclerView textureListView;
	private View textureLayout;

	private View drawingToolLayout;
	private SeekBar eraseSeekBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When there are no URIs imageCount keeps its default 0, so the check below falls to
		// landscape; exactly 1 image gives portrait, while 0, 2 or more give landscape.
		imagePaths = parseImageUris(getIntent());
		if (imagePaths != null && imagePaths.size() > 0)
			imageCount = imagePaths.size();

		if (imageCount == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_screen_pip_text);
		frameView = (PIPTextView) findViewById(R.id.frameview);
		frameView.setOnLongClickListener(new StickerDeleteListener(frameView));

		// The frame list must be set up before the FrameLoader call below, which fills
		// frameListView.
		setupFrameList();
		setupTextureList();
		setupDrawingTools();

		imagePaths = parseImageUris(getIntent());
		if (imagePaths != null && imagePaths.size() > 0)
		{
			// This activity is passed as the FrameSelectListener, so a tapped pattern arrives in
			// onFrameSelected.
			new FrameLoader().loadPatterns(this, imagePaths.size(),
					frameListView, this);
		}
		AdManager.getInstance(this).showInterstitial(this);
	}

	private void setupTextureList()
	{
		textureListView = (RecyclerView) findViewById(R.id.recyclerview_texture);
		textureLayout = findViewById(R.id.layout_texture);
		// Hidden until a menu handler reveals it with ViewAnimator.toggleSlide.
		textureLayout.setVisibility(View.INVISIBLE);
		// The orientation argument is horizontal.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
				false);
		textureListView.setLayoutManager(layoutManager);
		TexturePicker.populateTextures(this, textureListView,
				new TextureSelectListener(this));
	}

	private void setupFrameList()
	{
		frameListView = (RecyclerView) findViewById(R.id.recyclerview_framwe_list);
		frameListLayout = findViewById(R.id.layout_frame_list);
		frameListLayout.setVisibility(View.INVISIBLE);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
				false);
		frameListView.setLayoutManager(layoutManager);
	}

	private void setupDrawingTools()
	{

		drawingToolLayout = findViewById(R.id.layout_drawing_tool);
		eraseSeekBar = (SeekBar) findViewById(R.id.seekbar_erase_stroke);
		drawingToolLayout.setVisibility(View.INVISIBLE);

		// The listener is attached before setProgress, so moving progress from its default 0 to 10
		// already calls onProgressChanged and sets an initial stroke width of 10; the bar then
		// ranges from 0 to 50.
		eraseSeekBar.setOnSeekBarChangeListener(new StrokeSeekListener(this));
		eraseSeekBar.setMax(50);
		eraseSeekBar.setProgress(10);

	}

	/**
	 * Returns null when the intent has no "uris" extra, otherwise a new list with one path per
	 * Uri.
	 */
	private List<String> parseImageUris(Intent intent)
	{
		// get Uris of selected images
		Parcelable[] uriArray = intent.getParcelableArrayExtra("uris");
		Uri[] uris = null;
		List<String> paths = null;

		if (uriArray == null)
		{
			return null;
		}
		else
		{

			// copy Uris from array of Parcelable to array of Uri
			uris = new Uri[uriArray.length];
			// System.arraycopy checks each element's type, so an element that is not a Uri throws
			// ArrayStoreException instead of being copied.
			System.arraycopy(uriArray, 0, uris, 0, uriArray.length);
			paths = new ArrayList<String>();

			for (Uri uri : uris)
			{
				paths.add(BitmapUtils.getFilePath(this, uri));
			}
		}
		return paths;

	}

	/**
	 * Every menu handler below follows this pattern; only Draw leaves drawing mode on, so touches
	 * otherwise go back to moving stickers.
	 */
	public void onClickOptionMainMenuFrames(View view)
	{
		ViewAnimator.toggleSlide(this, frameListLayout, true);
		ViewAnimator.toggleSlide(this, drawingToolLayout, false);
		ViewAnimator.toggleSlide(this, textureLayout, false);
        frameView.setDrawingMode(false);

    }

	public void onClickOptionMainMenuDraw(View view)
	{
		ViewAnimator.toggleSlide(this, frameListLayout, false);
		ViewAnimator.toggleSlide(this, drawingToolLayout, true);
		ViewAnimator.toggleSlide(this, textureLayout, false);
		frameView.setDrawingMode(true);
	}

	public void onClickOptionMainMenuText(View view)
	{
		ViewAnimator.toggleSlide(this, frameListLayout, false);
		ViewAnimator.toggleSlide(this, drawingToolLayout, false);
		ViewAnimator.toggleSlide(this, textureLayout, false);
		frameView.setDrawingMode(false);
		// The result is matched by this request code in onActivityResult.
		startActivityForResult(new Intent(this, TextEditActivity.class), 1001);
	}

	public void onClickOptionMainMenuStickers(View view)
	{
		ViewAnimator.toggleSlide(this, frameListLayout, false);
		ViewAnimator.toggleSlide(this, drawingToolLayout, false);
		ViewAnimator.toggleSlide(this, textureLayout, false);
		frameView.setDrawingMode(false);
		startActivityForResult(new Intent(this, RemoteStickers.class), 1002);
	}

	public void onClickOptionMainMenuTexture(View view)
	{
		ViewAnimator.toggleSlide(this, frameListLayout, false);
		ViewAnimator.toggleSlide(this, drawingToolLayout, false);
		ViewAnimator.toggleSlide(this, textureLayout, true);
		frameView.setDrawingMode(false);
	}

	public void onClickOptionMainMenuSave(View view)
	{
		ViewAnimator.toggleSlide(this, frameListLayout, false);
		ViewAnimator.toggleSlide(this, drawingToolLayout, false);
		ViewAnimator.toggleSlide(this, textureLayout, false);
		frameView.setDrawingMode(false);
		// The capture is cropped to the current frame's rect, so a frame has to be selected before
		// saving.
		Bitmap bitmap = frameView.getBitmapForSave();

		if (bitmap != null) {
            ImageSaver.showSaveDialog(this, bitmap);
        }
	}

    /**
     * Number of images received; stays 0 when the intent carried none.
     */
    private int imageCount;

	@Override
	public void onFrameSelected(FrameObject selectedFrameObject)
	{
		Log.e("frame object", "" + selectedFrameObject.getName());
		// A new FrameObject is built from the picked one, given the image paths and sized to the
		// view's current width and height, so the view must already be laid out.
		FrameObject frameObject = new FrameObject(selectedFrameObject);

		frameObject.setImagePaths(imagePaths);
		frameObject.setup(this, null, frameView.getWidth(),
                frameView.getHeight());
		frameView.setmFrameObject(frameObject);

		// The background is built only on the first selection; later frames keep it. The first
		// image is decoded at roughly the frame rect's size and then blurred.
		if (frameView.getbackgroundImage() == null)
		{
			Bitmap bitmap = BitmapUtils.decodeSampledBitmap(imagePaths.get(0),
					frameObject.getFrameRect().width(), frameObject
                            .getFrameRect().height());
			frameView.setBackgroundImage(NativeBlurProcess.blur(bitmap, 20.0F),
                    frameObject.getFrameRect());

		}
		frameView.invalidate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child activity may return no data, so the result code is checked before data
		// is read.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 1001)
			{
				TextData textData = (TextData) data
						.getSerializableExtra("textinfo");

				if (textData != null)
				{
					Bitmap textBitmap = TextRenderer.render(this, textData);
					if (textBitmap != null)
					{
						StickerObject sticker = new StickerObject(textBitmap,
								getResources());
						frameView.addItem(sticker);

						// Centre of the view, e.g. a 1080 by 1500 view gives (540, 750);
						// alignFrame with isTop true places the last item, which is the sticker
						// just added.
						int[] tapPoint =
						{ frameView.getWidth() / 2,
								frameView.getHeight() / 2 };
						frameView.alignFrame(this, true,
								tapPoint);

						frameView.invalidate();
					}
				}

			}
			else if (requestCode == 1002)
			{
				// This is a local list, so the photo paths in the field are not replaced by
				// sticker paths.
				ArrayList<String> stickers = data
						.getStringArrayListExtra("selected_stickers");
				// The extra may be missing or empty, in which case nothing is added.
				if (stickers != null && stickers.size() > 0)
				{
					addStickers(stickers);
				}
			}
		}
	}

	/**
	 * Universal Image Loader loads each path asynchronously, so stickers can arrive in a different
	 * order than the list; each completion adds its own sticker through StickerLoadListener.
	 */
	private void addStickers(ArrayList<String> stickers)
	{
		ImageLoader imageLoader = ImageLoader.getInstance();
		for (String path : stickers)
		{
			imageLoader.loadImage(path, new StickerLoadListener(this));
		}

	}

	public void onClickUndo(View view)
	{
		frameView.undo();
	}

	public void onClickRedo(View view)
	{
		frameView.redo();
	}

	/**
	 * The dialog opens on the tool's current colour; OK applies the new one through
	 * ColorPickListener.
	 */
	public void onClickColor(View view)
	{
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this,
				frameView.getDrawingColor(), new ColorPickListener(this));
		colorPickerDialog.show();
	}

}
