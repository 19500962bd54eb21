/*
 * Helpers that find and drive the order-list screens, their dialogs and the picture picker under
 * Robolectric. row lays a RecyclerView out at a fixed size so that view holders exist, and rowOf
 * and pickReason build on it. dialog drains the main looper before it reads the latest dialog, and
 * clickInDialog and pickReason poll it through TestBackend.waitUntil, so they block until the
 * dialog shows or the wait times out. pickPicture starts the real MatisseActivity with the host's
 * pending intent and hands its result back to the host.
 */
package com.zenvania.live;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvania.data.bean.find.FindBean;
import com.zenvania.live.ui.fragment.find.FindOrderListFragment;
import com.zhihu.matisse.internal.entity.Item;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.live.ui.fragment.find.FindOrderListFragment;
import com.zhihu.matisse.ui.MatisseActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rows of the order lists, the dialogs they open and the picture picker, as a user reaches them. */
public final class OrderScreens {

    /**
     * Only static helpers, so no instances.
     */
    private OrderScreens() {
    }

    /** The row view at an adapter position, after laying the list out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        // A RecyclerView in a test binds no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition would return null. The exact 6000-pixel height decides
        // how many rows get bound; a position below that area has no holder, and reading itemView
        // then throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of an order in one of the order lists. */
    public static View rowOf(FindOrderListFragment list, FindBean order) {
        // Matches by askId rather than object identity, so a bean reloaded from the server still
        // finds its row; the index in findList is taken as the adapter position.
        for (int i = 0; i < list.findList.size(); i++) {
            if (list.findList.get(i).askId == order.askId) {
                return row(list.recycleView, i);
            }
        }
        // Fails the test and names the goods when the order is not in this list.
        throw new AssertionError("no row for " + order.goodsName);
    }

    /** The order as the list shows it now, or null. */
    public static FindBean shown(FindOrderListFragment list, FindBean order) {
        // Returns the list's own bean, so a test reads the fields as the last load left them; null
        // once the order has left this list.
        for (FindBean bean : list.findList) {
            if (bean.askId == order.askId) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Casts to TextView, so a missing id or a view of another kind throws instead of returning
     * text.
     */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The content of the dialog shown last (a dialog fragment's window). */
    public static View dialog() {
        // Idle first so that a dialog fragment whose showing was posted is attached before
        // ShadowDialog is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog counts as none, so callers polling for null or non-null see
        // only a dialog that is up.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** Waits for a dialog holding the view, then clicks it. */
    public static void clickInDialog(int id) throws Exception {
        // dialog() idles the looper on every call, so each poll also runs whatever the dialog's
        // fragment has posted.
        TestBackend.waitUntil(() -> dialog() != null && dialog().findViewById(id) != null);
        ScreenDriver.click(dialog(), id);
    }

    /** Ticks a reason in the cancel-reason dialog (CancelOrderDialog) once it shows. */
    public static void pickReason(String reason) throws Exception {
        TestBackend.waitUntil(() -> dialog() != null && dialog().findViewById(R.id.recycleView) != null);
        RecyclerView reasons = dialog().findViewById(R.id.recycleView);
        // Lays the list out again for each position and compares each row's text exactly with the
        // wanted reason.
        for (int i = 0; i < reasons.getAdapter().getItemCount(); i++) {
            View row = row(reasons, i);
            if (text(row, R.id.text).equals(reason)) {
                // The click goes to the row's main_contain view, not to the text view that was
                // read.
                ScreenDriver.click(row, R.id.main_contain);
                return;
            }
        }
        throw new AssertionError("no reason " + reason);
    }

    /** Answers the picker the host just opened (PhotoPickerUtil, request 21) with this picture. */
    public static void pickPicture(Activity host, File picture) {
        // Takes the next for-result launch the host recorded, so call this right after the host
        // opens the picker and before anything else starts an activity for a result.
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(21, pick.requestCode);
        // The real picker activity is built from that intent, so the grid holds what the picker
        // itself loads, and the picture file must already exist.
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick.intent).setup().get();
        GridView grid = ScreenDriver.views(picker.getWindow().getDecorView(), GridView.class).get(0);
        for (int i = 0; i < grid.getCount(); i++) {
            Item item = (Item) grid.getItemAtPosition(i);
            // Only an item whose path equals the file's absolute path is clicked; with no match
            // nothing is selected and the isFinishing assertion below fails.
            if (item != null && item.path.equals(picture.getAbsolutePath())) {
                grid.performItemClick(null, i, i);
            }
        }
        for (TextView view : ScreenDriver.views(picker.getWindow().getDecorView(), TextView.class)) {
            // The confirm button is found by its label carrying the count 1, so this works only
            // when exactly one picture is selected.
            if (view.getText().toString().equals("确定(1)")) {
                view.performClick();
            }
        }
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent to the host as its activity result, then idles
        // so the host's handling runs before this returns.
        shadowOf(host).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
