/*
 * A payment dialog in which the user picks a preset amount or types one, then taps one of two
 * channel buttons. The amount and a channel code ("wx" or "alipay") go to the OnChoosePayBack
 * given to the constructor. showLandscape and showVertical close any open dialog and show one of
 * two layouts; initView binds that layout's views and dimissView drops them. Every button uses
 * this class's onClick, which fills the amount field for presets and reaches the callback only for
 * a channel button.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;

import java.math.BigDecimal;

public class PayDialogView extends BaseDialogView {

    private OnChoosePayBack mBack;
    private TextView one;
    private TextView five;
    private TextView eight;
    private TextView twenty;
    private TextView fifty;
    private TextView hundred;
    private EditText inputMoney;
    private ImageView deleteInput;

    public PayDialogView(Context context, OnChoosePayBack back) {
        super(context);
        mBack = back;
    }

    @Override
    protected void initView(View view) {
        if (view != null) {
            // A tap on the root view itself, rather than on a child with its own listener,
            // dismisses the dialog.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dimiss();
                }
            });
            one = (TextView) view.findViewById(R.id.tv_one);
            // The preset, channel and clear buttons all route to onClick, which tells them apart
            // by view id.
            one.setOnClickListener(this);
            five = (TextView) view.findViewById(R.id.tv_five);
            five.setOnClickListener(this);
            eight = (TextView) view.findViewById(R.id.tv_eight);
            eight.setOnClickListener(this);

            twenty = (TextView) view.findViewById(R.id.tv_twenty);
            twenty.setOnClickListener(this);
            fifty = (TextView) view.findViewById(R.id.tv_fifty);
            fifty.setOnClickListener(this);
            hundred = (TextView) view.findViewById(R.id.tv_one_h);
            hundred.setOnClickListener(this);

            view.findViewById(R.id.wx_pay).setOnClickListener(this);
            view.findViewById(R.id.alipay_pay).setOnClickListener(this);

            inputMoney = (EditText) view.findViewById(R.id.et_input_money);
            inputMoney.addTextChangedListener(etInputTextWatcher);
            deleteInput = (ImageView) view.findViewById(R.id.et_input_delete);
            deleteInput.setOnClickListener(this);
        }
    }

    public void showLandscape() {
        // Closes any current dialog before showing the other layout.
        dimiss();
        show(R.layout.pay_landscape_layout);
    }

    public void showVertical() {
        dimiss();
        show(R.layout.pay_vertical_layout);
    }

    @Override
    protected void dimissView() {
        // Drops the view references when the dialog closes; initView sets them again on the next
        // show.
        one = null;
        five = null;
        eight = null;
        twenty = null;
        fifty = null;
        hundred = null;
        inputMoney = null;
        deleteInput = null;
    }

    @Override
    public void onClick(View v) {

        // Without a callback, every tap, including a preset amount, simply dismisses the dialog.
        if (mBack == null) {
            dimiss();
        } else {
            BigDecimal pay = BigDecimal.valueOf(0);
            String paychannel = null;
            switch (v.getId()) {
                case R.id.tv_one:
                    // Presets write the amount as text, which also fires the watcher that shows
                    // the clear button.
                    inputMoney.setText("1");
                    break;
                case R.id.tv_five:
                    inputMoney.setText("5");
                    break;
                case R.id.tv_eight:
                    inputMoney.setText("8");
                    break;
                case R.id.tv_twenty:
                    inputMoney.setText("20");
                    break;
                case R.id.tv_fifty:
                    inputMoney.setText("50");
                    break;
                case R.id.tv_one_h:
                    inputMoney.setText("100");
                    break;
                case R.id.et_input_delete:
                    // Clearing returns at once, skipping the cursor move below.
                    inputMoney.setText("");
                    return;
                case R.id.wx_pay:
                    paychannel = "wx";
                    break;
                case R.id.alipay_pay:
                    paychannel = "alipay";
                    break;
                default:
                    break;
            }
            // Keeps the cursor at the end of the amount after a preset fills it; after "20", for
            // example, the cursor sits at position 2.
            inputMoney.setSelection(inputMoney.getText().length());
            // Only the two channel buttons set paychannel, so presets stop here without paying.
            if (TextUtils.isEmpty(paychannel)) {
                return;
            } else {
                if (TextUtils.isEmpty(inputMoney.getText().toString())) {
                    CommonUtil.showToast("请输入金额");
                    return;
                }

                // Text that BigDecimal cannot parse leaves pay at zero, and that zero is still
                // passed to the callback.
                try {
                    pay = new BigDecimal(inputMoney.getText().toString());
                } catch (Exception e) {
                    Log.e("Exception", e.getMessage());
                }
                // The dialog closes only when the callback returns true, so a rejected amount
                // keeps it open for correction.
                if (mBack.onChoosePay(pay, paychannel)) {
                    dimiss();
                }
            }
        }
    }

    public interface OnChoosePayBack {
        /**
         * Returns whether the payment was accepted; true closes the dialog.
         */
        boolean onChoosePay(BigDecimal money, String paychannel);
    }

    private TextWatcher etInputTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button shows only while the field has text.
            deleteInput.setVisibility(TextUtils.isEmpty(inputMoney.getText().toString()) ? View.GONE : View
                    .VISIBLE);
        }
    };

}
