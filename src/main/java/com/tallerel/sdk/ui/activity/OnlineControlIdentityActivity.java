/*
 * Builds its whole screen in code from intent extras: a tip text, the identity form when the type
 * asks for it, and a close button. Submitting sends the trimmed name and ID number, with the
 * user's id and token, to user/identity. Code 0 closes the screen; any other result leaves it open
 * and shows a toast.
 */
package com.tallerel.sdk.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallerel.framework.base.BaseActivity;
import com.tallerel.sdk.api.TalleRelSDK;
import com.tallerel.server.GameServer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online control: shows key_fcm_tip; for key_fcm_type 2 (identity not verified) also a name and
 * ID number form that is sent to the game server.
 */
public class OnlineControlIdentityActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        // No layout resource is used; onCreate sets a view tree built in code.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tip = new TextView(this);
        tip.setText(getIntent().getStringExtra("key_fcm_tip"));
        layout.addView(tip);
        // A missing key_fcm_type defaults to 1, so only an explicit 2 adds the form.
        if (getIntent().getIntExtra("key_fcm_type", 1) == 2) {
            final EditText name = new EditText(this);
            name.setHint("姓名");
            name.setTag("name");
            final EditText idNumber = new EditText(this);
            idNumber.setHint("身份证号");
            idNumber.setTag("idNumber");
            Button submit = new Button(this);
            submit.setText("提交");
            // The fields are read and trimmed at tap time, not when built, and empty values are
            // still sent.
            submit.setOnClickListener(v -> submit(name.getText().toString().trim(), idNumber.getText().toString().trim()));
            layout.addView(name);
            layout.addView(idNumber);
            layout.addView(submit);
        }
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(v -> finish());
        layout.addView(close);
        setContentView(layout);
    }

    private void submit(String name, String idNumber) {
        try {
            JSONObject resp = new JSONObject(GameServer.request("user/identity", "userid", TalleRelSDK.getUserId(),
                    "token", TalleRelSDK.getToken(), "name", name, "idNumber", idNumber));
            // On failure the toast shows the server's msg, which is empty text when the reply has
            // none.
            if (resp.optInt("code", -1) == 0) {
                Toast.makeText(this, "实名认证成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, resp.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Reached when the reply is not valid JSON.
            Toast.makeText(this, "实名认证失败", Toast.LENGTH_SHORT).show();
        }
    }
}
