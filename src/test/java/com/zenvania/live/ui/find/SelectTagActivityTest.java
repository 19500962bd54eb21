/*
 * Checks the tag picker. Once ten tags load, pressing OK with nothing chosen shows a notice and
 * keeps the screen open. When two tags are tapped in turn, the last one tapped is returned with
 * RESULT_OK under selectTag.
 */
package com.zenvania.live.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.ScreenDriver.notice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectTagActivityTest extends ServerTestCase {

    @Test
    public void picksOneOfTheMarksAndReturnsItsName() throws Exception {
        // AddFindBusinessActivity opens it with a plain intent, for result 17
        Intent intent = new Intent(FabricApplication.getInstance(), SelectTagActivity.class);
        SelectTagActivity activity = Robolectric.buildActivity(SelectTagActivity.class, intent).setup().get();
        TestBackend.waitUntil(() -> activity.recyclerView.getAdapter().getItemCount() == 10);

        click(activity, R.id.okBtn);
        assertTrue(notice().contains("请选择标签"));
        assertFalse(activity.isFinishing());

        // Tapping tag 3 and then tag 1 shows the choice is single: the result carries only 梭织, the
        // second tag tapped.
        tag(activity.recyclerView, 3).performClick();
        TextView second = tag(activity.recyclerView, 1);
        assertEquals("梭织", second.getText().toString());
        second.performClick();
        click(activity, R.id.okBtn);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("梭织", shadowOf(activity).getResultIntent().getStringExtra("selectTag"));
    }

    /**
     * The grid has no size in a test, so it is measured and laid out at 1080 by 1920 before a
     * holder is asked for; without a layout, no view holders exist to find. Laying it out again on
     * every call keeps holders current after clicks rebind them.
     */
    private static TextView tag(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text);
    }
}
