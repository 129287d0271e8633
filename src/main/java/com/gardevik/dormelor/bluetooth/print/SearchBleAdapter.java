package com.gardevik.dormelor.bluetooth.print;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevik.dormelor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices found by a search, each once, with the chosen printer marked.
 */
public class SearchBleAdapter extends BaseAdapter {
    private final Context context;
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private String connectedDeviceAddress;

    public SearchBleAdapter(Context context, List<BluetoothDevice> devices) {
        this.context = context;
        if (devices != null) {
            this.devices.addAll(devices);
        }
    }

    public void addDevices(BluetoothDevice device) {
        for (BluetoothDevice known : devices) {
            if (known.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        devices.add(device);
        notifyDataSetChanged();
    }

    public void setConnectedDeviceAddress(String address) {
        connectedDeviceAddress = address;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.bluetooth_searchdevices_item, parent, false);
        BluetoothDevice device = devices.get(position);
        TextView name = view.findViewById(R.id.tv_name);
        TextView address = view.findViewById(R.id.tv_address);
        name.setText(TextUtils.isEmpty(device.getName()) ? device.getAddress() : device.getName());
        address.setText(device.getAddress());
        boolean chosen = device.getAddress().equals(connectedDeviceAddress);
        name.setTextColor(chosen ? context.getResources().getColor(R.color.v2_primary) : Color.DKGRAY);
        return view;
    }
}
