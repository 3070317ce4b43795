/*
 * Builds a bottom-sheet or full-screen share dialog from one of two layouts and forwards every
 * icon tap to a caller-supplied ShareDialogInterFace. The constructor inflates the layout, finds
 * the icons, attaches listeners through initOnclick and configures the Dialog window, so it must
 * run before show. Callers then call show, and may toggle extra rows with showChangeWebFontSize,
 * showCollectionBtn and showShareBtn. The dismiss method clears the shared dialog field, so show
 * does nothing afterwards, while icons that call dialog.dismiss directly keep the field set and
 * the dialog can be shown again.
 */
package com.galnefen.android.share;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.R;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;

import java.util.List;

public class BaseShareDialog {
    /**
     * Position keys accepted by showShareBtn; any other value is ignored there.
     */
    public static final int SHARE_WX_POS = 1;
    public static final int SHARE_WECHAT_POS = 2;
    public static final int SHARE_SINA_POS = 3;
    public static final int SHARE_QQ_POS = 4;
    public static final int SHARE_QZON_POS = 5;
    private ImageView shareWX;
    private ImageView shareWxFriend;
    private ImageView shareQQ;
    private ImageView shareQQzone;
    private ImageView shareCopyUrl;
    private ImageView shareSina;

    private Button cancleBtn;

    private Dialog dialog = null;
    private View aniView;

    /**
     * Used for resource strings, toasts, the installed-package check and the device size used to
     * place the popup window.
     */
    private Context mconText;

    /**
     * Receives every share, report, feedback, size and collection tap; it is dereferenced without
     * a null check.
     */
    private ShareDialogInterFace mShareInface = null;
    /**
     * These four views are only looked up in the popup layout, so they stay null in full-screen
     * mode and the show methods that use them do nothing there.
     */
    private LinearLayout changeSizeLayout;
    private LinearLayout collectionLayout;
    private ImageView collectionBtn;
    private TextView collectTv;

    public BaseShareDialog(boolean isFullScreen, Context context,
            ShareDialogInterFace inface) {
        this.mconText = context;
        this.mShareInface = inface;

        // The full-screen layout has no report, feedback, font-size, collection or cancel
        // controls, so only the popup branch wires them.
        if (isFullScreen) {
            aniView = LayoutInflater.from(context).inflate(
                    R.layout.share_full_dialog, null);
        } else {
            aniView = LayoutInflater.from(context).inflate(
                    R.layout.share_pop_layout, null);

            ImageView reportBtn = (ImageView) aniView.findViewById(R.id.share_report_icon);
            ImageView changeWebSize = (ImageView) aniView.findViewById(R.id.change_text_size_icon);
            changeSizeLayout = (LinearLayout)aniView.findViewById(R.id.change_size_layout);
            collectionBtn = (ImageView)aniView.findViewById(R.id.change_collect_icon);
            collectionLayout = (LinearLayout)aniView.findViewById(R.id.share_collect_layout);
            collectTv = (TextView)aniView.findViewById(R.id.change_collect_txt);
            ImageView feedbackBtn = (ImageView)aniView.findViewById(R.id.feedback_icon);
            feedbackBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mShareInface.feedback();
                    dismiss();
                }
            });

            reportBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    mShareInface.report();
                    dismiss();
                }
            });
            changeWebSize.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    mShareInface.changeSize();
                    dismiss();
                }
            });

            collectionBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    mShareInface.collectionEvent();
                    dismiss();
                }
            });
        }

        shareWX = (ImageView) aniView.findViewById(R.id.share_wx_icon);
        shareWxFriend = (ImageView) aniView
                .findViewById(R.id.share_wxfriend_icon);
        shareQQ = (ImageView) aniView.findViewById(R.id.share_qq_icon);
        shareQQzone = (ImageView) aniView.findViewById(R.id.share_qq_zone_icon);
        shareCopyUrl = (ImageView) aniView
                .findViewById(R.id.share_copy_url_icon);
        shareSina = (ImageView) aniView.findViewById(R.id.share_sina_icon);

        // Must run after the six icon fields above are assigned, because initOnclick attaches
        // listeners to each of them directly.
        initOnclick();

        if (!isFullScreen) {
            cancleBtn = (Button) aniView.findViewById(R.id.pop_cancel);
        }

        // The frame style is the same for both modes; only the content parameters and window
        // attributes below differ.
        dialog = new Dialog(context, R.style.sharedialg_transparentFrameWindowStyle);

        if (isFullScreen) {
            dialog.setContentView(aniView);
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Clearing this flag lets the window's input-method behaviour follow its focusable
            // flag alone.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } else {
            // The content fills the width but only wraps its height, which the bottom-anchored
            // window below relies on.
            dialog.setContentView(aniView, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.sharedialog_bottom_menu_windown_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // The vertical offset is the y value and the width is the x value returned by
            // CommonUtil.getDeviceSize, and both are read again on each call.
            wl.y = CommonUtil.getDeviceSize(mconText).y;
            wl.width = CommonUtil.getDeviceSize(mconText).x;

            // The attributes object was changed in place, and this call pushes those changes to
            // the window.
            dialog.onWindowAttributesChanged(wl);
            dialog.setCanceledOnTouchOutside(true);
        }

        // Taps on the root view outside any child control close the dialog through dismiss, which
        // also clears the dialog field.
        aniView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (!isFullScreen) {
            // The cancel button only exists in the popup layout, matching the lookup above.
            cancleBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }

            });
        }

    }

    /**
     * 如果支持调整字体，需要调用此函数 显示调整字体的UI
     */
    public void showChangeWebFontSize() {
        if (changeSizeLayout != null) {
            changeSizeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the share icons common to both layouts. Sina goes through dismiss, which clears the
     * field, whereas the other icons call dialog.dismiss and keep it.
     */
    private void initOnclick() {
        shareSina.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mShareInface.shareToSina();
                dismiss();
            }
        });
        shareCopyUrl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mShareInface.copyUrl();
                dialog.dismiss();
            }
        });

        shareQQzone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mShareInface.shareToZone();
                dialog.dismiss();
            }

        });

        shareQQ.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mShareInface.shareToQQ();
                dialog.dismiss();
            }
        });

        shareWxFriend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // When the package check fails a toast is shown and the dialog stays open, so the
                // callback is never invoked.
                if (!isWeixinAvilible(mconText)) {
                    Toast.makeText(
                            mconText,
                            mconText.getResources().getString(
                                    R.string.sharedialog_not_install_weixin),
                            Toast.LENGTH_SHORT).show();
                } else {
                    mShareInface.shareToWXFriend();
                    dialog.dismiss();
                }
            }
        });

        shareWX.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!isWeixinAvilible(mconText)) {
                    Toast.makeText(
                            mconText,
                            mconText.getResources().getString(
                                    R.string.sharedialog_not_install_weixin),
                            Toast.LENGTH_SHORT).show();
                } else {
                    mShareInface.shareToWX();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Does nothing once dismiss has set the dialog to null.
     */
    public void show() {
        if (dialog != null)
            dialog.show();
    }

    public boolean isShowing() {
        boolean isShow = false;
        if (dialog != null) {
            isShow = dialog.isShowing();
        }

        return isShow;
    }

    /**
     * Only a showing dialog is dismissed and released; calling this on a hidden dialog leaves the
     * field untouched.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Callbacks for the dialog's controls; report, feedback, changeSize and collectionEvent can
     * only fire from the popup layout.
     */
    public interface ShareDialogInterFace {
        void shareToWX();

        void shareToWXFriend();

        void shareToSina();

        void shareToQQ();

        void shareToZone();

        void copyUrl();

        void report();

        void feedback();

        void changeSize();

        void collectionEvent();
    }

    /**
     * Walks every installed package, logging each name until an exact match on the package name
     * below is found. The cost therefore grows with the number of installed apps, and a null list
     * yields false.
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                KLog.d("installed package:"+pn);
                if ("com.tencent.mm".equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows the collection row and sets its label and icon for the collected or uncollected state;
     * in full-screen mode the layout is null and nothing happens.
     */
    public void showCollectionBtn(boolean isCollected){
        if(collectionLayout != null){
            collectionLayout.setVisibility(View.VISIBLE);
            if(isCollected){
                collectTv.setText("已收藏");
                collectionBtn.setBackgroundResource(R.drawable.share_collected_icon);
            }else {
                collectTv.setText("收藏");
                collectionBtn.setBackgroundResource(R.drawable.share_collection_icon);
            }
        }
    }

    /**
     * The isShow argument is passed straight to setVisibility, so it takes View.VISIBLE,
     * View.INVISIBLE or View.GONE. For example, showShareBtn(SHARE_QQ_POS, View.GONE) hides the
     * container with id qq_layout. Each call looks the container up again by id.
     */
    public void showShareBtn(int position, int isShow){
        switch (position){
            case SHARE_WX_POS:
                LinearLayout shareToWXLayout = (LinearLayout)aniView.findViewById(R.id.wx_layout);
                shareToWXLayout.setVisibility(isShow);
                break;
            case SHARE_WECHAT_POS:
                LinearLayout shareToWechatLayout = (LinearLayout)aniView.findViewById(R.id.wechat_layout);
                shareToWechatLayout.setVisibility(isShow);
                break;
            case SHARE_SINA_POS:
                LinearLayout shareToSinaLayout = (LinearLayout)aniView.findViewById(R.id.sina_layout);
                shareToSinaLayout.setVisibility(isShow);
                break;
            case SHARE_QQ_POS:
                LinearLayout shareToQQLayout = (LinearLayout)aniView.findViewById(R.id.qq_layout);
                shareToQQLayout.setVisibility(isShow);
                break;
            case SHARE_QZON_POS:
                LinearLayout shareToQzonLayout = (LinearLayout)aniView.findViewById(R.id.qzon_layout);
                shareToQzonLayout.setVisibility(isShow);
                break;
            default:break;
        }
    }
}
