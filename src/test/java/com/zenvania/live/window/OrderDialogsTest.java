/*
 * Checks three order dialogs shown over a bare FragmentActivity: cancelling, adding a waybill and
 * submitting samples. Each must refuse an incomplete submit with a toast and stay open. A complete
 * submit passes its input to the listener. Every accepted submit appends to one results list, and
 * the final assertion checks both content and order.
 */
package com.zenvania.live.window;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvania.data.bean.area.ShipperBean;
import com.zenvania.live.OrderScreens;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zenvania.live.OrderScreens.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderDialogsTest {

    @Test
    public void theOrderDialogsRefuseIncompleteInput() throws Exception {
        ScreenDriver.enableClicks();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> results = new ArrayList<>();

        // a cancel needs a reason
        CancelOrderDialog cancel = new CancelOrderDialog();
        cancel.setReasons(Arrays.asList("价格不合适", "其他原因"));
        // The listener reads the chosen reason from the clicked view's tag_first tag.
        cancel.setClickListener(v -> results.add("cancel:" + v.getTag(R.id.tag_first)));
        cancel.show(host.getSupportFragmentManager());
        ScreenDriver.click(dialog(), R.id.okBtn);
        assertEquals("请选择撤单原因", ShadowToast.getTextOfLatestToast());
        // The refused submit leaves the dialog showing.
        assertNotNull(dialog());
        OrderScreens.pickReason("其他原因");
        ScreenDriver.click(dialog(), R.id.okBtn);

        // a waybill needs a carrier and a number
        AddShipInfoWindow ship = new AddShipInfoWindow();
        // The ship id given here is passed back through the listener.
        ship.setShipId(42);
        ship.setListener((id, shipper, number, remark) -> results.add("ship:" + id + "," + shipper.shipperName + "," + number));
        ship.show(host.getSupportFragmentManager());
        ScreenDriver.click(dialog(), R.id.okBtn);
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        ShipperBean sf = ShipperBean.create("顺丰速运");
        // With a single carrier offered, the carrier check passes without a pick, and the number
        // check fires next.
        ship.updateShippers(Arrays.asList(sf));
        ScreenDriver.click(dialog(), R.id.okBtn);
        assertEquals("请填写快递单号", ShadowToast.getTextOfLatestToast());
        ScreenDriver.type(dialog(), R.id.editShipNumber, "SF1");
        ScreenDriver.click(dialog(), R.id.okBtn);

        // samples need a sample picture, a business card and a description
        FindDataWindow samples = new FindDataWindow(host);
        samples.setListener(new FindDataWindow.FindDataListener() {
            @Override
            public void onSubmit(List<String> itemPics, List<String> shopPics, String detail, int type) {
                results.add("samples:" + itemPics + shopPics + detail + type);
            }

            @Override
            public void onAddImageClick() {
            }
        });
        // The type set here is passed back as the last onSubmit argument, the 3 at the end of the
        // result.
        samples.setType(3);
        samples.show(host.getWindow().getDecorView());
        View window = ScreenDriver.popup();
        ScreenDriver.click(window, R.id.okBtn);
        assertEquals("请上传样品图片", ShadowToast.getTextOfLatestToast());
        // Each addPic call goes to the list whose add button was clicked just before it.
        ScreenDriver.click(window, R.id.addItemImage);
        samples.addPic("http://img.example/s.png");
        ScreenDriver.click(window, R.id.okBtn);
        assertEquals("请上传商家名片", ShadowToast.getTextOfLatestToast());
        ScreenDriver.click(window, R.id.addShopImage);
        samples.addPic("http://img.example/c.png");
        // After one card is added, the shop image layout holds two children.
        assertEquals(2, ((LinearLayout) window.findViewById(R.id.imgShopLayout)).getChildCount());
        // A description of only spaces counts as empty.
        ScreenDriver.type(window, R.id.editDetial, "  ");
        ScreenDriver.click(window, R.id.okBtn);
        assertEquals("请填写描述", ShadowToast.getTextOfLatestToast());
        assertTrue(samples.isShowing());
        ScreenDriver.type(window, R.id.editDetial, "样布");
        ScreenDriver.click(window, R.id.okBtn);

        assertEquals(Arrays.asList("cancel:其他原因", "ship:42,顺丰速运,SF1",
                "samples:[http://img.example/s.png][http://img.example/c.png]样布3"), results);
    }
}
