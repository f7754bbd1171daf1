/*
 * Draws six equally tall colour bands stacked in the left quarter of the view, and to their right
 * a marker image centred on the band for the current level. refresh stores a new level and
 * invalidates, so onDraw repaints. getBitmap picks the marker image for levels 1 to 6. Any other
 * level falls back to the level-one image, but its position is still computed from that number.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.valredor.yundimember.R;

public class BPLevelView extends View {

    Paint mPaint;
    /**
     * Counts from 1: level 1 marks the top band and level 6 the bottom band.
     */
    int mLevel = 1;
    ImageView mImageView;

    public BPLevelView(Context context) {
        super(context);
        mPaint = new Paint();
    }

    public BPLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        //设置背景透明
        this.setBackgroundColor(0);
    }

    public BPLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);

        float paddingLeft = 0;
        float paddingTop = 0;

        // Measured size is used, so each band is height/6 tall and width/4 wide.
        float height = this.getMeasuredHeight();
        float width = this.getMeasuredWidth();
        mPaint.setColor(Color.rgb(79, 206, 157));
        // Band i spans height/6*i to height/6*(i+1); with a height of 600 the bands are 100 px
        // tall, and the third runs from 200 to 300.
        canvas.drawRect(paddingLeft, paddingTop + height / 6 * 0, width / 4, paddingTop + height / 6 * 1, mPaint);
        mPaint.setColor(Color.rgb(192, 235, 100));
        canvas.drawRect(paddingLeft, paddingTop + height / 6 * 1, width / 4, paddingTop + height / 6 * 2, mPaint);
        mPaint.setColor(Color.rgb(117, 217, 99));
        canvas.drawRect(paddingLeft, paddingTop + height / 6 * 2, width / 4, paddingTop + height / 6 * 3, mPaint);
        mPaint.setColor(Color.rgb(255, 236, 99));
        canvas.drawRect(paddingLeft, paddingTop + height / 6 * 3, width / 4, paddingTop + height / 6 * 4, mPaint);
        mPaint.setColor(Color.rgb(255, 184, 74));
        canvas.drawRect(paddingLeft, paddingTop + height / 6 * 4, width / 4, paddingTop + height / 6 * 5, mPaint);
        mPaint.setColor(Color.rgb(255, 113, 64));
        canvas.drawRect(paddingLeft, paddingTop + height / 6 * 5, width / 4, paddingTop + height / 6 * 6, mPaint);


        Bitmap bitmap = this.getBitmap();
        float imgHeight = bitmap.getHeight();
        // x = width/4 + width/8 leaves an eighth of the width as a gap after the bands. y centres
        // the image on band mLevel: with height 600, level 3 and a 40 px image, y = 50 + 200 - 20
        // = 230. Levels outside 1 to 6 land above or below the bands.
        canvas.drawBitmap(bitmap, (paddingLeft + width / 4 + width / 8), paddingTop + height / 6 / 2 + height / 6 * (mLevel - 1) - imgHeight / 2, mPaint);
    }

    public void refresh(int level) {
        mLevel = level;
        this.invalidate();
    }

    /**
     * Decodes the level-one image as the default, then decodes the matching image in its place for
     * levels 1 to 6.
     */
    private Bitmap getBitmap() {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bplevelone);
        switch (mLevel) {
            case 1:
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bplevelone);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bpleveltwo);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bplevelthree);
                break;
            case 4:
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bplevelfour);
                break;
            case 5:
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bplevelfive);
                break;
            case 6:
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bplevelsix);
                break;
            default:
                break;
        }
        return bitmap;
    }
}
