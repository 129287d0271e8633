/*
 * Data-binding adapter that fills a Spinner from a list of key/value items, shows the keys,
 * reports the picked item through a BindingCommand and preselects the item whose value equals
 * selectedValue. Labels are built by index from itemDatas, so a selected position maps back to the
 * same item in the list.
 */
package com.gardevik.binding.viewadapter.spinner;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.LayoutRes;
import androidx.databinding.BindingAdapter;

import com.gardevik.binding.command.BindingCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ViewAdapter {
    @BindingAdapter(value = {"itemDatas", "selectedValue", "itemLayoutId", "itemDropDownLayoutId", "itemSelected"}, requireAll = false)
    public static void onItemSelectedCommand(Spinner spinner, final List<IKeyAndValue> itemDatas, final String valueReply,
                                             @LayoutRes int itemLayoutId, @LayoutRes int itemDropDownLayoutId,
                                             final BindingCommand<IKeyAndValue> bindingCommand) {
        // itemDatas is required even though requireAll is false; a binding without it throws here.
        Objects.requireNonNull(itemDatas, "this itemDatas parameter is null");
        List<String> list = new ArrayList<>();
        for (IKeyAndValue keyAndValue : itemDatas) {
            list.add(keyAndValue.getKey());
        }
        // With requireAll false, unset layout ids arrive as 0, so the platform's simple spinner
        // layouts are used instead.
        if (itemLayoutId == 0) {
            itemLayoutId = android.R.layout.simple_spinner_item;
        }
        if (itemDropDownLayoutId == 0) {
            itemDropDownLayoutId = android.R.layout.simple_spinner_dropdown_item;
        }
        ArrayAdapter adapter = new ArrayAdapter(spinner.getContext(), itemLayoutId, list);
        adapter.setDropDownViewResource(itemDropDownLayoutId);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list and itemDatas alike, since both hold the items in the same
                // order.
                IKeyAndValue keyAndValue = itemDatas.get(position);
                if (bindingCommand != null) {
                    bindingCommand.execute(keyAndValue);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Only the first item whose value matches is selected; with no match the spinner keeps the
        // adapter's default position.
        if (!TextUtils.isEmpty(valueReply)) {
            for (int i = 0; i < itemDatas.size(); i++) {
                if (valueReply.equals(itemDatas.get(i).getValue())) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }

    }
}
