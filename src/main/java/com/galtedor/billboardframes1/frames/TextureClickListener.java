/*
 * Reports a texture row's drawable resource id to the texture adapter's listener; the Integer is
 * unboxed for onTextureSelected(int).
 */
package com.galtedor.billboardframes1.frames;

import android.view.View;

class TextureClickListener implements View.OnClickListener {
    final Integer texture;
    final TextureAdapter adapter;

    TextureClickListener(TextureAdapter adapter, Integer texture) {
        this.adapter = adapter;
        this.texture = texture;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onTextureSelected(texture);
    }
}
