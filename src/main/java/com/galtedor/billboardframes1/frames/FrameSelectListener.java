/*
 * Callback that receives a chosen frame, such as a loaded list's first item.
 */
package com.galtedor.billboardframes1.frames;

import com.galtedor.billboardframes1.objects.FrameObject;

public interface FrameSelectListener {
    public void onFrameSelected(FrameObject frame);
}
