// Stands in for the app's backend: part of the replacement server used by tests and the start command.
// The grab centre and the looking man's side (backend.md §3.8): buyask/getGrabAskList,
// /buyprice/grabAskOrder and the price-record endpoints, working on the asks and price records
// of Asks (same status machine, history and 801 pushes).
package localbackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import localbackend.Asks.Ask;
import localbackend.Asks.Price;
import localbackend.LocalBackend.Fail;
import localbackend.LocalBackend.User;

import static localbackend.LocalBackend.NO_DATA;

final class Grabs {

    private final LocalBackend b;
    private final Asks asks;
    private long nextPriceId = 1;

    Grabs(LocalBackend b, Asks asks) {
        this.b = b;
        this.asks = asks;
    }

    void register() {
        b.route("GET", "buyask/getGrabAskList", this::grabList);
        b.route("POST", "buyprice/grabAskOrder", r -> {
            Ask a = asks.ask(r.lng("askId"));
            User u = b.user(r.lng("custId"));
            if (!"2".equals(u.buyStatus)) {
                throw new Fail("请先申请成为供样人");
            }
            if (a.custId == u.id) {
                throw new Fail("不能抢自己的单");
            }
            if (a.status != 3 || a.deleted) {
                throw new Fail(a.status > 3 ? "该委托已被抢" : "该委托不能抢单");
            }
            Price p = new Price(nextPriceId++, a.askId, u.id);
            asks.prices.put(p.priceId, p);
            a.priceId = p.priceId;
            asks.move(a, 5, "您的委托已被" + u.nickName + "接单", a.custId);
            return NO_DATA;
        });
        b.route("GET", "buyprice/getBuyPriceList", r -> {
            long custId = b.user(r.lng("custId")).id;
            int tab = r.integer("statusId", 0);
            List<Object> rows = new ArrayList<>();
            List<Price> mine = new ArrayList<>(asks.prices.values());
            mine.sort(Comparator.comparingLong((Price p) -> p.priceId).reversed());
            for (Price p : mine) {
                if (p.lookManId == custId && !p.deleted && Asks.inTab(tab, p.status, true)) {
                    rows.add(asks.findBean(asks.ask(p.askId), p));
                }
            }
            return Asks.pageOf(rows, r, "list");
        });
        b.route("POST", "buyprice/cancelBuyPrice", r -> {
            Price p = own(r);
            asks.lookManCancel(asks.ask(p.askId), p, r.opt("cancelReason"));
            return NO_DATA;
        });
        b.route("POST", "buyprice/addSamplePicture", r -> {
            Price p = own(r);
            String mp = r.opt("mpImages") == null ? "" : r.opt("mpImages").trim();
            String samples = r.opt("sampleImages") == null ? "" : r.opt("sampleImages").trim();
            if (mp.isEmpty() && samples.isEmpty()) {
                throw new Fail("请上传样品图片");
            }
            if (p.status != 5 && p.status != 6 && p.status != 8) {
                throw new Fail("当前状态不能上传样品");
            }
            p.mpImages = mp;
            p.sampleImages = samples;
            p.sampleDescriptions = r.opt("descriptions") == null ? "" : r.opt("descriptions").trim();
            Ask a = asks.ask(p.askId);
            asks.move(a, 6, "供样人已上传样品，请确认", a.custId);
            return NO_DATA;
        });
        b.route("POST", "buyprice/addCarriageInfo", r -> {
            Price p = own(r);
            String com = r.opt("carriageCom");
            String no = r.opt("carriageNo");
            if (com == null || com.trim().isEmpty()) {
                throw new Fail("请选择物流公司");
            }
            if (no == null || no.trim().isEmpty()) {
                throw new Fail("请输入运单号");
            }
            if (p.status != 7) {
                throw new Fail("当前状态不能发货");
            }
            p.carriageComcode = r.opt("carriageComcode") == null ? "" : r.opt("carriageComcode").trim();
            p.carriageCom = com.trim();
            p.carriageNo = no.trim();
            p.carriageRemark = r.opt("carriageRemark") == null ? "" : r.opt("carriageRemark").trim();
            Ask a = asks.ask(p.askId);
            asks.move(a, 9, "供样人已发货：" + p.carriageCom + " " + p.carriageNo, a.custId);
            return NO_DATA;
        });
        b.route("POST", "buyprice/deleteBuyPrice", r -> {
            Price p = own(r);
            if (p.status != 15 && p.status != 16) {
                throw new Fail("当前状态不能删除");
            }
            p.deleted = true;
            return NO_DATA;
        });
        b.route("POST", "buyprice/deleteBuyPriceAfterComplete", r -> {
            Price p = own(r);
            if (p.status != 20) {
                throw new Fail("订单未完成，不能删除");
            }
            p.deleted = true;
            return NO_DATA;
        });
    }

    /**
     * GET buyask/getGrabAskList: open asks (3) of other users. orderAmtType 1 sorts by amount
     * ascending, 2 descending; otherwise createTimeType 2 puts the oldest first, else the newest.
     */
    private Object grabList(Req r) {
        long custId = r.has("custId") ? r.lng("custId") : 0;
        int amtType = r.integer("orderAmtType", 0);
        List<Ask> open = new ArrayList<>();
        for (Ask a : asks.newestFirst()) {
            if (a.status == 3 && !a.deleted && a.custId != custId) {
                open.add(a);
            }
        }
        if (amtType == 1 || amtType == 2) {
            open.sort(Comparator.comparingInt((Ask a) -> a.orderAmt));
            if (amtType == 2) {
                Collections.reverse(open);
            }
        } else if (r.integer("createTimeType", 0) == 2) {
            Collections.reverse(open);
        }
        List<Object> rows = new ArrayList<>();
        for (Ask a : open) {
            rows.add(asks.findBean(a, null));
        }
        return Asks.pageOf(rows, r, "askList");
    }

    /** The form's price record, which must belong to the form's custId. */
    private Price own(Req r) {
        Price p = asks.prices.get(r.lng("priceId"));
        if (p == null) {
            throw new Fail("订单不存在");
        }
        if (p.lookManId != r.lng("custId")) {
            throw new Fail("无权操作该订单");
        }
        return p;
    }
}
