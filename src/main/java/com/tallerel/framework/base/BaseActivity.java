package com.tallerel.framework.base;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
    }
}
