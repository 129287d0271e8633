/*
 * Spinner item: key is the shown label, value matches selectedValue.
 */
package com.gardevik.binding.viewadapter.spinner;

public interface IKeyAndValue {
    String getKey();

    String getValue();
}
