/*
 * Counts wrong pattern attempts and, after the third, blocks further attempts for three minutes.
 * The failure count and the lockout start time live in fields and are persisted as "failure_count"
 * and "lft" in the "applock" preferences. loadState restores them, and saveState writes them and
 * stops any running timer. Each lockout or refused attempt starts a LockTimer with this object as
 * its listener. When that timer finishes, the count resets and the LockoutListener is told, so
 * setListener must be called before a timer can finish.
 */
package com.teltetec.lock.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltetec.lock.config.Constants;
import com.teltetec.lock.util.LockTimer;
import com.teltetec.lock.util.LockTimerListener;

public final class LockManager
    implements LockTimerListener
{

    public LockManager(Context context)
    {
        failureCount = 0;
        this.context = context;
        prefs = context.getSharedPreferences("applock", Context.MODE_PRIVATE);
    }

    private void startTimer()
    {
        // The timer of an earlier refusal is stopped, so one timer runs at a time.
        if(timer != null)
            timer.setRunning(false);
        timer = new LockTimer(context);
        timer.setRunning(true);
        timer.setListener(this);
        timer.start();
    }

    public final void setListener(LockoutListener l)
    {
        listener = l;
    }

    // after three failures, attempts are blocked for three minutes
    public final boolean canAttempt()
    {
        // Example: a lockout began at 100000 ms. At 250000 ms, 150000 ms have passed, so the
        // attempt is refused. At 280000 ms, 180000 ms have passed, so the count resets and the
        // attempt is allowed.
        if(failureCount == 3 && System.currentTimeMillis() - lockTime < 180000L)
        {
            startTimer();
            return false;
        }
        if(failureCount == 3 && System.currentTimeMillis() - lockTime >= 180000L)
            failureCount = 0;
        return true;
    }

    public final boolean checkPassword(String password)
    {
        // The result is correct.equals(password), so a null argument fails, and so does every
        // password while no pattern is stored.
        String correct = prefs.getString("picpwd", Constants.defaultPicPassword);
        if(correct != null && correct.equals(password))
        {
            failureCount = 0;
            return true;
        } else
        {
            return false;
        }
    }

    public final boolean recordFailure()
    {
        failureCount++;
        if(failureCount >= 3)
        {
            // Clamping to 3 keeps the count equal to the value canAttempt tests for.
            failureCount = 3;
            lockTime = System.currentTimeMillis();
            SharedPreferences.Editor e = prefs.edit();
            e.putLong("lft", lockTime);
            // The lockout start is written at once, while the failure count itself is written only
            // by saveState.
            e.commit();
            startTimer();
            return true;
        } else
        {
            return false;
        }
    }

    public final void loadState()
    {
        lockTime = prefs.getLong("lft", 0L);
        failureCount = prefs.getInt("failure_count", 0);
    }

    public final void saveState()
    {
        if(timer != null)
            timer.setRunning(false);
        SharedPreferences.Editor e = prefs.edit();
        e.putInt("failure_count", failureCount);
        e.putLong("lft", lockTime);
        e.commit();
    }

    @Override
    public final void onTimerFinished()
    {
        failureCount = 0;
        listener.onLockoutEnded();
    }

    public final void clearFailures()
    {
        // Only the stored count is cleared; the in-memory failureCount keeps its value.
        SharedPreferences.Editor e = prefs.edit();
        e.putInt("failure_count", 0);
        e.commit();
    }

    private long lockTime;
    private LockTimer timer;
    private LockoutListener listener;
    private int failureCount;
    private Context context;
    private SharedPreferences prefs;
}
