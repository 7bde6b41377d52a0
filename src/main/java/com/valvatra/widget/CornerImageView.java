/*
 * Draws the image clipped to a rounded rectangle the size of the view. onLayout stores the view
 * size in bounds. draw uses those bounds to paint a white rounded-rect mask in one layer, then
 * renders the normal image in a nested layer whose SRC_IN paint keeps only pixels over the mask.
 */
package com.valvatra.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CornerImageView extends ImageView{
	private final RectF bounds=new RectF();
	private float cornerRadius=12F;
	private final Paint clipPaint=new Paint();
	private final Paint whitePaint=new Paint();
	public CornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
	public CornerImageView(Context context) {
		super(context);
		initPaints();
	}
	private void initPaints() {
		clipPaint.setAntiAlias(true);
		clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		whitePaint.setAntiAlias(true);
		whitePaint.setColor(Color.WHITE);
		
		// The default radius is 12dp converted to pixels. Values passed to setRectAdius are used
		// as pixels without this scaling.
		cornerRadius=cornerRadius*getResources().getDisplayMetrics().density;
	}
	public void setRectAdius(float rectAdius){
		cornerRadius=rectAdius;
		invalidate();
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final int width=getWidth();
		final int height=getHeight();
		bounds.set(0, 0, width, height);
	}
	@Override
	public void draw(Canvas canvas) {
		// Draw a rounded-rect mask, then draw the image into a SRC_IN layer so it is clipped to the mask
		canvas.saveLayer(bounds, whitePaint, Canvas.MATRIX_SAVE_FLAG|Canvas.CLIP_SAVE_FLAG|Canvas.HAS_ALPHA_LAYER_SAVE_FLAG|Canvas.FULL_COLOR_LAYER_SAVE_FLAG|
				Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		
		// This opaque rounded rect is the destination that SRC_IN tests the image against.
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, whitePaint);
		
		canvas.saveLayer(bounds, clipPaint, Canvas.MATRIX_SAVE_FLAG|Canvas.CLIP_SAVE_FLAG|Canvas.HAS_ALPHA_LAYER_SAVE_FLAG|Canvas.FULL_COLOR_LAYER_SAVE_FLAG|
				Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		super.draw(canvas);
		// Restoring the inner layer first composites the image through SRC_IN onto the mask. The
		// second restore then merges the clipped result into the canvas.
		canvas.restore();
		canvas.restore();
	}
}
