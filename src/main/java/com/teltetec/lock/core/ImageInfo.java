/*
 * Describes one image on screen: its bitmap, position, size, bounding rectangle, index and whether
 * it is selected. It only stores what callers set through plain getters and setters, and does no
 * drawing or hit testing itself.
 */
package com.teltetec.lock.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class ImageInfo
{
    public final int getIndex()
    {
        return index;
    }

    public final void setWidth(float width)
    {
        this.width = width;
    }

    public final void setIndex(int index)
    {
        this.index = index;
    }

    public final void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public final void setBounds(Rect bounds)
    {
        this.bounds = bounds;
    }

    public final void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public final float getWidth()
    {
        return width;
    }

    public final void setHeight(float height)
    {
        this.height = height;
    }

    public final float getHeight()
    {
        return height;
    }

    public final void setX(float x)
    {
        this.x = x;
    }

    public final void setY(float y)
    {
        this.y = y;
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public final Bitmap getBitmap()
    {
        return bitmap;
    }

    public final float getX()
    {
        return x;
    }

    public final float getY()
    {
        return y;
    }

    public final Rect getBounds()
    {
        return bounds;
    }

    /**
     * Width and height start at zero until set. The x, y, index and selection fields keep Java's
     * defaults, and bitmap and bounds stay null.
     */
    public ImageInfo()
    {
        width = 0.0F;
        height = 0.0F;
    }

    private float x;
    private float y;
    private boolean selected;
    private Bitmap bitmap;
    /**
     * Bounds are stored separately from x, y, width and height, and no setter keeps them in step.
     */
    private Rect bounds;
    private float width;
    private float height;
    private int index;
}
