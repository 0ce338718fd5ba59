package com.telnoza.goodday.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telnoza.goodday.R;

public class VideoAdapter extends RecyclerView.Adapter {

    /**
     * Each entry is passed to the loader at bind time and reported back on click, so position and
     * id stay in step.
     */
    private final int[] ids;
    public Context context;
    private OnItemClickListener listener;
    /**
     * Never assigned here, so the default drawable is shown unless something else sets it.
     */
    Bitmap placeholderBitmap;

    public VideoAdapter(Context context,int[] ids) {
        this.ids = ids;
        this.context = context;
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((VideoAdapter.ViewHolder) holder, position);
    }

    // Return the total count of items
    @Override
    public int getItemCount() {
        return this.ids.length;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position, int id);
    }

    public VideoAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_item, parent, false);
        VideoAdapter.ViewHolder viewHolder = new VideoAdapter.ViewHolder(contactView);

        return viewHolder;
    }

    public void bindItem(VideoAdapter.ViewHolder viewHolder, int position) {
        // Get the data model based on position
        final int id = ids[position];

        // Loads the id into clickImage with a 0.6 setting on every bind; recycled holders get the
        // new id's image.
        Glide.with(context).load(id).thumbnail(0.6f).
                into(viewHolder.clickImage);

        if(placeholderBitmap!=null)
            viewHolder.image.setImageBitmap(placeholderBitmap);
        else
            viewHolder.image.setImageResource(R.drawable.bgvid);
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public ImageView clickImage;
        public ImageView image;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View v) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(v);
            clickImage = (ImageView)v.findViewById(R.id.imageView1);
            image = (ImageView)v.findViewById(R.id.imageView);
            clickImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // listener must be set before the first click or this throws;
                    // getAdapterPosition() is used both as the reported position and the index
                    // into ids.
                    listener.onItemClick(getAdapterPosition(), ids[getAdapterPosition()]);
                }
            });
        }
    }
}
