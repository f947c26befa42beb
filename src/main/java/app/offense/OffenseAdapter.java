/*
 * Shows a list of ReportTarget rows in a RecyclerView with two row types: header rows (type 200,
 * chosen when getCount() is exactly 100) that show the key, and media rows (type 201) that show a
 * rotated Glide thumbnail, a video badge and a selection overlay. Selection is kept as MediaItem
 * ids in selectedIds, and clicks, long clicks and selectAll all work on that list. A long click
 * toggles a row. Once any id is selected, plain clicks also toggle instead of reaching the
 * listener's onItemClick. Click handling only runs after setListener has supplied a listener.
 */
package app.offense;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.citizen.model.ReportTarget;
import app.entity.MediaItem;
import app.font.FontHelper;
import app.util.FileUtils2;
import app.util.Logger;
import app.util.RotateTransformation;

import com.bumptech.glide.Glide;
import com.welmeria.tougoaonline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Адаптер списка нарушений
 */
public class OffenseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

  private ItemActionListener listener;
  private List<ReportTarget> items;
  /**
   * Holds MediaItem ids, not row positions; each id appears at most once because selectAction
   * removes an id that is already present, and selectAll checks contains before adding.
   */
  private List<Long> selectedIds;
  private Context context;
  private FontHelper fontLoader;

  /**
   * onItemClick fires only for plain clicks while nothing is selected; onSelectionCountChanged
   * gets selectedIds.size() after each long click and after each click made while a selection
   * exists.
   */
  public interface ItemActionListener {
    void onItemClick(View view, int position);
    void onSelectionCountChanged(int count);
  }

  public OffenseAdapter(Context context, List<ReportTarget> items) {
    this.items = items;
    this.context = context;
    this.selectedIds = new ArrayList<>();
    fontLoader = new FontHelper(context);
  }

  /**
   * The selection is kept, so ids from the previous list stay in selectedIds and in the reported
   * count.
   */
  public void setItems(List<ReportTarget> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  public void setListener(ItemActionListener listener) {
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // 200 is the header type from getItemViewType; every other type gets a media row.
    if(viewType == 200) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_offense_header, parent, false);
      return new HeaderViewHolder(view);
    }

    // Generate default MediaViewHolder
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_offense_media, parent, false);
    return new MediaViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    final ReportTarget item = items.get(position);

    switch (holder.getItemViewType()) {
      case 200:
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        String key = item.getKey();
        if(key == null) key = "NOT FOUND";
        headerHolder.textView.setText(key);
        break;

      case 201:
        MediaViewHolder h = (MediaViewHolder) holder;
        MediaItem report = item.getReport();
        // Holders are recycled, so clearing Glide first stops a load still pending for an earlier
        // item from replacing the placeholder, and the badge and overlay are hidden explicitly.
        if(report == null) {
          Glide.with(context).clear(h.image);
          h.image.setImageResource(R.drawable.im_dash_illus);
          h.videoIcon.setVisibility(View.INVISIBLE);
          h.selectedOverlay.setVisibility(View.INVISIBLE);
        }
        else {
          String url = report.getThumb();
          int rotation = report.getRotation();
          String type = report.getMediaType();
          long reportId = report.getId();

          Glide.with(context)
            .load(url)
            .centerCrop()
            .transform(new RotateTransformation(rotation))
            .into(h.image);

          if( type.equals("video") ) h.videoIcon.setVisibility(View.VISIBLE);
          else h.videoIcon.setVisibility(View.INVISIBLE);

          // The overlay is set on every bind because a recycled holder may still show the state of
          // its previous item.
          if(selectedIds.contains(reportId))
            h.selectedOverlay.setVisibility(View.VISIBLE);
          else
            h.selectedOverlay.setVisibility(View.INVISIBLE);
        }
        break;
    }

    // Both listeners are replaced on every bind and capture this bind's position and item.
    holder.itemView.setOnLongClickListener((View) -> onItemLongClick(position, holder, item, View));
    holder.itemView.setOnClickListener((View) -> onItemClick(position, holder, item, View));
  }

  private static final String TAG = "c";

  /**
   * Toggles the row's selection and updates its overlay directly without rebinding, then reports
   * the count. It returns true so the long press is consumed.
   */
  private boolean onItemLongClick(final int position, final RecyclerView.ViewHolder holder, final ReportTarget item, final View v) {
    if(listener != null) {

      // selectAction returns true only for a media row that has a report, so getReport() is
      // non-null below. For header rows the overlay is left alone, but the count is still
      // reported.
      if(selectAction(position) && holder.getItemViewType() == 201) {
        long reportId = item.getReport().getId();
        MediaViewHolder h = (MediaViewHolder) holder;

        if(selectedIds.contains(reportId))
          h.selectedOverlay.setVisibility(View.VISIBLE);
        else
          h.selectedOverlay.setVisibility(View.INVISIBLE);
      }

      listener.onSelectionCountChanged( selectedIds.size() );
    }
    return true;
  }

  private void onItemClick(final int position, final RecyclerView.ViewHolder holder, final ReportTarget item, final View v) {
    if(listener != null) {

      Logger.logError(TAG, "OnClick " + position);

      // If we have any selected items - do selection on click
      if(selectedIds.size() != 0) {
        if(selectAction(position) && holder.getItemViewType() == 201) {
          long reportId = item.getReport().getId();
          MediaViewHolder h = (MediaViewHolder) holder;

          if(selectedIds.contains(reportId))
            h.selectedOverlay.setVisibility(View.VISIBLE);
          else
            h.selectedOverlay.setVisibility(View.INVISIBLE);
        }

        listener.onSelectionCountChanged( selectedIds.size() );
      }
      else {
        // Only an empty selection lets the click through, passing the clicked view and the
        // position captured at bind time.
        listener.onItemClick(v, position);
      }
    }
  }

  @Override
  public int getItemViewType(int position) {
    ReportTarget item = items.get(position);

    // Any other count, including the FileUtils2 DATE_* values that selectAll checks, gives a media
    // row.
    if(item.getCount() == 100) {
      return 200;
    }

    return 201;
  }

  /**
   * Toggles the id of the media at position and returns true when it added or removed one; header
   * rows and rows without a report return false. Example: if id 42 is not selected, the first call
   * adds it and returns true, and a second call removes it and also returns true.
   */
  private boolean selectAction(final int position) {
    switch (getItemViewType(position)) {
      case 201:
        Logger.logError(TAG, "checkItemSelection " + position);

        ReportTarget item = items.get(position);
        MediaItem report = item.getReport();
        // Items without media cannot be selected
        if(report == null) {
          return false;
        }
        long reportId = report.getId();

        if(selectedIds.contains(reportId)) {
          // The Long cast makes remove match the boxed id by value.
          selectedIds.remove((Long) reportId);
          return true;
        }

        selectedIds.add(reportId);
        return true;

      default:
        return false;
    }
  }

  /**
   * With false, the selection is emptied. With true, the report id of every row whose count is
   * FileUtils2.DATE_TODAY, DATE_THIS_WEEK or DATE_EARLIER and that has a report is added, and ids
   * already present are skipped. Neither branch calls onSelectionCountChanged.
   */
  public void selectAll(boolean isChecked) {
    // Clear all selection
    if(!isChecked) {
      selectedIds.clear();
    }
    // Select all media items at given offense items
    else {
      for (ReportTarget it : items) {
        switch (it.getCount()) {
          case FileUtils2.DATE_TODAY:
          case FileUtils2.DATE_THIS_WEEK:
          case FileUtils2.DATE_EARLIER:
            MediaItem report = it.getReport();
            if(report != null && !selectedIds.contains(report.getId())) {
              selectedIds.add(report.getId());
            }
            break;
          default:
            break;
        }
      }
    }

    // Overlays are only set during binding or by clicks, so every row is rebound to show the new
    // selection.
    notifyDataSetChanged();
  }

  /**
   * This is the adapter's own list, so any change the caller makes also changes the selection.
   */
  public List<Long> getSelectedIds() {
    return selectedIds;
  }

  public class HeaderViewHolder extends RecyclerView.ViewHolder {
    TextView textView;
    public HeaderViewHolder(View item) {
      super(item);
      this.textView = item.findViewById(R.id.header_text);

      // The font is applied once per holder when it is created; the cast requires the header
      // layout's root to be a ViewGroup.
      fontLoader.applyFont((ViewGroup) this.itemView, "Rubik-Medium.ttf");
    }
  }

  public class MediaViewHolder extends RecyclerView.ViewHolder {
    ImageView image;
    ImageView videoIcon;
    RelativeLayout selectedOverlay;
    public MediaViewHolder(View item) {
      super(item);
      this.image = item.findViewById(R.id.offenseMedia);
      this.videoIcon = item.findViewById(R.id.mediaVideo);
      this.selectedOverlay = item.findViewById(R.id.mediaSelected);
    }
  }
}
