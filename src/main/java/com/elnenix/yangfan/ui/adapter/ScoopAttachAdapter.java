/*
 * Shows a scoop's attachments in a RecyclerView, one card per ScoopActtachBean, and the bean's
 * sub-type string picks an audio, video, image or add-button layout. getItemViewType maps the
 * sub-type to a style constant, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder dispatches to a bind method by holder class. Delete buttons remove entries from
 * the shared list and notify the adapter. Taps on images, play buttons and the add card go to the
 * ScoopAttachClickListener with the position bound to that row. setData must run before any
 * binding.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ScoopActtachBean;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;

import java.io.File;
import java.util.List;

public class ScoopAttachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int MAX_COUNT=12;
    /**
     * View-type codes from getItemViewType; any other value, including 0 for an unknown sub-type,
     * falls to the default case in onCreateViewHolder.
     */
    public static final int STYLE_ADDATTACH=1;
    public static final int STYLE_MULTIIMAGE=2;
    public static final int STYLE_AUDIO=3;
    public static final int STYLE_VIDEO=4;
    /**
     * Kept by reference, so the delete handlers remove entries from the caller's own list.
     */
    List<ScoopActtachBean> datalist;
    private Context mContext;
    private ScoopAttachClickListener mListener;
    public ScoopAttachAdapter(Context context) {
        this.mContext = context;
    }

    public void setMAX_COUNT(int max_count){
        MAX_COUNT=max_count;
    }

    /**
     * The list must be non-null, because its size is logged straight away.
     */
    public void setData(List<ScoopActtachBean> data){
        datalist=data;
        KLog.d("urls.size="+datalist.size());
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case STYLE_ADDATTACH:
                holder = new AddAttachViewHolder(parent);
                break;

            case STYLE_MULTIIMAGE:
                holder = new ImageViewHolder(parent);
                break;
            case STYLE_AUDIO:

                holder = new AudioViewHolder(parent);
                break;
            case STYLE_VIDEO:
                holder = new VideoViewHolder(parent);
                break;
            // Unknown types get an empty holder rather than an exception, and onBindViewHolder
            // leaves it unbound.
            default:
                KLog.i("unknown viewType:" + viewType);
                holder = new EmptyViewHolder(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        KLog.d("position="+position);
        if (holder instanceof ImageViewHolder) {
            bindImageHolder((ImageViewHolder) holder, position);
        } else if (holder instanceof AudioViewHolder) {
            bindAudioHolder((AudioViewHolder) holder, position);
        }else if (holder instanceof VideoViewHolder) {
            bindVideoHolder((VideoViewHolder) holder, position);
        }else if (holder instanceof AddAttachViewHolder) {
            bindAddAttachHolder((AddAttachViewHolder)holder,position);
        }
    }

    public void setItemClickListener(ScoopAttachClickListener listener) {
        mListener = listener;
    }
    /**
     * File.length gives the size in bytes, and 0 for a missing file. Above the limit, the text
     * shows "大于" plus the limit formatted with pattern "#" in the limit colour; otherwise it shows
     * the real size with pattern "#.#" in the normal colour.
     */
    private void showAttachSize(TextView tv,String path,long limit){
        File file=new File(path);
        long size=file.length();
        if (size>limit){
            tv.setTextColor(mContext.getResources().getColor(R.color.editscoop_attachsize_limit));
            tv.setText("大于"+ StringHelper.getFileSize(limit,"#"));

        }else{
            tv.setTextColor(mContext.getResources().getColor(R.color.editscoop_attachsize_normal));
            tv.setText(StringHelper.getFileSize(size,"#.#"));
        }
    }
    /**
     * Sub-type that marks the placeholder entry for the add card; getItemViewType maps it to
     * STYLE_ADDATTACH, and the image delete handler checks for it.
     */
    public static final String ADD_TAG="add";
    public void bindAddAttachHolder(AddAttachViewHolder imageViewHolder, final int position){
        imageViewHolder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; taps are ignored until setItemClickListener is called.
                if (null != mListener) {
                    mListener.addImage();
                }
            }
        });
    }
    public void bindImageHolder(ImageViewHolder imageViewHolder, final int position) {
        imageViewHolder.delView.setVisibility(View.VISIBLE);
        // The play URL is loaded as the thumbnail image.
        String path = datalist.get(position).getPlayUrl();
        imageViewHolder.imageView.loadImageUrl(path);
        imageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            // position is the value captured at bind time; it stays correct only
                            // because deletions rebind the following rows.
                            mListener.onItemClick(position);
                        }
                    }
                });
        imageViewHolder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with [image, image, add], deleting index 1 leaves [image, add], so only
                // that row is removed; with [image, add], deleting index 0 leaves only the
                // placeholder.
                datalist.remove(position);
                // When only the add placeholder remains, the list is cleared and the grid shows
                // nothing at all.
                if (datalist.size()==1&&datalist.get(0).getvSubType().equals(ADD_TAG)){
                    datalist.clear();
                    notifyDataSetChanged();
                }else{
                    notifyItemRemoved(position);
                    // Rebinds the rows after the removed one so their click handlers capture the
                    // shifted positions.
                    notifyItemRangeChanged(position, getItemCount());
                }
                if (null != mListener) {
                    mListener.removeAttach();
                }
            }
        });

    }

    public void bindVideoHolder(VideoViewHolder videoViewHolder, final int position) {
        String path = datalist.get(position).getPlayUrl();
        videoViewHolder.delView.setVisibility(View.VISIBLE);
        videoViewHolder.imageView.loadImageUrl(path);
        videoViewHolder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video deletion has no placeholder check, so a lone add card stays visible after
                // the last video is removed.
                datalist.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getItemCount());
                if (null != mListener) {
                    mListener.removeAttach();
                }
            }
        });
        videoViewHolder.playView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            mListener.play(position);
                        }
                    }
                });
    }
    public void bindAudioHolder(AudioViewHolder audioViewHolder, final int position) {
        audioViewHolder.delView.setVisibility(View.VISIBLE);
        String path = datalist.get(position).getPlayUrl();
        audioViewHolder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datalist.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getItemCount());
                if (null != mListener) {
                    mListener.removeAttach();
                }
            }
        });
        audioViewHolder.playView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            mListener.play(position);
                        }
                    }
                });
    }

    @Override
    public int getItemViewType(int position) {
        int type=0;
        // Example: sub-type "61" gives STYLE_VIDEO, "add" gives STYLE_ADDATTACH, and any unlisted
        // string gives 0.
        switch (datalist.get(position).getvSubType()){
            case "62"://音频
                type= STYLE_AUDIO;
                break;
            case "61"://视频
                type= STYLE_VIDEO;
                break;
            case "63"://图片
                type= STYLE_MULTIIMAGE;
                break;
            case ADD_TAG:
                type=STYLE_ADDATTACH;
                break;
            default:
                type=0;
                break;
        }
        return type;

    }

    @Override
    public int getItemCount() {
        // A null list shows no items instead of throwing.
        return datalist == null ? 0 : datalist.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private GlideImageView imageView;
        private ImageView delView;
        private TextView sizeTv;
        public ImageViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.editscoop_image_item, parent, false));

        }

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            delView=itemView.findViewById(R.id.delete);
            sizeTv=itemView.findViewById(R.id.scoop_size_tv);
        }
    }
    class VideoViewHolder extends RecyclerView.ViewHolder {

        private GlideImageView imageView;
        private ImageView delView;
        private TextView sizeTv;
        private ImageView playView;
        public VideoViewHolder(ViewGroup parent) {
            // Video cards use their own layout with a thumbnail, a delete button and a play
            // button.
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.editscoop_video_item, parent, false));

        }

        public VideoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.video);
            delView=itemView.findViewById(R.id.delete);
            sizeTv=itemView.findViewById(R.id.scoop_size_tv);
            playView=itemView.findViewById(R.id.video_play);
        }
    }
    class AudioViewHolder extends RecyclerView.ViewHolder {
        private ImageView delView;
        private ImageView playView;
        private TextView sizeTv;
        public AudioViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.editscoop_audio_item, parent, false));

        }

        public AudioViewHolder(View itemView) {
            super(itemView);
            delView=itemView.findViewById(R.id.delete);
            sizeTv=itemView.findViewById(R.id.scoop_size_tv);
            playView=itemView.findViewById(R.id.audio_play);
        }
    }

    class AddAttachViewHolder extends RecyclerView.ViewHolder{
        private ImageView addView;

        public AddAttachViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.editscoop_addattach_item, parent, false));

        }
        public AddAttachViewHolder(View itemView) {
            super(itemView);
            addView=itemView.findViewById(R.id.add);
        }

    }
    /**
     * Item tap callbacks. onItemClick and play receive the position captured at bind time.
     * removeAttach fires after the entry has already left the list.
     */
    public interface ScoopAttachClickListener {
        public void onItemClick(int position);
        public void addImage();
        public void removeAttach();
        //播放
        public void play(int position);
    }
}
