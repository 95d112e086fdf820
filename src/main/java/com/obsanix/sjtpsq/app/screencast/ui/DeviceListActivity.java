/*
 * Device picker. On creation it becomes ClingManager's change listener, starts or repeats the
 * search and shows the renderers known so far; each later change rebuilds the list on the UI
 * thread. Tapping a row makes that renderer the target, posts a DeviceEvent on the default
 * EventBus and closes the screen. The refresh button sends a new search, and onDestroy unregisters
 * the listener.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.base.BaseActivity;
import com.obsanix.sjtpsq.app.screencast.entity.ClingDevice;
import com.obsanix.sjtpsq.app.screencast.manager.ClingManager;
import com.obsanix.sjtpsq.app.screencast.ui.event.DeviceEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备: the renderers as they are found; choosing one makes it the cast target.
 */
public class DeviceListActivity extends BaseActivity implements ClingManager.DeviceChangeListener {
    @BindView(R.id.widget_toolbar)
    Toolbar toolbar;

    /**
     * Local copy of the manager's list in the adapter's order, so a tapped position maps to the
     * device shown even while discovery changes the manager's list.
     */
    private final List<ClingDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tv_empty;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_device_list;
    }

    @Override
    protected void initData() {
        toolbar.setTitle("选择设备");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_empty = findViewById(R.id.tv_empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice);
        ListView lv_device = findViewById(R.id.lv_device);
        lv_device.setAdapter(adapter);
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClingDevice device = devices.get(position);
                ClingManager.getInstance().setSelectedDevice(device);
                EventBus.getDefault().post(new DeviceEvent(device));
                finish();
            }
        });
        // The listener is set before startSearch so renderers found by this search are reported;
        // showDevices then picks up those already known.
        ClingManager.getInstance().setDeviceChangeListener(this);
        ClingManager.getInstance().startSearch();
        showDevices();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClingManager.getInstance().startSearch();
            }
        });
    }

    @Override
    public void onDevicesChanged() {
        // The manager calls this from a UPnP thread, and views may only be touched on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDevices();
            }
        });
    }

    private void showDevices() {
        // The local list and the adapter are both rebuilt from one snapshot, so their positions
        // stay aligned.
        devices.clear();
        devices.addAll(ClingManager.getInstance().getDmrDevices());
        adapter.clear();
        for (ClingDevice device : devices) {
            adapter.add(device.getName());
        }
        // The hint about searching and joining the same Wi-Fi shows only while no renderer is
        // listed.
        tv_empty.setText(devices.isEmpty() ? "正在搜索设备，请确认手机与电视连接同一个WiFi" : "");
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so later discovery no longer calls into a finished
        // activity.
        ClingManager.getInstance().setDeviceChangeListener(null);
        super.onDestroy();
    }
}
