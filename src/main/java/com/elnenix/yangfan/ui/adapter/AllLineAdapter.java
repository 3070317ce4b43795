/*
 * Backs a list of live video lines, one row per ProgramLiveVideoBean, and marks the line whose id
 * matches the current program video id. setData swaps the list and programVedioIdSwitch changes
 * the marked line; both redraw all rows. getView reuses a row view together with its tagged
 * holder, and upDataView binds the image, location, selection state and divider. Row clicks go to
 * the registered callback with the position and the bean.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;

import java.util.List;

public class AllLineAdapter extends BaseAdapter {

    /**
     * Null until setData is called; getCount treats null as empty.
     */
    private List<ProgramLiveVideoBean> mCateEyes = null;
    private Context mContext;
    private String currentProgramVedioId;
    /**
     * Optional; clicks are dropped while it is null.
     */
    private onAllLineCallback mCallback;

    public AllLineAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ProgramLiveVideoBean> list) {
        // The caller's list is kept as given, not copied.
        mCateEyes = list;
        notifyDataSetChanged();
    }

    public interface onAllLineCallback {
        void onLiveVideoClick(int position, ProgramLiveVideoBean programLiveVideo);
    }

    public void setCallback(AllLineAdapter.onAllLineCallback callback) {
        this.mCallback = callback;
    }

    public void programVedioIdSwitch(String programVedioId) {
        this.currentProgramVedioId = programVedioId;
        // An empty id falls back to the first line's id, so a row is marked whenever the list has
        // items; with an empty list, the empty id is kept.
        if (TextUtils.isEmpty(currentProgramVedioId) && getCount() > 0) {
            currentProgramVedioId = mCateEyes.get(0).getProgramVideoId();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCateEyes == null ? 0 : mCateEyes.size();
    }

    @Override
    public Object getItem(int position) {
        return mCateEyes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        View view = initView(convertView);

        upDataView(mCateEyes.get(position), (ViewHolder) view.getTag(), position);

        return view;
    }

    private View initView(View view) {
        // Views are inflated once and carry their holder as a tag; a recycled view reuses both.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_allline, null);
            view.setTag(new ViewHolder(view));
        }
        return view;
    }

    private void upDataView(final ProgramLiveVideoBean info, final ViewHolder viewHolder, final int position) {

        // A failure while loading the image is logged, so the rest of the row still binds.
        try {
            int width = viewHolder.ivProgramCover.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.length_100dp);
            viewHolder.ivProgramCover.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(
                    info.getStills(), width));
        } catch (Exception e) {
            KLog.e(e);
        }
        // Set again on each bind, so a recycled row reports its current position and bean.
        viewHolder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d(position);
                if (mCallback != null) {
                    mCallback.onLiveVideoClick(position, info);
                }
            }
        });

        // Without an address, both the location icon and the location name are hidden.
        if (TextUtils.isEmpty(info.getAddress())) {
            viewHolder.ivLocation.setVisibility(View.GONE);
            viewHolder.tvLocationName.setVisibility(View.GONE);
        } else {
            viewHolder.ivLocation.setVisibility(View.VISIBLE);
            viewHolder.tvLocationName.setVisibility(View.VISIBLE);
            viewHolder.tvLocationName.setText(info.getAddress());
        }

        // The marked line gets selected text, the chosen location icon and the live badge; other
        // rows get the reverse, because recycled views keep their old state.
        if (info.getProgramVideoId().equals(currentProgramVedioId)) {

            viewHolder.tvProgramName.setSelected(true);
            viewHolder.tvLocationName.setSelected(true);

            viewHolder.ivLocation.setBackgroundResource(R.drawable.live_location_choosen);
            viewHolder.tvLiveIcon.setVisibility(View.VISIBLE);
        } else {

            viewHolder.tvLocationName.setSelected(false);
            viewHolder.tvProgramName.setSelected(false);

            viewHolder.ivLocation.setBackgroundResource(R.drawable.live_location_white);
            viewHolder.tvLiveIcon.setVisibility(View.GONE);

        }
        viewHolder.tvProgramName.setText(info.getLiveName());
        // The divider is hidden only when the list has a single row.
        if ((getCount() == 1) && position == 0) {
            viewHolder.ivdiv.setVisibility(View.GONE);
        } else {
            viewHolder.ivdiv.setVisibility(View.VISIBLE);
        }
    }

    private static final class ViewHolder {
        GlideImageView ivProgramCover;
        TextView tvProgramName;
        TextView tvLocationName;
        View clickView;

        ImageView ivLocation;
        ImageView ivdiv;
        TextView tvLiveIcon;

        ViewHolder(View item) {
            // The whole row view is the click target.
            clickView = item;
            ivProgramCover = (GlideImageView) item.findViewById(R.id.allline_programCover);
            tvProgramName = (TextView) item.findViewById(R.id.allline_programname);
            tvLocationName = (TextView) item.findViewById(R.id.allline_locationname);
            ivLocation = (ImageView) item.findViewById(R.id.allline_postion_icon);
            tvLiveIcon = (TextView) item.findViewById(R.id.allline_liveicontv);
            ivdiv = (ImageView) item.findViewById(R.id.allline_div);
        }
    }
}
