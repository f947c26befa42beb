/*
 * Builds one FeedbackItem from JSON, binds it through FeedbackAdapter into a holder created under
 * a bare FrameLayout, and checks what the row's views show: the day and year taken from querydate,
 * and the status as a badge. The status string has three colon-separated parts, which the
 * assertions read as background colour, label and text colour.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.citizen.model.FeedbackItem;

import com.google.gson.Gson;
import com.welmeria.tougoaonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** A feedback row shows the query date split up and the status as a coloured badge. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAdapterTest {

    @Test
    public void rowShowsDatePartsAndStatusBadge() {
        Application app = RuntimeEnvironment.getApplication();
        FeedbackItem item = new Gson().fromJson("{\"feedbackid\":4,\"feedback\":\"Bins full\","
                + "\"querydate\":\"2026-03-05T14:07:09\",\"status\":\"#2e7d32:RESOLVED:#FFFFFF\"}", FeedbackItem.class);
        FeedbackAdapter adapter = new FeedbackAdapter(app, Collections.singletonList(item));
        FeedbackAdapter.FeedbackViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Without this bind, the assertions below would read views that hold none of the item's
        // data.
        adapter.onBindViewHolder(holder, 0);

        assertEquals("05", ((TextView) holder.itemView.findViewById(R.id.date)).getText().toString());
        assertEquals("2026", ((TextView) holder.itemView.findViewById(R.id.year)).getText().toString());
        TextView status = holder.itemView.findViewById(R.id.status);
        assertEquals("RESOLVED", status.getText().toString());
        assertEquals(Color.WHITE, status.getCurrentTextColor());
        // The badge background must be a GradientDrawable, and its fill colour has to equal the
        // first part of the status string.
        assertEquals(Color.parseColor("#2e7d32"), ((GradientDrawable) status.getBackground()).getColor().getDefaultColor());
    }
}
