package com.teltetec.lock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.core.LockedApp;
import com.teltetec.lock.ui.AppListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the unlocked apps. The adapter is static so refreshAdapter can update the list from outside
 * this activity.
 */
public class AllApps extends Activity {
    private ListView listView;
    public static AppListAdapter adapter;

    public static void refreshAdapter() {
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Sets every unlocked entry of the package to state 0 and moves it to protectedApps. Entries are
     * collected first and removed after the loop, because removing inside the indexed loop would
     * skip items and overrun the cached size.
     */
    public static void unprotectPackage(String packageName) {
        List<LockedApp> moved = new ArrayList<>();
        for(int i = 0, size = ProtectedActivity.unprotectedApps.size(); i < size; i++) {
            LockedApp app = ProtectedActivity.unprotectedApps.get(i);
            if(app.getInfo().activityInfo.packageName.equals(packageName)) {
                app.setState(0);
                moved.add(app);
            }
        }
        ProtectedActivity.unprotectedApps.removeAll(moved);
        ProtectedActivity.protectedApps.addAll(moved);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protectedapp);
        listView = (ListView) findViewById(R.id.protected_apps);
        adapter = new AppListAdapter(this, ProtectedActivity.unprotectedApps);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AllAppsItemClickListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
