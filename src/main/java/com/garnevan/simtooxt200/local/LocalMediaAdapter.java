/*
 * Feeds a sticky-header grid. Cells come from paths and headers from dateItems, so both lists must
 * have an entry for every position. The caller owns checkedStates, which this adapter only reads.
 * Every notifyDataSetChanged, including those from setSelectionMode and updateData, first copies
 * it into the static checkedMap.
 */
package com.garnevan.simtooxt200.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.camera.model.DateGroup;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Album grid: one cell per file (thumbnail and, in selection mode, a check box) under a header per
 * day. The static map mirrors the fragment's checked states, one entry per position.
 */
public class LocalMediaAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    /**
     * Static, so it is shared by every instance, and only the latest adapter to sync decides its
     * contents. getCheckedStates hands out this same map object.
     */
    private static Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
    private Context context;
    /**
     * Read at bind time and during each sync. Changes the caller makes show up only after the next
     * notifyDataSetChanged or rebind.
     */
    private HashMap<Integer, Boolean> checkedStates;
    private List<String> paths;
    private List<DateGroup> dateItems;
    private int cellSize;
    private boolean selectionMode;

    public static class ViewHolder {
        public ImageView image;
        public CheckBox checkBox;
    }

    public LocalMediaAdapter(Context context, HashMap<Integer, Boolean> checkedStates, List<String> paths,
            List<DateGroup> dateItems, int screenWidth) {
        this.context = context;
        this.checkedStates = checkedStates;
        this.paths = paths;
        this.dateItems = dateItems;
        // Four cells per row: a 1080 px screen gives 270 px. Integer division drops any remainder.
        this.cellSize = screenWidth / 4;
        // Runs in the constructor, so paths must not be null when the adapter is created.
        syncCheckedMap();
    }

    public static Map<Integer, Boolean> getCheckedStates() {
        return checkedMap;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    public void updateData(List<String> paths, List<DateGroup> dateItems) {
        this.paths = paths;
        this.dateItems = dateItems;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // The map is synced before the base class tells observers. Views redrawn in response then
        // see the rebuilt map.
        syncCheckedMap();
        super.notifyDataSetChanged();
    }

    private void syncCheckedMap() {
        // Cleared first, so entries for positions past a shortened list do not linger.
        checkedMap.clear();
        for (int i = 0; i < paths.size(); i++) {
            // Missing or null entries count as unchecked. For three paths and checkedStates
            // {2=true}, this gives {0=false, 1=false, 2=true}.
            checkedMap.put(i, Boolean.TRUE.equals(checkedStates.get(i)));
        }
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only fresh views are inflated and get a holder. Recycled views reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.local_media_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.local_item_image);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.local_item_check);
            // Set once at inflation. Recycled views keep this height, so it only changes if the
            // screen width passed in changes.
            holder.image.getLayoutParams().height = cellSize;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, because a recycled view still carries the visibility and check state
        // of the cell it last showed.
        holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(Boolean.TRUE.equals(checkedStates.get(position)));
        // Glide shows the placeholder until the file decodes and crops the image to fill the cell.
        Glide.with(context).load(new File(paths.get(position))).placeholder(R.mipmap.grid_pholder)
                .centerCrop().into(holder.image);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Positions with the same section id share one header, so dateItems must line up index for
        // index with paths.
        return dateItems.get(position).getSectionId();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header views are recycled too. Only the date text is reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.local_media_header, parent, false);
        }
        ((TextView) convertView).setText(dateItems.get(position).getDate());
        return convertView;
    }
}
