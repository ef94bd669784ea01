/*
 * Builds its page in code, a title and one button, and hands the login to WeixinLoginManager with
 * a callback; only success ends the page.
 */
package com.lorvaria.cleaner.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.account.login.other.WeixinLoginManager;

import unnamed.HeadImageRequest;
import unnamed.ToastUtils2;
import unnamed.WeixinAuthCallback;

/** The login page: signs in with WeChat, and closes once the account is bound. */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.login_title);
        page.addView(title);
        Button weixin = new Button(this);
        weixin.setText(R.string.login_weixin);
        // Each press starts a new login with this activity and a new callback.
        weixin.setOnClickListener(v -> WeixinLoginManager.getInstance().login(this, new WeixinAuthCallback() {
            @Override
            public void onSuccess(HeadImageRequest headImageRequest) {
                ToastUtils2.show(LoginActivity.this, getString(R.string.login_success));
                // RESULT_OK tells a caller that started this page for a result that the login
                // worked.
                setResult(RESULT_OK);
                finish();
            }

            // Errors and cancels only show a toast, and the page stays open so the button can be
            // pressed again.
            @Override
            public void onError(String message) {
                ToastUtils2.show(LoginActivity.this, message);
            }

            @Override
            public void onCancel() {
                ToastUtils2.show(LoginActivity.this, getString(R.string.login_cancel));
            }
        }));
        page.addView(weixin);
        setContentView(page);
    }
}
