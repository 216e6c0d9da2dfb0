// Stand-in for Android-PickerView 4.1.x (library not served here): a dialog with NumberPicker columns for year
// (1900-2100), month, day, hour, minute and second, those switched on by setType shown. It starts at the time it
// was built and is kept, so a later show() starts from the last choice; OK reports the chosen date.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context context;
    private final boolean[] type;
    private final OnTimeSelectListener listener;
    private NumberPicker[] columns;
    private AlertDialog dialog;
    private View clickView;

    public TimePickerView(Context context, boolean[] type, OnTimeSelectListener listener) {
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    /** v is handed back to the listener on confirm. */
    public void show(View v) {
        clickView = v;
        if (dialog == null) {
            createDialog();
        }
        // This stub shows a centred AlertDialog, whereas the library by default slides its own
        // wheel panel up from the bottom of the window.
        dialog.show();
    }

    private void createDialog() {
        Calendar now = Calendar.getInstance();
        int[] min = {1900, 1, 1, 0, 0, 0};
        int[] max = {2100, 12, now.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        int[] value = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)};
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        columns = new NumberPicker[6];
        for (int i = 0; i < 6; i++) {
            columns[i] = new NumberPicker(context);
            columns[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            columns[i].setMinValue(min[i]);
            columns[i].setMaxValue(max[i]);
            columns[i].setValue(value[i]);
            columns[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            row.addView(columns[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(columns[0].getValue(), columns[1].getValue() - 1, 1);
                columns[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        columns[0].setOnValueChangedListener(monthChange);
        columns[1].setOnValueChangedListener(monthChange);
        dialog = new AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar c = Calendar.getInstance();
                        c.clear();
                        c.set(columns[0].getValue(), columns[1].getValue() - 1, columns[2].getValue(),
                                columns[3].getValue(), columns[4].getValue(), columns[5].getValue());
                        listener.onTimeSelect(c.getTime(), clickView);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
