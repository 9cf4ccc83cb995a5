package com.callevo.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.callevo.config.AppConfig;
import com.callevo.utils.JsInterface;

/**
 * Text input for a page: it starts with the page's text (extra "et_current_content") and hands
 * the text back to the open pages when it closes.
 */
public class FyInputActivity extends FyBaseActivity {
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(this, "callevo_input", "layout"));
        editText = findViewById(AppConfig.resourceId(this, "et_current_content", "id"));
        editText.setText(getIntent().getStringExtra("et_current_content"));
        editText.setOnEditorActionListener(new InputDoneListener(this));
    }

    @Override
    public void finish() {
        JsInterface.callJsToSendInput(editText.getText().toString());
        super.finish();
    }
}
