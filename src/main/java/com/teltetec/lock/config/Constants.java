/*
 * Holds defaults: no stored picture password, and locking enabled.
 */
package com.teltetec.lock.config;

public final class Constants
{

    public Constants()
    {
    }

    public static final String defaultPicPassword = null;
    public static final Boolean defaultEnabled = Boolean.TRUE;

}
