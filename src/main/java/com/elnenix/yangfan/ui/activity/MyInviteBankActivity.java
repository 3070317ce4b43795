/*
 * Shows an invitation or points ranking as a web page, chosen by a boolean intent extra that
 * defaults to invitation. initView sets the title and a two-slot format string, then loads the
 * page for the user id with type "1". The first tap on the title builds a popup of four ranking
 * periods; later taps reuse it. Picking a row updates the title, reloads the page with that row's
 * type value, closes the popup and turns the arrow back. The arrow sits at 180 degrees while the
 * popup is open and returns to 0 on a selection or on any touch the popup's interceptor sees.
 */
package com.elnenix.yangfan.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.component.WrapHeightLinearLayoutManager;
import com.elnenix.yangfan.ui.adapter.InviteBankAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */

public class MyInviteBankActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key; false selects the points ranking, and a missing extra means the invitation
     * ranking.
     */
    public static final String INTENT_STYLE = "invitestyle";
    private boolean isInviteBank = true;
    private AppWebLayout webLayout;
    private TextView titleTv;
    /**
     * Two %s slots: the user id, then the ranking type. Set once in initView and read again by the
     * popup callback, so initView must run before any selection.
     */
    private String FORMATURL;
    private PopupWindow mPopupWindow;
    private InviteBankAdapter adapter;
    /**
     * Horizontal dropdown offset that centers the popup under the title; computed once, when the
     * popup is first built.
     */
    private int offset_x;
    private ImageView arrowIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvitebank);
        getIntentData();
        initView();

    }

    private void getIntentData() {
        isInviteBank = getIntent().getBooleanExtra(INTENT_STYLE, true);
    }

    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        webLayout = (AppWebLayout) findViewById(R.id.web_layout);
        String title;

        if (isInviteBank) {
            title = "邀请总排行";
            FORMATURL = "http://invite.example/recommend/resources/file/page/rank_invite.html?userUnique=%s&type=%s";
        } else {
            title = "积分总排行";
            FORMATURL = "http://invite.example/recommend/resources/file/page/rank_points.html?userUnique=%s&type=%s";
        }
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(title);
        titleTv.setOnClickListener(this);
        arrowIv = (ImageView) findViewById(R.id.title_arrow);
        // Type "1" matches the first popup row, so the first load shows the total ranking that the
        // title names.
        webLayout.reloadUrl(String.format(FORMATURL, BizLogin.getUserId(), "1"));

    }

    private void initAdapter() {
        adapter = new InviteBankAdapter();
        List<InviteBankAdapter.InviteBankBean> datalist = new ArrayList<>();
        // Inner-class beans need the adapter instance. The first row takes only its type here; its
        // title depends on the mode and is set just below.
        InviteBankAdapter.InviteBankBean bean1 = adapter.new InviteBankBean("1");
        InviteBankAdapter.InviteBankBean bean2 = adapter.new InviteBankBean("今日排行", "2");
        InviteBankAdapter.InviteBankBean bean3 = adapter.new InviteBankBean("一周排行", "3");
        InviteBankAdapter.InviteBankBean bean4 = adapter.new InviteBankBean("月度排行", "4");
        if (isInviteBank) {
            bean1.setTitle("邀请总排行");
        } else {
            bean1.setTitle("积分总排行");
        }
        datalist.add(bean1);
        datalist.add(bean2);
        datalist.add(bean3);
        datalist.add(bean4);
        adapter.setDatalist(datalist);
        // The callback's second argument is the row's type string, not a full URL; it fills the
        // second %s of FORMATURL.
        adapter.setCallback(new InviteBankAdapter.InviteBankCallback() {
            @Override
            public void bankselect(String title, String formatUrl) {
                titleTv.setText(title);
                webLayout.reloadUrl(String.format(FORMATURL, BizLogin.getUserId(), formatUrl));
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                rotationArrow(0);
            }
        });
    }

    private void initPopupWindow() {
        initAdapter();
        View popupView = getLayoutInflater().inflate(R.layout.invitebank_popup_layout, null);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.swipe_target);
        // The layout manager is given the row count, 4 here.
        RecyclerView.LayoutManager layoutManager = new WrapHeightLinearLayoutManager(this, adapter.getItemCount());
        recyclerView.setLayoutManager(layoutManager);
        // A null item animator turns off the row change animations that notifyDataSetChanged would
        // otherwise run each time the popup opens.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        // Width is fixed at 160dp and height wraps the rows; offset_x below assumes this same
        // 160dp width.
        mPopupWindow = new PopupWindow(popupView, CommonUtil.dp2px(this, 160), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        //设置背景，点击窗口外边时窗口消失
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rotationArrow(0);
                // Returning false only observes the touch, so the popup still handles it and still
                // closes on an outside tap.
                return false;
            }
        });

        // Example: a title 300px wide and 160dp = 320px at density 2 gives (300 - 320) / 2 = -10,
        // so the popup shifts 10px left. The title width is read on the first tap, after layout,
        // and is not measured again.
        offset_x = (titleTv.getWidth() - CommonUtil.dp2px(this, 160)) / 2;

    }

    private void rotationArrow(int rotation) {
        // Pivot at the center makes the arrow spin in place instead of swinging around a corner.
        arrowIv.setPivotX(arrowIv.getWidth() / 2);
        arrowIv.setPivotY(arrowIv.getHeight() / 2);
        arrowIv.setRotation(rotation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.title_tv:
                // The popup, adapter and offset are built lazily on the first tap and reused
                // afterwards.
                if (mPopupWindow == null) {
                    initPopupWindow();
                }
                if (mPopupWindow != null) {
                    mPopupWindow.showAsDropDown(v, offset_x, 0);
                    // Rows are rebound every time the popup opens.
                    adapter.notifyDataSetChanged();
                    rotationArrow(180);
                }
                break;
        }
    }
}
