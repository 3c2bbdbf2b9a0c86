/*
 * The constructor wires the OK button to the dialog itself. OK succeeds only when the first field
 * has exactly four characters and the second field matches it; it then saves, dismisses and calls
 * the callback. Otherwise a toast appears and the dialog stays open.
 */
package com.teltetec.lock.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.util.ToastHelper;

/**
 * Asks for the first 4-digit password twice and saves it as "pwd". Shows itself when created.
 */
public final class SetPwdDialog extends Dialog
    implements View.OnClickListener
{

    public SetPwdDialog(Activity activity)
    {
        super(activity);
        setContentView(R.layout.setpwd_dialog);
        first = (EditText)findViewById(R.id.setpwd_first);
        second = (EditText)findViewById(R.id.setpwd_second);
        findViewById(R.id.setpwd_ok).setOnClickListener(this);
        show();
    }

    public final void setCallback(SetupCompleteCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v)
    {
        String pwd = first.getText().toString();
        // Only the length and the match are checked here: "1234" typed twice passes, while "123"
        // twice or "1234" then "1243" does not.
        if(pwd.length() == 4 && pwd.equals(second.getText().toString()))
        {
            getContext().getSharedPreferences("applock", Context.MODE_PRIVATE).edit().putString("pwd", pwd).commit();
            dismiss();
            // setCallback must be called before OK is tapped, because callback is used without a
            // null check.
            callback.onSetupComplete();
        } else
        {
            ToastHelper.show(getContext(), R.string.pwdnotequal);
        }
    }

    private final EditText first;
    private final EditText second;
    private SetupCompleteCallback callback;
}
