/*
 * Lists service names as plain text rows and passes the tapped position to an optional listener,
 * which can use it to index the same list it supplied. Each row's font is set once, when its
 * holder is created, and setItems replaces the list and rebinds all rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmeria.tougoaonline.R;

import java.util.List;

import app.model.ServiceDetail;
import app.font.FontHelper;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {
    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        TextView serviceView;

        public ServiceViewHolder(View view) {
            super(view);
            this.serviceView = (TextView) view.findViewById(R.id.service);
            ServiceAdapter.this.helper.applyFont((ViewGroup) view);
        }
    }

    Context context;
    FontHelper helper;
    List<ServiceDetail> items;
    /**
     * Null until setClickListener is called. dispatchItemClick checks it at tap time, so taps made
     * before a listener is set are dropped.
     */
    private OnServiceClickListener clickListener;

    public interface OnServiceClickListener {
        void onItemClick(View view, int i);
    }

    public ServiceAdapter(Context context, List<ServiceDetail> list) {
        this.items = list;
        this.context = context;
        this.helper = new FontHelper(context);
    }

    public void setItems(List<ServiceDetail> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public void setClickListener(OnServiceClickListener onServiceClickListener) {
        this.clickListener = onServiceClickListener;
    }

    private void dispatchItemClick(int i, View view) {
        OnServiceClickListener onServiceClickListener = this.clickListener;
        if (onServiceClickListener != null) {
            onServiceClickListener.onItemClick(view, i);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list; an empty list gives no rows, and
        // onBindViewHolder is then never called.
        return this.items.size();
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ServiceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_service, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder serviceViewHolder, final int i) {
        // Both the text and the click handler are set on every bind, because a recycled holder
        // still carries the values from its previous position.
        serviceViewHolder.serviceView.setText(this.items.get(i).getServiceName());
        serviceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ServiceAdapter.this.dispatchItemClick(i, view);
            }
        });
    }
}
