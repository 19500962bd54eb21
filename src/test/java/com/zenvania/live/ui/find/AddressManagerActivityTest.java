/*
 * Drives the address manager end to end against the test server. It seeds one address through the
 * API, adds a second one in AddAdressActivity using the area picker, edits it, makes it the
 * default, deletes the seeded one, and finally reopens the screen in select mode to check the bean
 * it returns. Robolectric records activities started for result instead of running them, so each
 * child screen is built from the captured intent and its result is handed back with receiveResult.
 * The steps must run in this order, because the row positions used later shift when the default
 * changes and when a row is deleted.
 */
package com.zenvania.live.ui.find;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.zenvania.data.ApiClient;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.area.AddressBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.ScreenDriver.logIn;
import static com.zenvania.live.ScreenDriver.text;
import static com.zenvania.live.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressManagerActivityTest extends ServerTestCase {

    @Test
    public void addsWithThePickerEditsSetsDefaultDeletesAndReturnsTheChosenOne() throws Exception {
        UserBean user = logIn();
        // Seeding through the API before the screen opens means the list starts with exactly one
        // entry, which the first wait relies on.
        assertTrue(ApiClient.getApiService().addCrmAddress(user.userId, 1, "赵六", 440000, 440100, 440106,
                "天河路2号", "13900139000", "N").execute().body().isSuccess());
        AddressManagerActivity manager = launch(false);
        // The list loads asynchronously, so waitUntil polls the adapter count instead of reading
        // it once.
        TestBackend.waitUntil(() -> count(manager) == 1);

        // add: name, phone, street and the area from the picker
        click(manager, R.id.okBtn);
        // The captured intent is used twice: once to build the adder and once to route the adder's
        // result back to the manager.
        ShadowActivity.IntentForResult add = shadowOf(manager).getNextStartedActivityForResult();
        AddAdressActivity adder = Robolectric.buildActivity(AddAdressActivity.class, add.intent).setup().get();
        type(adder, R.id.edit_name, "王五");
        type(adder, R.id.edit_phone, "13800138000");
        type(adder, R.id.edit_detial, "笛扬路1号");
        click(adder, R.id.select_area);
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's wheels are collected in view order. Indices 1 and 2 are the second and
        // third wheels, and setting each to value 1 must yield the district text asserted below.
        List<NumberPicker> wheels = ScreenDriver.views(picker.getWindow().getDecorView(), NumberPicker.class);
        wheels.get(1).setValue(1);
        wheels.get(2).setValue(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets work posted by the positive button update text_area before
        // the assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("柯桥区", text(adder, R.id.text_area));
        click(adder, R.id.title_right);
        TestBackend.waitUntil(adder::isFinishing);
        // The manager only sees the adder's result through this call, because Robolectric never
        // delivers it on its own.
        shadowOf(manager).receiveResult(add.intent, shadowOf(adder).getResultCode(), shadowOf(adder).getResultIntent());
        TestBackend.waitUntil(() -> count(manager) == 2);
        // The new entry is expected at position 1, after the seeded address.
        View added = row(manager, 1);
        assertEquals("王五", rowText(added, R.id.name));
        // The address column joins province, city, district and street with no separators.
        assertEquals("浙江省绍兴市柯桥区笛扬路1号", rowText(added, R.id.address));

        // edit it
        added.findViewById(R.id.text_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(manager).getNextStartedActivityForResult();
        UpdateAddressActivity editor = Robolectric.buildActivity(UpdateAddressActivity.class, edit.intent).setup().get();
        assertEquals("笛扬路1号", text(editor, R.id.edit_detial));
        type(editor, R.id.edit_name, "王五五");
        click(editor, R.id.title_right);
        // The success toast is the only sign the update reached the server, so the test waits on
        // it before checking that the editor is finishing.
        TestBackend.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(editor.isFinishing());
        shadowOf(manager).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        TestBackend.waitUntil(() -> "王五五".equals(rowText(row(manager, 1), R.id.name)));

        // make it the default: the server lists the default first
        row(manager, 1).findViewById(R.id.checkbox).performClick();
        // The server lists the default address first, so the edited entry moves from position 1 to
        // position 0.
        TestBackend.waitUntil(() -> "王五五".equals(rowText(row(manager, 0), R.id.name)));
        assertTrue(serverAddresses(user).get(0).isDefault());

        // delete the other one after confirming
        row(manager, 1).findViewById(R.id.text_del).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm click's work is posted to the main looper, so the looper is idled before
        // waiting for the count to drop.
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.waitUntil(() -> count(manager) == 1);
        List<AddressBean> left = serverAddresses(user);
        assertEquals(1, left.size());
        assertEquals("王五五", left.get(0).buyer);

        // in select mode a tap on a row returns it
        AddressManagerActivity selector = launch(true);
        TestBackend.waitUntil(() -> count(selector) == 1);
        row(selector, 0).findViewById(R.id.main_contain).performClick();
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        AddressBean chosen = shadowOf(selector).getResultIntent().getParcelableExtra("RESULT_BEAN");
        assertEquals(left.get(0).deliverId, chosen.deliverId);
        // The phone still comes from the add step, because the edit changed only the name.
        assertEquals("13800138000", chosen.phone);
    }

    /** Opened the way AddFindBusinessActivity (select mode) and the Me page open it. */
    private static AddressManagerActivity launch(boolean selectMode) {
        Intent intent = new Intent(FabricApplication.getInstance(), AddressManagerActivity.class);
        // Without the extra, the screen opens in its managing mode, which the first part of the
        // test uses.
        if (selectMode) {
            intent.putExtra("IS_SELECT_ADDRESS", true);
        }
        return Robolectric.buildActivity(AddressManagerActivity.class, intent).setup().get();
    }

    private static int count(AddressManagerActivity manager) {
        // Reads the field directly, so listView must stay visible to this package.
        return manager.listView.getAdapter().getItemCount();
    }

    private static View row(AddressManagerActivity manager, int position) {
        RecyclerView list = manager.listView;
        // Robolectric does not lay views out by itself, and without this pass
        // findViewHolderForAdapterPosition would return null. The fixed 1080x1920 size has to fit
        // every row this test asks for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        // A position that is outside the laid-out area has no holder, and this line then throws a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    private static List<AddressBean> serverAddresses(UserBean user) throws Exception {
        // Reads the server's list directly, bypassing the screen, with the same second argument 1
        // that was used when seeding.
        return ApiClient.getApiService().selectCrmAddress(user.userId, 1).execute().body().data;
    }
}
