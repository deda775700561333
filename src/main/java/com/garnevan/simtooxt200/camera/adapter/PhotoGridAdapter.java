/*
 * Feeds a sticky-header grid with one cell per camera file and one header per date group. Each
 * cell shows the thumbnail from the shared LruCache when there is one. Otherwise it shows a
 * placeholder while PhotoLoader is asked to load the thumbnail through the handler, and it shows
 * the tick when the file is in the selected list. The lists and the cache belong to the caller and
 * are read on every call, so changes appear after the grid redraws. The handler also gets one
 * message when the first cell is built.
 */
package com.garnevan.simtooxt200.camera.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.camera.model.DateGroup;
import com.garnevan.simtooxt200.camera.util.PhotoLoader;
import com.garnevan.simtooxt200.camera.util.PhotoLoader.CachedThumbnail;
import com.icatch.wificam.a.b.d;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

/**
 * The camera album's grid: one square cell per file, its thumbnail tagged with the file handle
 * (from the cache, else loaded by PhotoLoader) and the selection tick (edit_icon_light) beside it,
 * under a header per day.
 */
public class PhotoGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    /** The album grids (fragment_photo, fragment_video) have 4 columns. */
    private static final int COLUMNS = 4;
    private final Context context;
    private final Handler handler;
    private final List<d> files;
    /**
     * A quarter of the screen width, rounded down: 1080 px gives 270 px cells.
     */
    private final int cellSize;
    private final LruCache<Integer, CachedThumbnail> cache;
    private final List<d> selected;
    private final List<DateGroup> headers;
    private boolean refresh;
    private boolean filled;

    public PhotoGridAdapter(Context context, Handler handler, List<d> files, int screenWidth,
                            LruCache<Integer, CachedThumbnail> cache, List<d> selected,
                            List<DateGroup> headers, StickyGridHeadersGridView grid) {
        this.context = context;
        this.handler = handler;
        this.files = files;
        this.cellSize = screenWidth / COLUMNS;
        this.cache = cache;
        this.selected = selected;
        this.headers = headers;
    }

    /**
     * With true (after the files or the screen changed) cells are built anew, not reused, and the
     * grid is reported filled again.
     */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
        // Passing true clears filled so the next getView sends the message again; passing false
        // leaves it as it was.
        filled = filled && !refresh;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the file's key, the same value used for the image tag and the cache.
        return files.get(position).a();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // While refresh is set, every cell is inflated anew and no old cell is reused.
        View cell = convertView == null || refresh
                ? LayoutInflater.from(context).inflate(R.layout.camera_grid_item, parent, false) : convertView;
        d file = files.get(position);
        ImageView image = (ImageView) cell.findViewById(R.id.camera_grid_image);
        image.getLayoutParams().height = cellSize;
        image.setTag(file.a());
        CachedThumbnail cached = cache.get(file.a());
        // An entry without a bitmap counts as a miss and triggers another load.
        if (cached != null && cached.bitmap != null) {
            image.setImageBitmap(cached.bitmap);
        } else {
            image.setImageResource(R.mipmap.grid_pholder);
            PhotoLoader.getInstance().load(file, handler);
        }
        cell.findViewById(R.id.edit_icon_light).setVisibility(selected.contains(file) ? View.VISIBLE : View.GONE);
        if (!filled) {
            filled = true;
            // Sent once, for the first cell after construction or after setRefresh(true).
            handler.obtainMessage(12).sendToTarget();
        }
        return cell;
    }

    @Override
    public long getHeaderId(int position) {
        // headers is indexed by file position, so it must hold one entry per file, in the same
        // order as the files.
        return headers.get(position).getSectionId();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView header = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.camera_grid_header, parent, false));
        header.setText(headers.get(position).getDate());
        return header;
    }
}
