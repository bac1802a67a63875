// Stands in for the platform's address picker: a JDAddressSelectView over the address book of
// AddressUtil. Picking an address makes it current and completes the pick; "other address" opens
// the host's address page (HostTarget "address.other"). No location service runs here, so the
// locate row is never shown.
package com.weltetia.common.utils;

import android.app.Activity;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.deeplinkhelper.HostTarget;
import com.weltetia.common.entity.AddressGlobal;
import com.weltetia.common.ui.JDAddressSelectView;

import java.util.List;

public class JDAddressSelectViewHelper {
    public interface OnAddressListener {
        /** status 1: the address was changed. */
        void onAddressSelected(int status, AddressGlobal address);

        void onSelectCompleted(int status, AddressGlobal address, boolean located);

        void onClose();

        void onLoadAddressed(boolean isCorrectLocation, boolean needLocate, AddressEntity entity);
    }

    public interface OnLocationViewShowListener {
        void onLocationViewShow(boolean shown);
    }

    public interface OnLocationListener {
        void onLocationResult(boolean success, AddressGlobal address);
    }

    /** What was loaded: jsonObject holds "addressList" (id and text of each); flag 1 when the book was read. */
    public static class AddressEntity {
        public JDJSONObject jsonObject;
        public int flag;
    }

    private final Activity activity;
    private final int type;
    private final JDAddressSelectView view;
    private long selectedId;
    private boolean locationSwitch;
    private OnAddressListener onAddressListener;
    private OnLocationViewShowListener locationViewShowListener;
    private OnLocationListener locationListener;
    private JDAddressSelectView.JMAHelper jmaHelper;

    public JDAddressSelectViewHelper(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        this.view = new JDAddressSelectView(activity);
    }

    public JDAddressSelectView getView() {
        return view;
    }

    public void setData(String addressText, int addressId) {
        this.selectedId = addressId;
    }

    public void setLocationFunctionSwitch(boolean on, int type) {
        this.locationSwitch = on;
    }

    public void setLocationViewShowListener(OnLocationViewShowListener listener) {
        this.locationViewShowListener = listener;
    }

    public void setLocationListener(OnLocationListener listener) {
        this.locationListener = listener;
    }

    public void setOnAddressListener(OnAddressListener listener) {
        this.onAddressListener = listener;
    }

    public void setJMAHelper(JDAddressSelectView.JMAHelper helper) {
        this.jmaHelper = helper;
    }

    /** Fills the view from the address book and reports what was loaded. */
    public void showAddress() {
        List<AddressGlobal> book = fill();
        if (locationViewShowListener != null) {
            locationViewShowListener.onLocationViewShow(false);
        }
        if (onAddressListener != null) {
            AddressEntity entity = new AddressEntity();
            entity.flag = 1;
            entity.jsonObject = new JDJSONObject();
            JDJSONArray list = new JDJSONArray();
            for (AddressGlobal address : book) {
                JDJSONObject item = new JDJSONObject();
                item.put("id", address.getId());
                item.put("text", JDAddressSelectView.label(address));
                list.add(item);
            }
            entity.jsonObject.put("addressList", list);
            onAddressListener.onLoadAddressed(true, false, entity);
        }
    }

    public void refresh() {
        fill();
    }

    public void destroy() {
        onAddressListener = null;
        locationViewShowListener = null;
        locationListener = null;
        jmaHelper = null;
    }

    private List<AddressGlobal> fill() {
        List<AddressGlobal> book = AddressUtil.getAddressList();
        AddressGlobal current = null;
        for (AddressGlobal address : book) {
            if (address.getId() == selectedId) {
                current = address;
            }
        }
        view.setAddresses(book, current, "Other address", new JDAddressSelectView.OnRowClickListener() {
            @Override
            public void onRowClick(AddressGlobal address) {
                if (address == null) {
                    if (jmaHelper != null) {
                        jmaHelper.onSelectedOtherClick();
                    }
                    HostTarget.start(activity, "address.other", null);
                    return;
                }
                selectedId = address.getId();
                AddressUtil.setAddressGlobal(address);
                if (onAddressListener != null) {
                    onAddressListener.onSelectCompleted(1, address, false);
                }
            }
        });
        return book;
    }
}
