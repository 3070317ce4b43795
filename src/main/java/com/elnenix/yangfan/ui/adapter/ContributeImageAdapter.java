/*
 * Backs the image grid of a contribution form. Picked image URLs are shown with a delete button,
 * and while fewer than MAX_COUNT are present an extra add cell follows them. In read-only mode,
 * set through setFromMyContrbution, only the images are shown, with no add or delete cells. Clicks
 * go to the ItemClickListener: onItemClick for an image and addImage for the add cell.
 * getItemCount and onBindViewHolder must agree on where the add cell sits, namely the last
 * position.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;

import java.util.ArrayList;
import java.util.List;

public class ContributeImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<String> urls = new ArrayList<>();
    private Context mContext;
    /**
     * Grid capacity. Once the URL list holds this many images, the add cell is no longer offered.
     */
    private int MAX_COUNT = 12;
    private boolean isFromMyContrbution = false;

    public ContributeImageAdapter(Context _context) {
        mContext = _context;
    }

    public void setFromMyContrbution() {
        isFromMyContrbution = true;
    }

    public void setData(List<String> _list) {
        // Keeps the caller's list itself, not a copy, so later deletes remove entries from the
        // caller's list too. A null list throws on the size log.
        urls = _list;
        KLog.d("urls.size=" + urls.size());

        this.notifyDataSetChanged();
    }

    public void clear() {
        urls.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contribute_image_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        KLog.d("position=" + position);

        final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        // Below capacity the last position may be the add cell; at capacity every position is an
        // image.
        if(urls.size()<MAX_COUNT) {
            // In editing mode the final position is the add cell, whose image and delete views are
            // hidden. In read-only mode the count holds no extra cell, so every position falls to
            // the image branch.
            if (position == getItemCount() - 1&&!isFromMyContrbution) {
                imageViewHolder.addView.setVisibility(View.VISIBLE);
                imageViewHolder.imageView.setVisibility(View.GONE);
                imageViewHolder.delView.setVisibility(View.GONE);
                imageViewHolder.addView.setImageResource(R.drawable.upload_img_add);
                imageViewHolder.addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null)
                            mListener.addImage();
                    }
                });
            } else {
                imageViewHolder.addView.setVisibility(View.GONE);
                imageViewHolder.imageView.setVisibility(View.VISIBLE);
                imageViewHolder.delView.setVisibility(View.VISIBLE);
                bindImageHolder(imageViewHolder, position);
            }
        }else{
            imageViewHolder.addView.setVisibility(View.GONE);
            imageViewHolder.imageView.setVisibility(View.VISIBLE);
            bindImageHolder(imageViewHolder, position);
        }
    }

    //点击事件接口定义
    public interface ItemClickListener {
        void onItemClick(int position);
        void addImage();
    }
    //接口的实例化，设置Item点击事件专用
    private ItemClickListener mListener = null;

    public void setItemClickListener(ItemClickListener mListener){
        this.mListener = mListener;
    }

    /**
     * Count rule for editing mode: 0 URLs gives 1 (add cell only), 3 URLs gives 4, and 12 URLs
     * gives 12 (no add cell). Read-only mode returns the URL count as it is.
     */
    @Override
    public int getItemCount() {
        int itemCount;
        if(isFromMyContrbution){
            itemCount = urls.size();
        }
        else{
            if (urls.size() > 0) {
                itemCount = urls.size();
                if (itemCount < MAX_COUNT) {//不超出MAX_COUNT个才显示添加
                    itemCount += 1;
                }
            } else {
                itemCount = 1;
            }
        }
        return itemCount;
    }

    /**
     * Delete visibility is decided here as well, so a read-only grid hides it even after the
     * caller's branch made it visible.
     */
    public void bindImageHolder(ImageViewHolder imageViewHolder, final int position) {
        if(isFromMyContrbution){
            imageViewHolder.delView.setVisibility(View.GONE);
        }
        else{
            imageViewHolder.delView.setVisibility(View.VISIBLE);
        }
            String path = urls.get(position);
            imageViewHolder.imageView.loadImageUrl(path);
            imageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null)
                        mListener.onItemClick(position);
                }
            });
            // The click handler keeps the position captured at bind time. Removal is notified
            // first, while the list still holds the image, and the URL is removed after that.
            imageViewHolder.delView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyItemRemoved(position);
                    if (urls.size() == MAX_COUNT) {
                        // A full grid that loses an image offers the add cell again at its end.
                        notifyItemInserted(MAX_COUNT - 1);
                    }
                    notifyItemRangeChanged(position, getItemCount());
                    urls.remove(position);
                }
            });
    }

    /**
     * Each cell inflates all three views (image, delete and add); bind code toggles their
     * visibility to turn the cell into an image cell or the add cell.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        private GlideImageView imageView;
        private ImageView delView;
        private ImageView addView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (GlideImageView) itemView.findViewById(R.id.image);
            delView = (ImageView) itemView.findViewById(R.id.delete);
            addView = (ImageView) itemView.findViewById(R.id.add);
        }
    }


}
