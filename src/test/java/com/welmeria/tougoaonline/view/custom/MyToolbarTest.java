/*
 * Builds MyToolbar from a Robolectric attribute set rather than a layout file. It then checks the
 * title text, the background colour for the "normal" toolbar colour and the visible navigation
 * image for the "back" type. A click on that image must call onNavigationClick on the adapter
 * given to setOnClickListener.
 */
package com.welmeria.tougoaonline.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welmeria.tougoaonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens declare their toolbar in XML; the back arrow reaches the screen's listener. */
@RunWith(RobolectricTestRunner.class)
public class MyToolbarTest {

    @Test
    public void xmlAttributesSetTitleColoursAndBackArrow() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mt_title, "Media Gallery")
                .addAttribute(R.attr.mt_toolbarColor, "normal")
                .addAttribute(R.attr.mt_type, "back")
                .build();
        MyToolbar toolbar = new MyToolbar(context, attrs);

        assertEquals("Media Gallery", ((TextView) toolbar.findViewById(R.id.title)).getText().toString());
        // The cast requires the background to be a ColorDrawable; its colour is compared with the
        // toolbar_normal_bg resource.
        assertEquals(ContextCompat.getColor(context, R.color.toolbar_normal_bg), ((ColorDrawable) toolbar.getBackground()).getColor());
        View back = toolbar.findViewById(R.id.navigationImage);
        assertEquals(View.VISIBLE, back.getVisibility());

        // A one-element array lets the anonymous adapter record the click.
        boolean[] closed = {false};
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                closed[0] = true;
            }
        });
        back.performClick();
        assertTrue(closed[0]);
    }
}
