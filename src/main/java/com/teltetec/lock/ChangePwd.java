/*
 * Takes a four-digit password from an on-screen keypad and reuses four boxes through index % 4.
 * When started with any extras, the first four digits are checked against the saved "pwd"; on a
 * match the title switches to entering a new password, and either way input resets. Otherwise,
 * digits one to four are the new password and five to eight the confirmation. collectInput appends
 * them to enteredPwd after digit four and digit eight, which enables OK. savePassword stores the
 * first half only when both halves match.
 */
package com.teltetec.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.util.ToastHelper;

public class ChangePwd extends Activity implements View.OnClickListener {
    private Button[] numberButtons;
    private Button clearButton;
    private Button backButton;
    private Button okButton;
    private EditText[] pwdFields;
    private Button forgetButton;
    /**
     * Counts digits typed since the last reset; index % 4 selects the box to write.
     */
    private int index = 0;
    private int attempts = 0;
    private boolean changing = false;
    private TextView titleText;
    /**
     * Grows by four characters each time collectInput runs, for example "1234" and then
     * "12341234".
     */
    String enteredPwd = "";
    boolean fromIntent = false;

    private void collectInput() {
        for (int i = 0; i < pwdFields.length; i++) {
            enteredPwd += pwdFields[i].getText();
        }
    }

    // Saves the new password if both entered halves match, otherwise restarts input.
    static void savePassword(ChangePwd activity) {
        // Compares the first and second halves of the eight digits. For example, "12341234" is
        // saved as "1234", while "12341243" shows the mismatch toast and restarts input.
        if (activity.enteredPwd.substring(0, 4).equals(activity.enteredPwd.substring(4))) {
            ToastHelper.show(activity, R.string.pwd_pass);
            // Only when opened without extras is StartActivity launched before the password is
            // saved.
            if (!activity.fromIntent) {
                activity.startActivity(new Intent(activity, StartActivity.class));
            }
            ToastHelper.show(activity, R.string.complete);
            SharedPreferences.Editor editor = activity.getSharedPreferences(
                    "applock", MODE_PRIVATE).edit();
            editor.putString("pwd", activity.enteredPwd.substring(0, 4));
            editor.commit();
            activity.finish();
        } else {
            ToastHelper.show(activity, R.string.pwdnotequal);
            activity.resetInput();
        }
    }

    /**
     * The first box stays enabled so input can begin again from it.
     */
    private void clearFields() {
        int length = pwdFields.length;
        for (int i = 0; i < length; i++) {
            pwdFields[i].setText("");
            if(i > 0)
                pwdFields[i].setEnabled(false);
        }
    }

    final void resetInput() {
        clearFields();
        enteredPwd = "";
        index = 0;
        pwdFields[0].requestFocus();
        // This replaces the TYPE_NULL input type that onCreate sets.
        setPasswordInputType();
        okButton.setEnabled(false);
    }


    private void setPasswordInputType() {
        int length = pwdFields.length;
        for (int i = 0; i < length; i++) {
            pwdFields[i].setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_start_btn00:
                // Only the ten digit buttons use this listener, so every click writes one digit.
                // After index 4 the writes wrap back to box 0.
                pwdFields[index % 4].setText("0");
                break;
            case R.id.activity_start_btn01:
                pwdFields[index % 4].setText("1");
                break;
            case R.id.activity_start_btn02:
                pwdFields[index % 4].setText("2");
                break;
            case R.id.activity_start_btn03:
                pwdFields[index % 4].setText("3");
                break;
            case R.id.activity_start_btn04:
                pwdFields[index % 4].setText("4");
                break;
            case R.id.activity_start_btn05:
                pwdFields[index % 4].setText("5");
                break;
            case R.id.activity_start_btn06:
                pwdFields[index % 4].setText("6");
                break;
            case R.id.activity_start_btn07:
                pwdFields[index % 4].setText("7");
                break;
            case R.id.activity_start_btn08:
                pwdFields[index % 4].setText("8");
                break;
            case R.id.activity_start_btn09:
                pwdFields[index % 4].setText("9");
                break;
        }

        // The box is chosen before index is incremented, so the delayed task gets the box just
        // written, one second later.
        new Handler().postDelayed(new ChangePwdMaskTask(this, pwdFields[index
                % 4]), 1000);

        index++;
        if (index == 4) {
            // Checks the old password. resetInput returns index to 0, so the next four digits
            // start a new password whether or not the check passed.
            if (changing) {
                SharedPreferences prefs = getSharedPreferences(
                        "applock", MODE_PRIVATE);
                String savedPassword = prefs.getString(
                        "pwd", "");
                collectInput();
                if (enteredPwd.equals(savedPassword)) {
                    changing = false;
                    titleText
                            .setText(R.string.new_pwd);
                } else {
                    Toast toast = Toast.makeText(this,
                            R.string.failure, Toast.LENGTH_SHORT);
                    toast.show();
                }
                resetInput();
                enteredPwd = "";
                return;
            }
            // Saves the first four digits, then clears the boxes for confirmation. index continues
            // at 4, so box 0 is written next.
            collectInput();
            clearFields();
            setPasswordInputType();
            titleText
                    .setText(R.string.new_pwd_again);
        }
        // The second collectInput appends the confirmation, which makes enteredPwd eight
        // characters long.
        if (index == 8) {
            okButton.setEnabled(true);
            collectInput();
        }
        // No box is enabled after the eighth digit, because index is then 8.
        if (index <= 7) {
            pwdFields[index % 4].setEnabled(true);
            pwdFields[index % 4].requestFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        Intent intent = getIntent();
        // Any extras at all put the screen in change mode, which asks for the old password first.
        if (intent.getExtras() != null) {
            this.changing = true;
            this.fromIntent = true;
        }
        numberButtons = new Button[10];
        numberButtons[0] = (Button) findViewById(R.id.activity_start_btn00);
        numberButtons[1] = (Button) findViewById(R.id.activity_start_btn01);
        numberButtons[2] = (Button) findViewById(R.id.activity_start_btn02);
        numberButtons[3] = (Button) findViewById(R.id.activity_start_btn03);
        numberButtons[4] = (Button) findViewById(R.id.activity_start_btn04);
        numberButtons[5] = (Button) findViewById(R.id.activity_start_btn05);
        numberButtons[6] = (Button) findViewById(R.id.activity_start_btn06);
        numberButtons[7] = (Button) findViewById(R.id.activity_start_btn07);
        numberButtons[8] = (Button) findViewById(R.id.activity_start_btn08);
        numberButtons[9] = (Button) findViewById(R.id.activity_start_btn09);

        pwdFields = new EditText[4];
        pwdFields[0] = (EditText) findViewById(R.id.activity_start_edit01);
        pwdFields[1] = (EditText) findViewById(R.id.activity_start_edit02);
        pwdFields[2] = (EditText) findViewById(R.id.activity_start_edit03);
        pwdFields[3] = (EditText) findViewById(R.id.activity_start_edit04);
        for (int i = 0, length = pwdFields.length; i < length; i++) {
            // TYPE_NULL keeps the soft keyboard away, so digits come only from the keypad buttons.
            pwdFields[i].setInputType(InputType.TYPE_NULL);
            if(i > 0) {
                pwdFields[i].setEnabled(false);
            }
        }

        for (int i = 0, length = numberButtons.length; i < length; i++) {
            numberButtons[i].setOnClickListener(this);
        }
        clearButton = (Button) findViewById(R.id.activity_start_btnclear);
        backButton = (Button) findViewById(R.id.activity_start_btnback);
        okButton = (Button) findViewById(R.id.activity_start_btnok);
        forgetButton = (Button) findViewById(R.id.activity_start_forget);
        titleText = (TextView) findViewById(R.id.activity_start_titleText);
        // Clear, back, OK and forget each get their own ChangePwdClickListener.
        clearButton.setOnClickListener(new ChangePwdClickListener(this));
        backButton.setOnClickListener(new ChangePwdClickListener(this));
        okButton.setOnClickListener(new ChangePwdClickListener(this));
        forgetButton.setOnClickListener(new ChangePwdClickListener(this));
        titleText.setText(R.string.new_pwd);
        okButton.setEnabled(false);
        // In change mode the old_pwd title replaces the new_pwd title set just above.
        if (changing) {
            titleText.setText(R.string.old_pwd);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
