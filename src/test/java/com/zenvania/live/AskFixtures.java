/*
 * Builds asks on the test server in each status the order screens handle, using the app's own API
 * calls. Each builder calls the one before it and then adds one step: publish gives status 1,
 * paidAsk 3, grabbedAsk 5, samples 6, accepted 7 and shipped 9. Most builders re-read the ask with
 * detail so callers get the server's current view. Every call's result goes through ok, and admin
 * posts must answer with ret 0, so a failing step stops the test right there with the server's
 * message.
 */
package com.zenvania.live;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.area.AddressBean;
import com.zenvania.data.bean.area.ProvinceAreaBean;
import com.zenvania.data.bean.find.AddFindResultBean;
import com.zenvania.data.bean.find.FindBean;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import localbackend.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Asks in the states the order screens act on, set up the way the app and the server do it: the
 * app's own ApiService calls, payments settled only by the server's test-only markPaid, and
 * supplier applications approved by POST admin/review.
 */
public final class AskFixtures {

    private AskFixtures() {
    }

    private static ApiService api() {
        return ApiClient.getApiService();
    }

    private static void ok(DefaultResult<?> result) {
        // The server's msg becomes the failure text, so a refused step explains itself.
        assertTrue(result.msg, result.isSuccess());
    }

    /** A user whose supplier application (user/becomeLookingMan) the admin approved. */
    public static UserBean supplier(String name) throws Exception {
        UserBean user = TestBackend.newUser("secret1");
        String phone = TestBackend.phoneOf(user);
        CommonApi common = ApiClient.getChatService();
        // The SMS code is taken from the response body. The application then uses that code right
        // away, as the form would.
        String code = common.sendSms(phone, 3).execute().body().data.verifyCode;
        ok(api().becomeLookingMan(user.userId, name, "M", "面料", phone, code).execute().body());
        // The application stays pending until this admin approval, so a user returned from here is
        // already an approved supplier.
        adminPost("admin/review", "userId=" + user.userId + "&kind=supplier&approve=true");
        return user;
    }

    /** A form POST to one of the server's admin requests. */
    public static void adminPost(String path, String form) throws Exception {
        // The URL is built on the same base URL as the app's Retrofit client, so admin posts go to
        // whichever server the app is set to use.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiClient.getInstance().getRetrofit().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // getInputStream throws for an HTTP error status, so an error response fails here before
        // the ret check.
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("\"ret\":0"));
    }

    /** The buyer's delivery address (added on first use), as the publish form picks it. */
    private static AddressBean address(UserBean buyer) throws Exception {
        // The first address of the buyer's type 1 list is used. When the list is empty, one is
        // created from the first province, its first city and that city's first area, and the list
        // is read again.
        List<AddressBean> list = api().selectCrmAddress(buyer.userId, 1).execute().body().data;
        if (list.isEmpty()) {
            ProvinceAreaBean province = ApiClient.getChatService().getAreas().execute().body().data.get(0);
            ok(api().addCrmAddress(buyer.userId, 1, "张买家", province.provinceAreaId,
                    province.getCities().get(0).areaId, province.getCities().get(0).getAreas().get(0).areaId,
                    "纺织路1号", "13900000000", "Y").execute().body());
            list = api().selectCrmAddress(buyer.userId, 1).execute().body().data;
        }
        return list.get(0);
    }

    /** An unpaid ask of the buyer (status 1), published as the publish form does. */
    public static AddFindResultBean publish(UserBean buyer, String title, int price) throws Exception {
        String img = ApiClient.getInstance().getRetrofit().baseUrl() + "files/ask.png";
        DefaultResult<AddFindResultBean> result = api().addBuyAsk(buyer.userId, title, 1, title + "的描述", "针织,印花",
                "急用", img, img + "," + img, address(buyer).deliverId, price, 0, price, 0).execute().body();
        ok(result);
        return result.data;
    }

    /** A paid ask (status 3): the Alipay order the app asks for, settled by the server's markPaid. */
    public static FindBean paidAsk(LocalBackend backend, UserBean buyer, String title, int price) throws Exception {
        AddFindResultBean ask = publish(buyer, title, price);
        ok(api().getPayData(ask.outTradeNo, ask.finalPrice, ask.description, 1, false, "", 1,
                System.currentTimeMillis() / 1000).execute().body());
        // The order is only marked paid by this test-only server call, after the app has asked for
        // pay data as it would before paying.
        backend.markPaid(ask.outTradeNo);
        // This takes the first entry of the buyer's ask list and asserts it is this ask in status
        // 3. If the list put it anywhere else, this would fail.
        FindBean mine = api().getBuyAskList(buyer.userId, 0, 1, 100).execute().body().data.getAskList().get(0);
        assertEquals(title, mine.goodsName);
        assertEquals(3, mine.statusId);
        return mine;
    }

    /** A paid ask grabbed by the supplier (status 5). */
    public static FindBean grabbedAsk(LocalBackend backend, UserBean buyer, UserBean supplier, String title) throws Exception {
        // Grabbed asks are always created with price 80.
        FindBean ask = paidAsk(backend, buyer, title, 80);
        ok(api().grabAskOrder(ask.askId, supplier.userId).execute().body());
        return detail(ask.askId);
    }

    /** The supplier's samples for a grabbed ask (status 6). */
    public static FindBean samples(FindBean ask, UserBean supplier) throws Exception {
        String img = ApiClient.getInstance().getRetrofit().baseUrl() + "files/";
        // Samples are filed against the ask's priceId with one card image and two sample images
        // from the server's files path.
        ok(api().addSamplePicture(ask.priceId, supplier.userId, "样品说明", img + "card.png", img + "s1.png," + img + "s2.png")
                .execute().body());
        return detail(ask.askId);
    }

    /** Samples the buyer accepted (status 7). */
    public static FindBean accepted(FindBean ask, UserBean buyer, UserBean supplier) throws Exception {
        samples(ask, supplier);
        // The buyer accepts by sending status 7 for the ask.
        ok(api().confirmBuyAsk(ask.askId, buyer.userId, 7).execute().body());
        return detail(ask.askId);
    }

    /** Accepted samples the supplier sent (status 9). */
    public static FindBean shipped(FindBean ask, UserBean buyer, UserBean supplier) throws Exception {
        accepted(ask, buyer, supplier);
        // The supplier adds carriage info for the accepted samples, which moves the ask to status
        // 9.
        ok(api().addCarriageInfo(ask.priceId, supplier.userId, "SF", "顺丰速运", "SF1001", "").execute().body());
        return detail(ask.askId);
    }

    public static FindBean detail(int askId) throws Exception {
        return ApiClient.getChatService().getBuyAskDetail(askId).execute().body().data;
    }
}
