package com.teltetec.lock.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teltetec.lock.AppLockApplication;
import com.teltetec.lock.AppLockService;
import com.teltetec.lock.core.NamedItem;

import java.util.ArrayList;

/**
 * The locked packages, one row each in an SQLite table, and the unlock state that StartActivity
 * leaves in AppLockApplication, as the lock service reads it.
 */
public final class LockHelper extends SQLiteOpenHelper
{

    private LockHelper(Context context)
    {
        super(context, "applock.db", null, 1);
        app = (AppLockApplication)context;
    }

    public static synchronized void init(Context context)
    {
        if(instance == null)
            instance = new LockHelper(context.getApplicationContext());
    }

    public static LockHelper getInstance(Context context)
    {
        init(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE locked (_id INTEGER PRIMARY KEY AUTOINCREMENT, package TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /**
     * Title is the package name, index the row id.
     */
    public static ArrayList<NamedItem> getLockedApps()
    {
        ArrayList<NamedItem> apps = new ArrayList<NamedItem>();
        Cursor cursor = instance.getReadableDatabase().query("locked", new String[] {"_id", "package"}, null, null, null, null, "_id");
        while(cursor.moveToNext())
        {
            NamedItem item = new NamedItem();
            item.setIndex(cursor.getInt(0));
            item.setTitle(cursor.getString(1));
            apps.add(item);
        }
        cursor.close();
        return apps;
    }

    public static boolean isLocked(String packageName)
    {
        Cursor cursor = instance.getReadableDatabase().query("locked", new String[] {"_id"}, "package = ?", new String[] {packageName}, null, null, null);
        boolean locked = cursor.moveToFirst();
        cursor.close();
        return locked;
    }

    public static void addPackage(String packageName)
    {
        ContentValues values = new ContentValues();
        values.put("package", packageName);
        instance.getWritableDatabase().insertWithOnConflict("locked", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        updateService();
    }

    public static void removePackage(String packageName)
    {
        instance.getWritableDatabase().delete("locked", "package = ?", new String[] {packageName});
        updateService();
    }

    // A running service checks its list on every event, so it gets the new one at once.
    private static void updateService()
    {
        if(AppLockService.protectedApps != null)
            AppLockService.protectedApps = getLockedApps();
    }

    /**
     * The package unlocked last, or the home screen's package once one came to the front.
     */
    public final String getLastPackage()
    {
        return app.getLastPackage();
    }

    public final boolean isUnlocked()
    {
        return app.isUnlocked();
    }

    public final String getWatchedPackage()
    {
        return app.getWatchedPackage();
    }

    /**
     * A home screen came to the front: the app unlocked before is asked for again.
     */
    public final void lock(String packageName)
    {
        app.setLastPackage(packageName);
    }

    private static LockHelper instance;
    private final AppLockApplication app;
}
