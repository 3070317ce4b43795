/*
 * Lists selectable bank entries as text rows and reports the chosen entry's title and URL to an
 * InviteBankCallback. The owner supplies the list through setDatalist and the callback through
 * setCallback. The selected row is tracked by index, and a row's selected state is drawn from that
 * index when it is bound.
 */
package com.elnenix.yangfan.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;

import java.util.List;

public class InviteBankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<InviteBankBean> datalist;
    private InviteBankCallback callback;
    /**
     * Starts at 0, so the first row is drawn as selected before any click.
     */
    private int selectindex = 0;

    public void setCallback(InviteBankCallback callback) {
        this.callback = callback;
    }

    /**
     * Only stores the list; nothing is redrawn until the owner notifies the adapter.
     */
    public void setDatalist(List<InviteBankBean> datalist) {
        this.datalist = datalist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(parent, R.layout.item_invitebank_layout);

        return new InviteBankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        InviteBankViewHolder viewHolder = (InviteBankViewHolder) holder;
        KLog.d(Integer.valueOf(position));
        // Rows beyond a null or shorter list are left unbound.
        if (datalist != null && datalist.size() > position) {
            final InviteBankBean bean = datalist.get(position);
            viewHolder.tv.setText(bean.title);
            if (selectindex == position) {
                viewHolder.tv.setSelected(true);
            } else {
                viewHolder.tv.setSelected(false);
            }
            viewHolder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the index is stored here; the rows change their selected look on their
                    // next bind.
                    selectindex = position;
                    if (callback != null) {
                        callback.bankselect(bean.title, bean.formatUrl);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return datalist == null ? 0 : datalist.size();
    }

    private View inflate(ViewGroup parent, int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    private class InviteBankViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;

        public InviteBankViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.invitebank_title);
        }


    }

    /**
     * A non-static inner class, so each bean is created from an adapter instance, as in
     * adapter.new InviteBankBean(...).
     */
    public class InviteBankBean {
        public String formatUrl;
        public String title;

        /**
         * Leaves the title null until setTitle is called, so the row text and the callback's bank
         * string are both null until then.
         */
        public InviteBankBean(String formatUrl) {
            this.formatUrl = formatUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setFormatUrl(String formatUrl) {
            this.formatUrl = formatUrl;
        }

        public InviteBankBean(String title, String formatUrl) {
            this.title = title;
            this.formatUrl = formatUrl;
        }
    }

    /**
     * Receives the tapped row's title and format URL, in that order.
     */
    public interface InviteBankCallback {
        void bankselect(String bankstr, String urlstr);
    }
}
