/*
 * Shows inventory counts for one item type on a beach from an ItemStock summary. It adds the
 * number of locally held ItemRecord entries of that type and decides whether more items may be
 * added. onCreateView fills the views once from the constructor's values and underlines the two
 * counts that open lists. It then wires taps to the offline list, the entered-items list and the
 * add-by-camera screen.
 */
package app.beach.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.beachList.list.InventoryListActivity;
import com.welmeria.tougoaonline.activity.beach.beachList.list.InventoryOfflineList;
import com.welmeria.tougoaonline.activity.beach.capture.AddInventoryCameraActivity;

import java.util.List;

import app.model.ItemStock;
import app.entity.ItemRecord;

public class InventoryFragment extends Fragment {
    ItemStock summary;
    Context context;
    LinearLayout addBinLayout;
    LinearLayout damagedLayout;
    List<String> roles;
    List<ItemRecord> bins;
    TextView availableBinsText;
    TextView notAvailableBinsText;
    TextView activeBinsText;
    TextView pendingUpdateText;
    TextView totalBinsText;
    TextView pendingBinsText;
    TextView damagedText;

    public InventoryFragment() {
    }

    /**
     * Values come only through this constructor. The empty constructor leaves them null, which
     * onCreateView checks before filling any view.
     */
    @SuppressLint("ValidFragment")
    public InventoryFragment(Context context, ItemStock summary, List<ItemRecord> bins, List<String> roles) {
        this.summary = summary;
        this.bins = bins;
        this.roles = roles;
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.item_inventoryone_fragment, container, false);
        this.totalBinsText = rootView.findViewById(R.id.total_bins);
        this.pendingBinsText = rootView.findViewById(R.id.pending_bins);
        this.activeBinsText = rootView.findViewById(R.id.active_bins_count);
        this.availableBinsText = rootView.findViewById(R.id.available_bins);
        this.notAvailableBinsText = rootView.findViewById(R.id.not_available_bins);
        this.damagedText = rootView.findViewById(R.id.total_damaged);
        this.pendingUpdateText = rootView.findViewById(R.id.pendUpd_bins_count);
        this.addBinLayout = rootView.findViewById(R.id.add_bin);
        this.damagedLayout = rootView.findViewById(R.id.layout_damaged);


        // After the system recreates the fragment without arguments there is no summary to show.
        if (summary == null) {
            return rootView;
        }
        this.totalBinsText.setText(summary.getItemTotal() + "");
        this.pendingBinsText.setText(summary.getItemPending() + "");
        this.activeBinsText.setText(summary.getItemEntered() + "");
        // The underline marks the entered count as a link to the entered-items list.
        this.activeBinsText.setPaintFlags(this.activeBinsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.availableBinsText.setText(summary.getItemAvailable() + "");
        this.notAvailableBinsText.setText(summary.getItemNotAvailable() + "");
        this.damagedText.setText(summary.getItemDamaged() + "");

        // count offline records of this item type
        int offCount = 0;
         if (bins != null && bins.size() > 0) {
            for (int i = 0; i < bins.size(); i++) {
                // Counts the records whose item type equals the summary's, e.g. types X, X, Y
                // against X give 2.
                if (bins.get(i).getItemType().equals(summary.getItemType())) {
                    ++offCount;
                }
            }
        }
        this.pendingUpdateText.setText(offCount + "");
        this.pendingUpdateText.setPaintFlags(this.pendingUpdateText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Adding is offered only while the total exceeds entered items plus offline records. For
        // example, with total 10 and entered 7, three offline records hide the option and two show
        // it. Because offCount is never negative, the second test alone decides.
        if (summary.getItemTotal() > summary.getItemEntered() && summary.getItemTotal() > (summary.getItemEntered() + offCount)) {
            this.addBinLayout.setVisibility(View.VISIBLE);
        } else {
            this.addBinLayout.setVisibility(View.GONE);
        }

        pendingUpdateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both list screens get the beach id and item type from the summary, so each lists
                // only this type.
                startActivity(InventoryOfflineList.newIntent(context, summary.getBeachId(), summary.getItemType()));
            }
        });

        activeBinsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(InventoryListActivity.newIntent(context, summary.getBeachId(), summary.getItemType()));
            }
        });

        addBinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera screen receives the false flag and the whole summary.
                startActivity(AddInventoryCameraActivity.createIntent(context,false,summary));
            }
        });

        return rootView;
    }
}
