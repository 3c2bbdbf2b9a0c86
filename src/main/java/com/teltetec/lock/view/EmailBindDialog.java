/*
 * The OK tap stores the field's text as it stands, with no format check, so an empty or malformed
 * address is saved too, in the shared "applock" preferences, and then the dialog closes.
 */
package com.teltetec.lock.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.cn.android.gavin.applock.R;

/**
 * Asks for an email address and saves it as "email". Shows itself when created.
 */
public final class EmailBindDialog extends Dialog
    implements View.OnClickListener
{

    public EmailBindDialog(Activity activity)
    {
        super(activity);
        setContentView(R.layout.email_dialog);
        email = (EditText)findViewById(R.id.email_input);
        findViewById(R.id.email_ok).setOnClickListener(this);
        show();
    }

    @Override
    public final void onClick(View v)
    {
        // commit() writes synchronously, so the value is stored before dismiss() runs.
        getContext().getSharedPreferences("applock", Context.MODE_PRIVATE).edit().putString("email", email.getText().toString()).commit();
        dismiss();
    }

    private final EditText email;
}
