/*
 * Lays out dot bitmaps sized to the view, tracks which dots a touch passes over, and draws them
 * with optional connecting lines. Touch events fill points, the ordered list of selected dot
 * indices, and onDraw reads it for the lines. Callers read the pattern with getSelectedPoints(),
 * then call markWrong() or clearPattern(). Any resize or row change rebuilds the dots and drops
 * the selection.
 */
package com.teltetec.lock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.core.ImageInfo;
import com.teltetec.lock.util.Vibrator;

import java.util.ArrayList;

/**
 * The pattern pad: a grid three dots wide. A touch that moves over dots selects each once, in
 * order; lifting the finger with dots selected calls the PatternListener.
 */
public class PicPwdView extends View
{

    public PicPwdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        normal = BitmapFactory.decodeResource(getResources(), R.drawable.dot_normal);
        selected = BitmapFactory.decodeResource(getResources(), R.drawable.dot_selected);
        wrong = BitmapFactory.decodeResource(getResources(), R.drawable.dot_wrong);
        // The line is a quarter of a dot bitmap's width, so it scales with the drawable.
        paint.setStrokeWidth(normal.getWidth() / 4F);
        paint.setColor(SELECTED_COLOR);
    }

    public final void setPatternListener(PatternListener listener)
    {
        this.listener = listener;
    }

    public final void setPath(boolean path)
    {
        this.path = path;
    }

    public final void setVibrate(boolean vibrate)
    {
        this.vibrate = vibrate;
    }

    public final void setCanTouch(boolean canTouch)
    {
        this.canTouch = canTouch;
    }

    /**
     * Sets the number of rows, 3 by default.
     */
    public final void setHeight(int rows)
    {
        this.rows = rows;
        // Before the first layout the size is 0, so the dots get negative positions until
        // onSizeChanged lays them out again.
        layoutDots(getWidth(), getHeight());
    }

    public final ArrayList<Integer> getSelectedPoints()
    {
        // Returns a copy, so the caller cannot change the selection through it.
        return new ArrayList<Integer>(points);
    }

    public final void clearPattern()
    {
        points.clear();
        for(ImageInfo dot : dots)
        {
            dot.setSelected(false);
            dot.setBitmap(normal);
        }
        paint.setColor(SELECTED_COLOR);
        invalidate();
    }

    /**
     * Shows the selection in the wrong colour until it is cleared.
     */
    public final void markWrong()
    {
        for(ImageInfo dot : dots)
        {
            if(dot.isSelected())
                dot.setBitmap(wrong);
        }
        paint.setColor(WRONG_COLOR);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        layoutDots(w, h);
    }

    private void layoutDots(int w, int h)
    {
        // Old dots and the selection are dropped together, since the point indices refer to the
        // previous grid.
        dots.clear();
        points.clear();
        // Columns are fixed at three and the row count varies. With w 300, h 400 and 4 rows, each
        // cell is 100 by 100. A 60-pixel dot at i 5 sits in column 2, row 1, at x 200 + 20 = 220
        // and y 100 + 20 = 120.
        float cellWidth = w / 3F;
        float cellHeight = h / (float)rows;
        for(int i = 0; i < 3 * rows; i++)
        {
            ImageInfo dot = new ImageInfo();
            dot.setIndex(i);
            dot.setBitmap(normal);
            dot.setWidth(normal.getWidth());
            dot.setHeight(normal.getHeight());
            dot.setX((i % 3) * cellWidth + (cellWidth - dot.getWidth()) / 2);
            dot.setY((i / 3) * cellHeight + (cellHeight - dot.getHeight()) / 2);
            // The bounds truncate to whole pixels and are what touches hit-test against; the lines
            // join their centres.
            dot.setBounds(new Rect((int)dot.getX(), (int)dot.getY(), (int)(dot.getX() + dot.getWidth()), (int)(dot.getY() + dot.getHeight())));
            dots.add(dot);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if(path)
        {
            // Starting at 1 joins each dot to the one selected before it, so a single dot draws no
            // line.
            for(int i = 1; i < points.size(); i++)
            {
                Rect from = dots.get(points.get(i - 1)).getBounds();
                Rect to = dots.get(points.get(i)).getBounds();
                canvas.drawLine(from.exactCenterX(), from.exactCenterY(), to.exactCenterX(), to.exactCenterY(), paint);
            }
        }
        for(ImageInfo dot : dots)
            canvas.drawBitmap(dot.getBitmap(), dot.getX(), dot.getY(), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if(!canTouch)
            return false;
        int action = event.getAction();
        // Lifting with nothing selected reports nothing. A pattern stays shown until a new touch
        // or clearPattern().
        if(action == MotionEvent.ACTION_UP)
        {
            if(!points.isEmpty())
                listener.onPatternComplete();
            return true;
        }
        // a new touch starts a new pattern
        if(action == MotionEvent.ACTION_DOWN)
            clearPattern();
        // Every down or move hit-tests all dots. A dot is added only if a sampled touch point
        // falls inside its bounds, and a dot already selected is never added twice.
        for(ImageInfo dot : dots)
        {
            if(!dot.isSelected() && dot.getBounds().contains((int)event.getX(), (int)event.getY()))
            {
                dot.setSelected(true);
                dot.setBitmap(selected);
                points.add(dot.getIndex());
                if(vibrate)
                    new Vibrator(getContext()).vibrate();
                invalidate();
            }
        }
        return true;
    }

    private static final int SELECTED_COLOR = 0xff43a047;
    private static final int WRONG_COLOR = 0xffe53935;
    private final Bitmap normal;
    private final Bitmap selected;
    private final Bitmap wrong;
    private final Paint paint = new Paint();
    private final ArrayList<ImageInfo> dots = new ArrayList<ImageInfo>();
    private final ArrayList<Integer> points = new ArrayList<Integer>();
    private PatternListener listener;
    private int rows = 3;
    private boolean path;
    private boolean vibrate;
    private boolean canTouch = true;
}
