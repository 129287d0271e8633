/*
 * Lets the user edit a text and returns it to the caller. The starting text comes from the
 * "__record_text" extra. OK returns the typed text under "str" with RESULT_OK unless it is blank,
 * and Cancel finishes without setting a result.
 */
package com.gardevik.picturedit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gardevik.base.V1BaseActivity;
import com.gardevik.picturedit.utils.NotEmojiWatcher;

public class InputTextActivity extends V1BaseActivity implements View.OnClickListener {
    private Button btnOk, btnCancel;
    private EditText editText;
    String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_text);
        // Reads the extra before views are bound, so setDefaultValue can fill the field.
        getPassedValue();
        findView();
        setDefaultValue();
        // Attached after the initial text is set, so the watcher sees only user edits.
        editText.addTextChangedListener(new NotEmojiWatcher(editText, this));
    }

    private void getPassedValue() {
        Intent intent = getIntent();
        text = intent.getStringExtra("__record_text");
    }

    private void findView() {
        btnOk = (Button) findViewById(R.id.btnOk);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        editText = (EditText) findViewById(R.id.editText);

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void setDefaultValue() {
        if (text != null) {
            editText.setText(text);
        }
        // 将光标移动到文本末尾
        editText.setSelection(editText.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        if (v == btnCancel) {
            finish();
        } else if (v == btnOk) {
            Intent intent = new Intent();
            String str = editText.getText().toString();
            // Whitespace-only input counts as empty and keeps the screen open with a toast. The
            // untrimmed text is what gets returned.
            if ("".equals(str.trim())) {
                Toast.makeText(this, R.string.bim_problem_input_invalid, Toast.LENGTH_SHORT).show();
            } else {
                intent.putExtra("str", str);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

}
