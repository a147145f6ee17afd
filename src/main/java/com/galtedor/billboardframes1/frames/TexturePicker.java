/*
 * Builds the fixed list of twelve background textures, puts a TextureAdapter for it on the given
 * RecyclerView and selects the first texture at once, so the screen has a background before any
 * tap.
 */
package com.galtedor.billboardframes1.frames;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.galtedor.billboardframes1.R;

import java.util.ArrayList;
import java.util.List;

public class TexturePicker {
    public static void populateTextures(Context context, RecyclerView recyclerView,TextureSelectionListener listener) {
        List<Integer> textures = new ArrayList<>();
        textures.add(R.drawable.t2);
        textures.add(R.drawable.t3);
        textures.add(R.drawable.t4);
        textures.add(R.drawable.t5);
        textures.add(R.drawable.t6);
        textures.add(R.drawable.t7);
        textures.add(R.drawable.t8);
        textures.add(R.drawable.t9);
        textures.add(R.drawable.t10);
        textures.add(R.drawable.t11);
        textures.add(R.drawable.t12);
        textures.add(R.drawable.t13);
        TextureAdapter adapter = new TextureAdapter(context, textures,listener);
        recyclerView.setAdapter(adapter);
        // The listener is called synchronously, so it must be able to apply a texture before this
        // method returns.
        listener.onTextureSelected(textures.get(0));
    }



}
