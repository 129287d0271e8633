// Stand-in for the multi-contact picker library (com.zhh.lib_multicontactpicker): a plain list of the phone's
// contacts; the checked ones go back under "extra_result_selection".
package com.zhh.lib_multicontactpicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MultiContactPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<ContactResult> contacts = RxContacts.fetch(this);
        List<String> names = new ArrayList<>();
        for (ContactResult contact : contacts) {
            names.add(contact.getDisplayName());
        }
        final ListView list = new ListView(this);
        list.setChoiceMode(getIntent().getIntExtra("choiceMode", 0) == 1
                ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            ArrayList<ContactResult> picked = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < contacts.size(); i++) {
                if (checked != null && checked.get(i)) {
                    picked.add(contacts.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putExtra("extra_result_selection", picked));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
