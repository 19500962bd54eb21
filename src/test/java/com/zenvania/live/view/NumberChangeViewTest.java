/*
 * Checks that NumberChangeView keeps its number between 1 and NumberChangeView.MAX, whether
 * changed by the up/down buttons or by setSelectNum. It also checks that the callback fires only
 * when the value actually changes.
 */
package com.zenvania.live.view;

import android.widget.TextView;

import com.zenvania.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NumberChangeViewTest {

    @Test
    public void staysWithinOneAndTheMaximumAndReportsOnlyRealChanges() {
        NumberChangeView view = new NumberChangeView(RuntimeEnvironment.getApplication(), null);
        List<Integer> reported = new ArrayList<>();
        view.setCallBack(reported::add);
        TextView number = view.findViewById(R.id.number_view_num);
        assertEquals("1", number.getText().toString());

        // Down at 1 stays at 1 and reports nothing.
        view.findViewById(R.id.number_view_down).performClick();
        assertEquals(1, view.getSelectNum());
        view.findViewById(R.id.number_view_up).performClick();
        view.findViewById(R.id.number_view_up).performClick();
        assertEquals(3, view.getSelectNum());
        assertEquals("3", number.getText().toString());

        // A value above the range is clamped to MAX, and the clamp is reported.
        view.setSelectNum(100000);
        assertEquals(NumberChangeView.MAX, view.getSelectNum());
        // Up at MAX changes nothing, so nothing is reported.
        view.findViewById(R.id.number_view_up).performClick();
        view.setSelectNum(-5);
        assertEquals(1, view.getSelectNum());
        assertEquals("1", number.getText().toString());
        // The callback log is 2 and 3 from the two ups, MAX from the clamp and 1 from clamping -5.
        // The no-op clicks add no entries.
        assertEquals(List.of(2, 3, NumberChangeView.MAX, 1), reported);
    }
}
