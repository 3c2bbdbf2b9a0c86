/*
 * Holds a display title and an integer index, both set from outside.
 */
package com.teltetec.lock.core;

public final class NamedItem
{
    public final String getTitle()
    {
        return title;
    }

    public final void setTitle(String title)
    {
        this.title = title;
    }

    public final void setIndex(int index)
    {
        this.index = index;
    }

    public NamedItem()
    {
    }

    private String title;
    private int index;
}
