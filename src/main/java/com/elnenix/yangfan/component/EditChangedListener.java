package com.elnenix.yangfan.component;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.elnenix.yangfan.http.ValueConstant;

/**
 * Watches one of a form's input fields. ValueConstant.checkNum counts the form's filled fields:
 * a field going from empty to filled adds one, from filled to empty takes one off. The submit
 * button is enabled only while all `count` fields are filled.
 */
public class EditChangedListener implements TextWatcher {
    private final View submitBtn;
    private final int count;
    private boolean wasFilled;

    public EditChangedListener(View submitBtn, int count) {
        this.submitBtn = submitBtn;
        this.count = count;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        wasFilled = s.length() > 0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean filled = s.length() > 0;
        if (filled && !wasFilled) {
            ValueConstant.checkNum += 1;
        } else if (!filled && wasFilled && ValueConstant.checkNum > 0) {
            ValueConstant.checkNum -= 1;
        }
        submitBtn.setEnabled(ValueConstant.checkNum >= count);
    }
}
