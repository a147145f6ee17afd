package com.galtedor.billboardframes1.pip.text;

import com.galtedor.billboardframes1.objects.TouchController.TouchPoint;

/**
 * Deletes the double-tapped sticker: it leaves the view's images and the view is redrawn.
 */
class StickerDeleteListener implements PIPTextView.LongClickListener
{
	final PIPTextView frameView;

	StickerDeleteListener(PIPTextView view)
	{
		frameView = view;
	}

	@Override
	public void onLongClick(Object entity, TouchPoint point)
	{
		// Removal comes first, so the redraw that invalidate schedules leaves the entity out.
		frameView.getImages().remove(entity);
		frameView.invalidate();
	}

}
