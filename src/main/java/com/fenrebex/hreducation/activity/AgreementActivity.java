/*
 * Shows the fixed registration agreement layout under the title 注册协议 (registration agreement).
 */
package com.fenrebex.hreducation.activity;

import android.os.Bundle;

import com.fenrebex.hreducation.R;

public class AgreementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setTitleString("注册协议");
    }
}
