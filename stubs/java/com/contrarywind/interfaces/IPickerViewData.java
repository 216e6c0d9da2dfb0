// Stand-in for Android-PickerView 4.1.x (library not served here): an item that gives the text a picker column shows for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
