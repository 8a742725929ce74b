package com.raltevan.sdk.payment;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;

/**
 * The SDK's view of the card readers attached over USB.
 */
public class PaymentInitialization {

    private final UsbManager usbManager;

    public PaymentInitialization(Context context) {
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /** The device names (by which a reader is opened) of the attached USB devices this app may use. */
    public ArrayList<String> getUSBDeviceList() {
        ArrayList<String> names = new ArrayList<String>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (usbManager.hasPermission(device)) {
                names.add(device.getDeviceName());
            }
        }
        return names;
    }
}
