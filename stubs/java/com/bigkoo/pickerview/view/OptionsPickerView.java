// Stand-in for Android-PickerView 4.1.x (library not served here): a dialog with up to three NumberPicker columns,
// where the options of column 2 depend on the choice in column 1 and those of column 3 on columns 1 and 2. Items
// show getPickerViewText() when they are IPickerViewData, else toString(). The dialog is kept, so a later show()
// starts from the last choice; OK reports the chosen indexes.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final String title;
    private final OnOptionsSelectListener listener;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private NumberPicker[] columns;
    private AlertDialog dialog;
    private View clickView;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        if (columns != null) {
            refresh(0, 0, 0);
        }
    }

    public void show() {
        show(null);
    }

    /** v is handed back to the listener on confirm. */
    public void show(View v) {
        clickView = v;
        if (dialog == null) {
            createDialog();
        }
        // This stub shows a centred platform AlertDialog with OK and Cancel, whereas the library,
        // unless set up as a dialog, slides its own wheel panel up from the bottom of the window.
        dialog.show();
    }

    private void createDialog() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        columns = new NumberPicker[3];
        for (int i = 0; i < 3; i++) {
            columns[i] = new NumberPicker(context);
            columns[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            row.addView(columns[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        columns[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refresh(newVal, 0, 0);
            }
        });
        columns[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refresh(columns[0].getValue(), newVal, 0);
            }
        });
        refresh(0, 0, 0);
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(row)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onOptionsSelect(columns[0].getValue(), columns[1].getValue(), columns[2].getValue(), clickView);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** Fills the columns for the given choice; a column with nothing to offer is hidden and reads 0. */
    private void refresh(int o1, int o2, int o3) {
        setColumn(columns[0], options1, o1);
        o1 = columns[0].getValue();
        List<T> second = options2 != null && o1 < options2.size() ? options2.get(o1) : null;
        setColumn(columns[1], second, o2);
        o2 = columns[1].getValue();
        List<List<T>> thirdGroup = options3 != null && o1 < options3.size() ? options3.get(o1) : null;
        List<T> third = thirdGroup != null && o2 < thirdGroup.size() ? thirdGroup.get(o2) : null;
        setColumn(columns[2], third, o3);
    }

    private static void setColumn(NumberPicker column, List<?> items, int value) {
        column.setDisplayedValues(null);
        column.setMinValue(0);
        if (items == null || items.isEmpty()) {
            column.setMaxValue(0);
            column.setVisibility(View.GONE);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            Object item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        column.setMaxValue(labels.length - 1);
        column.setDisplayedValues(labels);
        column.setWrapSelectorWheel(false);
        column.setValue(Math.min(value, labels.length - 1));
        column.setVisibility(View.VISIBLE);
    }
}
