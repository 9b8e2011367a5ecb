// Stand-in for Android-PickerView: com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener (a wheel was turned).
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
