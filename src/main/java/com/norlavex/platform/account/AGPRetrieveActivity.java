/*
 * initViews, called from AGPBaseActivity.onCreate, builds the screen in code. It holds a mail
 * input, a get-code button, inputs for the code and the new password, and a confirm button, and
 * every button shares onClick. Get-code sends only the mail to AGPNativeHelper. Confirm also needs
 * a code and a password before it asks for the reset. Each passport result arrives in
 * handleResultFromPlatform, which shows the passport's message.
 */
package com.norlavex.platform.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norlavex.agp.R;
import com.norlavex.platform.components.AGPBaseActivity;
import com.norlavex.platform.natives.AGPNativeHelper;
import com.norlavex.support.base.Action;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;

/**
 * Password retrieval: a verify code is sent to the account's e-mail, and the code sets a new
 * password.
 */
public class AGPRetrieveActivity extends AGPBaseActivity implements View.OnClickListener {
    private EditText etMail;
    private EditText etVerifyCode;
    private EditText etPassword;
    private Button btnGetVerifyCode;

    @Override
    protected void initViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        etMail = addInput(root, R.string.egls_agp_retrieve_mail);
        btnGetVerifyCode = addButton(root, R.string.egls_agp_newaccount_text_3);
        etVerifyCode = addInput(root, R.string.egls_agp_signin_code);
        etPassword = addInput(root, R.string.egls_agp_retrieve_password);
        // The confirm button is not kept; onClick treats any button other than btnGetVerifyCode as
        // confirm.
        addButton(root, R.string.egls_agp_retrieve_confirm);
        setContentView(root);
    }

    private EditText addInput(LinearLayout root, int hint) {
        EditText input = new EditText(this);
        input.setHint(hint);
        root.addView(input);
        return input;
    }

    private Button addButton(LinearLayout root, int text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(this);
        root.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        String mail = etMail.getText().toString().trim();
        // Checks the mail before telling the buttons apart, so both buttons refuse an invalid
        // address with the same tip.
        if (!FormatUtil.isEmail(mail)) {
            LogUtil.toast(this, getString(R.string.egls_agp_sys_tip_22));
        } else if (v == btnGetVerifyCode) {
            AGPNativeHelper.requestEglsMailVerifyForRetrieve(mail);
        } else if (FormatUtil.isEmpty(etVerifyCode.getText().toString())) {
            LogUtil.toast(this, getString(R.string.egls_agp_sys_tip_11));
        } else if (FormatUtil.isEmpty(etPassword.getText().toString())) {
            LogUtil.toast(this, getString(R.string.egls_agp_sys_tip_2));
        } else {
            AGPNativeHelper.requestEglsRetrievePassword(mail, etPassword.getText().toString(), etVerifyCode.getText().toString());
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void changeUI(View v) {
    }

    /**
     * Back presses also end up here, since AGPBaseActivity routes onBackPressed to onPressCross.
     */
    @Override
    protected void onPressCross() {
        finish();
    }

    @Override
    protected void handleResultFromPlatform(int dataFrom, int request, int response, String extra) {
        LogUtil.toast(this, extra);
        // Results carry ordinals, so the enums are compared by ordinal. Failures and answers to
        // other requests, such as the verify-code mail, leave the screen open.
        if (request == Action.Request.RETRIEVE_PASSWORD.ordinal() && response == Action.Response.SUCCESS.ordinal()) {
            finish();
        }
    }
}
