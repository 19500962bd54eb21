// Stands in for the app's backend: part of the replacement server used by tests and the start command.
// Asks ("委托", backend.md §3.7, §4) with their price records (a looking man's grab, served by Grabs)
// and status history, and pay/getPayData (§3.10). Every transition appends a history entry
// (buyask/getBuyAskHistoryMsg) and pushes cmd 801 to the party concerned. Payment orders are only
// created here; LocalBackend.markPaid settles them and calls paid().
package localbackend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import localbackend.LocalBackend.Fail;
import localbackend.LocalBackend.PayOrder;
import localbackend.LocalBackend.User;

import static localbackend.LocalBackend.NO_DATA;
import static localbackend.LocalBackend.obj;

final class Asks {

    static final class Ask {
        final int askId;
        final long custId;
        final String askNo;
        final long createdTime = System.currentTimeMillis();
        String goodsName;
        long typeId;
        String typeName;
        String descriptions;
        String marks;
        String remarks;
        String imgUrl;
        String otherUrls;
        int goodsAmt;
        int favAmt;
        int orderAmt;
        long discountId;
        Addresses.Address address;
        int status;
        long priceId;
        String cancelReason = "";
        String lookManCancelReason = "";
        int[] ratings;
        boolean deleted;

        Ask(int askId, long custId, String askNo) {
            this.askId = askId;
            this.custId = custId;
            this.askNo = askNo;
        }
    }

    /** A looking man's grab of an ask; its status is his view of the ask. */
    static final class Price {
        final long priceId;
        final int askId;
        final long lookManId;
        final long createdTime = System.currentTimeMillis();
        int status = 5;
        boolean deleted;
        String sampleDescriptions;
        String mpImages;
        String sampleImages;
        String carriageComcode;
        String carriageCom;
        String carriageNo;
        String carriageRemark;

        Price(long priceId, int askId, long lookManId) {
            this.priceId = priceId;
            this.askId = askId;
            this.lookManId = lookManId;
        }
    }

    private final LocalBackend b;
    final Map<Integer, Ask> asks = new LinkedHashMap<>();
    final Map<Long, Price> prices = new LinkedHashMap<>();
    private final List<Map<String, Object>> history = new ArrayList<>();
    private int nextAskId = 1;

    Asks(LocalBackend b) {
        this.b = b;
    }

    void register() {
        b.route("POST", "buyask/addBuyAsk", r -> {
            b.user(r.lng("custId"));
            Ask a = new Ask(nextAskId, r.lng("custId"),
                    "ZB" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextAskId));
            fill(a, r, -1);
            nextAskId++;
            asks.put(a.askId, a);
            a.status = a.orderAmt > 0 ? 1 : 3;
            log(a, a.status == 1 ? "委托已发布，请尽快付款" : "委托已发布，等待供样人接单");
            return result(a);
        });
        b.route("POST", "buyask/updateBuyAsk", this::update);
        b.route("GET", "buyask/getBuyAskList", r -> {
            long custId = b.user(r.lng("custId")).id;
            int tab = r.integer("statusId", 0);
            List<Object> rows = new ArrayList<>();
            for (Ask a : newestFirst()) {
                if (a.custId == custId && !a.deleted && inTab(tab, a.status, false)) {
                    rows.add(findBean(a, null));
                }
            }
            return pageOf(rows, r, "askList");
        });
        b.route("GET", "buyask/getBuyAskDetail", r -> findBean(ask(r.lng("askId")), null));
        b.route("POST", "buyask/cancelBuyAsk", this::cancel);
        b.route("GET", "buyask/getBuyAskSample", r -> {
            Ask a = ask(r.lng("askId"));
            Price p = prices.get(a.priceId);
            long custId = r.lng("custId");
            if (custId != a.custId && (p == null || custId != p.lookManId)) {
                throw new Fail("无权查看该委托的样品");
            }
            if (p == null || p.sampleImages == null) {
                throw new Fail("供样人还没有上传样品");
            }
            return obj("mpImage", p.mpImages, "sampleImage", p.sampleImages,
                    "descriptions", p.sampleDescriptions, "statusId", a.status);
        });
        b.route("POST", "buyask/confirmBuyAsk", r -> {
            Ask a = own(r);
            long choice = r.lng("statusId");
            if (a.status != 6 && a.status != 8) {
                throw new Fail("当前状态不能确认样品");
            }
            if (choice == 6 || choice == 7) {
                move(a, 7, "委托人已确认样品，请尽快发货", prices.get(a.priceId).lookManId);
            } else if (choice == 8 && a.status == 6) {
                move(a, 8, "委托人未通过样品，请重新上传", prices.get(a.priceId).lookManId);
            } else {
                throw new Fail("参数错误：statusId");
            }
            return NO_DATA;
        });
        b.route("POST", "buyask/confirmTakeDelivery", r -> {
            Ask a = own(r);
            if (a.status != 9) {
                throw new Fail("当前状态不能确认收货");
            }
            Price p = prices.get(a.priceId);
            b.user(p.lookManId).txMoney += a.orderAmt; // payout owed, not balance
            move(a, 11, "委托人已确认收货", p.lookManId);
            return NO_DATA;
        });
        b.route("POST", "buyask/evaluateBuyAsk", r -> {
            Ask a = own(r);
            int[] ratings = {r.integer("attitude"), r.integer("efficiency"), r.integer("accuracy")};
            for (int x : ratings) {
                if (x < 1 || x > 5) {
                    throw new Fail("评分须在1到5之间");
                }
            }
            if (a.status != 10 && a.status != 11) {
                throw new Fail("当前状态不能评价");
            }
            a.ratings = ratings;
            Price p = prices.get(a.priceId);
            p.status = 20;
            move(a, 17, "委托人已评价，交易完成", p.lookManId);
            return NO_DATA;
        });
        b.route("POST", "buyask/deleteBuyAsk", r -> {
            Ask a = ask(r.lng("askId"));
            if (a.status != 10 && a.status != 11 && a.status != 15 && a.status != 16 && a.status < 17) {
                throw new Fail("当前状态不能删除");
            }
            a.deleted = true;
            return NO_DATA;
        });
        b.route("GET", "buyask/getTraceUrl", r -> {
            Ask a = ask(r.lng("askId"));
            Price p = prices.get(a.priceId);
            if (p == null || p.carriageNo == null) {
                throw new Fail("暂无物流信息");
            }
            String name = "trace-" + a.askNo + ".html";
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>物流信息</title></head><body>"
                    + "<h3>物流信息</h3><p>订单编号：" + esc(a.askNo) + "</p><p>物流公司：" + esc(p.carriageCom)
                    + "</p><p>运单号：" + esc(p.carriageNo) + "</p><p>备注：" + esc(p.carriageRemark)
                    + "</p><p>状态：" + esc(statusName(a.status, false)) + "</p></body></html>";
            b.files.put(name, new LocalBackend.StoredFile(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));
            return obj("url", b.fileUrl(name));
        });
        b.route("GET", "buyask/getBuyAskHistoryMsg", r -> {
            int askId = ask(r.lng("askId")).askId;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> h : history) {
                if (h.get("askId").equals(askId)) {
                    out.add(h);
                }
            }
            return out;
        });
        b.route("POST", "pay/getPayData", this::getPayData);
    }

    // ---- asks ----

    /**
     * The form fields shared by add and update; the ask's own coupon stays usable. A paid ask
     * (lockedAmt >= 0) must keep its amount.
     */
    private void fill(Ask a, Req r, int lockedAmt) {
        String goodsName = r.opt("goodsName");
        if (goodsName == null || goodsName.trim().isEmpty()) {
            throw new Fail("请填写标题");
        }
        String typeName = Catalogues.typeName(r.lng("typeId"));
        String descriptions = r.opt("descriptions");
        if (descriptions == null || descriptions.trim().isEmpty()) {
            throw new Fail("请填写描述");
        }
        Addresses.Address address;
        try {
            address = b.addresses.own(a.custId, r.lng("addressId"));
        } catch (Fail f) {
            throw new Fail("请选择收货地址");
        }
        long askPrice = r.lng("askPrice");
        long discount = r.lng("discountPrice");
        long discountId = r.lng("discountId");
        if (askPrice <= 0) {
            throw new Fail("请输入求购价格");
        }
        Catalogues.Coupon coupon = null;
        if (discountId != 0) {
            coupon = b.catalogues.coupon(a.custId, discountId, a.askId);
            if (coupon.reduce != discount) {
                throw new Fail("优惠金额不正确");
            }
            if (askPrice < coupon.condition) {
                throw new Fail("未满足优惠券使用条件");
            }
        } else if (discount != 0) {
            throw new Fail("优惠金额不正确");
        }
        if (r.lng("finalPrice") != askPrice - discount) {
            throw new Fail("订单金额不正确");
        }
        if (lockedAmt >= 0 && Math.max(0, askPrice - discount) != lockedAmt) {
            throw new Fail("已付款的委托不能修改价格");
        }
        a.goodsName = goodsName.trim();
        a.typeId = r.lng("typeId");
        a.typeName = typeName;
        a.descriptions = descriptions.trim();
        a.marks = r.opt("marks") == null ? "" : r.opt("marks");
        a.remarks = r.opt("remarks") == null ? "" : r.opt("remarks");
        a.imgUrl = r.opt("imgUrl") == null ? "" : r.opt("imgUrl");
        a.otherUrls = r.opt("otherUrls") == null ? "" : r.opt("otherUrls");
        a.address = address.copy();
        a.goodsAmt = (int) askPrice;
        a.favAmt = (int) discount;
        a.orderAmt = (int) Math.max(0, askPrice - discount);
        a.discountId = discountId;
        b.catalogues.release(a.askId);
        if (coupon != null) {
            coupon.usedBy = a.askId;
        }
    }

    /** POST buyask/updateBuyAsk: the owner edits an ask in 1 or 3, or re-publishes one in 15/16. */
    private Object update(Req r) {
        Ask a = own(r);
        int old = a.status;
        if (old != 1 && old != 3 && old != 15 && old != 16) {
            throw new Fail("当前状态不能修改");
        }
        fill(a, r, old == 3 ? a.orderAmt : -1);
        if (old == 15 || old == 16) {
            a.priceId = 0;
            a.cancelReason = "";
            a.lookManCancelReason = "";
            a.deleted = false;
            a.status = a.orderAmt > 0 ? 1 : 3;
            log(a, a.status == 1 ? "委托已重新发布，请尽快付款" : "委托已重新发布，等待供样人接单");
        } else {
            log(a, "委托信息已修改");
        }
        return result(a);
    }

    /** POST buyask/cancelBuyAsk  askId, custId (the buyer or the looking man), reason. */
    private Object cancel(Req r) {
        Ask a = ask(r.lng("askId"));
        long custId = r.lng("custId");
        String reason = r.opt("reason");
        if (reason == null || reason.trim().isEmpty()) {
            throw new Fail("请选择撤单原因");
        }
        Price p = prices.get(a.priceId);
        if (custId == a.custId) {
            if (a.status != 1 && a.status != 3 && (a.status < 5 || a.status > 8)) {
                throw new Fail("当前状态不能撤单");
            }
            a.cancelReason = reason.trim();
            refund(a);
            move(a, 15, "委托人已撤单：" + a.cancelReason, p == null ? 0 : p.lookManId);
        } else if (p != null && custId == p.lookManId) {
            lookManCancel(a, p, reason);
        } else {
            throw new Fail("无权操作该委托");
        }
        return NO_DATA;
    }

    /** The looking man gives up (5..8): ask and price record go to 16. */
    void lookManCancel(Ask a, Price p, String reason) {
        if (reason == null || reason.trim().isEmpty()) {
            throw new Fail("请选择撤单原因");
        }
        if (a.status < 5 || a.status > 8) {
            throw new Fail("当前状态不能撤单");
        }
        a.lookManCancelReason = reason.trim();
        refund(a);
        move(a, 16, "供样人已撤单：" + a.lookManCancelReason, a.custId);
    }

    /** Marks the ask's settled payments refunded (owed back; no balance is credited). */
    private void refund(Ask a) {
        for (PayOrder o : b.payOrders) {
            if (o.outTradeNo.equals(a.askNo) && o.paid) {
                o.refunded = true;
            }
        }
    }

    /**
     * Sets the ask (and its price record, which stays at 20 once completed) to status, logs the
     * text and pushes it (cmd 801) to the given users (0 = nobody).
     */
    void move(Ask a, int status, String msg, long... notify) {
        a.status = status;
        Price p = prices.get(a.priceId);
        if (p != null && p.status != 20) {
            p.status = status;
        }
        log(a, msg);
        for (long userId : notify) {
            if (userId != 0) {
                b.pushOrderMessage(userId, a.askId, msg);
            }
        }
    }

    private void log(Ask a, String msg) {
        history.add(obj("id", history.size() + 1, "askId", a.askId, "statusId", a.status, "msg", msg,
                "createTime", System.currentTimeMillis() / 1000));
    }

    Ask ask(long askId) {
        Ask a = asks.get((int) askId);
        if (a == null || askId != a.askId) {
            throw new Fail("委托不存在");
        }
        return a;
    }

    /** The ask of the form's askId, which must belong to the form's custId. */
    private Ask own(Req r) {
        Ask a = ask(r.lng("askId"));
        if (a.custId != r.lng("custId")) {
            throw new Fail("无权操作该委托");
        }
        return a;
    }

    List<Ask> newestFirst() {
        List<Ask> list = new ArrayList<>(asks.values());
        Collections.reverse(list);
        return list;
    }

    private static Map<String, Object> result(Ask a) {
        return obj("outTradeNo", a.askNo, "description", a.goodsName, "finalPrice", a.orderAmt, "statusId", a.status);
    }

    /** {pageNo, totalPage, <key>: page} for a list screen. */
    static Map<String, Object> pageOf(List<Object> rows, Req r, String key) {
        int pageNo = Math.max(1, r.integer("pageNo", 1));
        int pageSize = r.integer("pageSize", 20) < 1 ? 20 : r.integer("pageSize", 20);
        return obj("pageNo", pageNo, "pageSize", pageSize, "totalPage", (rows.size() + pageSize - 1) / pageSize,
                key, LocalBackend.page(rows, pageNo, pageSize));
    }

    /** Whether a status belongs to a getBuyStatusList tab (0 = all) of the buyer or the looking man. */
    static boolean inTab(int tab, int status, boolean lookMan) {
        switch (tab) {
            case 0:
                return true;
            case 6:
                return status == 6 || status == 8;
            case 9:
                return status == 9 || (lookMan && status == 11);
            case 11:
                return status == 10 || status == 11;
            case 15:
            case 16:
                return status == 15 || status == 16;
            case 20:
                return status == 20 || (!lookMan && (status == 17 || status == 18));
            default:
                return status == tab;
        }
    }

    static String statusName(int status, boolean lookMan) {
        switch (status) {
            case 1:
                return "待付款";
            case 3:
                return "待接单";
            case 5:
                return lookMan ? "待上传样品" : "已接单";
            case 6:
                return lookMan ? "待确认" : "待确认样品";
            case 7:
                return "待发货";
            case 8:
                return "样品未通过";
            case 9:
                return lookMan ? "已发货" : "待收货";
            case 11:
                return lookMan ? "已收货" : "待评价";
            case 15:
                return lookMan ? "委托人已撤单" : "已撤单";
            case 16:
                return lookMan ? "已撤单" : "供样人已撤单";
            case 17:
                return "已评价";
            default:
                return "已完成";
        }
    }

    /**
     * FindBean of an ask: the buyer's view, or with a price record the looking man's (its
     * status, and the buyer's avatar as a path for ImageUrl.toFullUrl, §3.9).
     */
    Map<String, Object> findBean(Ask a, Price row) {
        User buyer = b.user(a.custId);
        Price p = row != null ? row : prices.get(a.priceId);
        User lookMan = p == null ? null : b.user(p.lookManId);
        Addresses.Address ad = a.address;
        int status = row != null ? row.status : a.status;
        String logo = buyer.userLogo;
        if (row != null) {
            logo = logo.startsWith(b.baseUrl()) ? "/" + logo.substring(b.baseUrl().length()) : "";
        }
        Map<String, Object> m = obj("askId", a.askId, "askNo", a.askNo, "custId", a.custId, "custName", buyer.nickName,
                "userLogo", logo, "goodsName", a.goodsName, "typeId", (int) a.typeId, "typeName", a.typeName,
                "descriptions", a.descriptions, "marks", a.marks, "remarks", a.remarks, "imgUrl", a.imgUrl,
                "imgUrl2", a.otherUrls, "otherImages", a.otherUrls, "goodsAmt", a.goodsAmt, "favAmt", a.favAmt,
                "orderAmt", a.orderAmt, "addressId", ad.deliverId, "buyer", ad.buyer, "phone", ad.phone,
                "provinceId", (int) ad.provinceId, "provinceName", ad.provinceName, "cityId", (int) ad.cityId,
                "cityName", ad.cityName, "countryId", 0, "countryName", "", "areaId", (int) ad.areaId,
                "areaName", ad.areaName, "townId", 0, "address", ad.address, "statusId", status,
                "buyStatusName", statusName(status, row != null), "createdTime", a.createdTime,
                "orderTakeTime", p == null ? 0L : p.createdTime, "priceId", p == null ? 0L : p.priceId,
                "cancelReason", a.cancelReason, "lookManCancelReason", a.lookManCancelReason,
                "payStatus", paid(a) ? 1 : 0, "priceCount", priceCount(a));
        if (lookMan != null) {
            m.put("lookManCustId", lookMan.id);
            m.put("lookManNickName", lookMan.nickName);
            m.put("lookManUserLogo", lookMan.userLogo);
            m.put("lookManTelephone", lookMan.supplierTelephone.isEmpty() ? lookMan.phone : lookMan.supplierTelephone);
        } else {
            m.put("lookManCustId", 0L);
        }
        return m;
    }

    private int priceCount(Ask a) {
        int n = 0;
        for (Price p : prices.values()) {
            if (p.askId == a.askId) {
                n++;
            }
        }
        return n;
    }

    private boolean paid(Ask a) {
        for (PayOrder o : b.payOrders) {
            if (o.outTradeNo.equals(a.askNo) && o.type == 1 && o.paid && !o.refunded) {
                return true;
            }
        }
        return false;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- payment ----

    /**
     * POST pay/getPayData  outTradeNo (= askNo), finalPrice, description, payType (1 Alipay: data is
     * the order string; 0 WeChat: a WechatAppPayView), useBalance, password, type (1 pay the ask,
     * 2 raise its price), timestamp. Creates (or reuses) the unpaid payment order; never settles it.
     */
    private Object getPayData(Req r) {
        String no = r.str("outTradeNo");
        Ask a = null;
        for (Ask x : asks.values()) {
            if (x.askNo.equals(no)) {
                a = x;
            }
        }
        if (a == null) {
            throw new Fail("订单不存在");
        }
        int payType = r.integer("payType");
        int type = r.integer("type", 1);
        float price = r.flt("finalPrice");
        boolean useBalance = r.has("useBalance") && r.bool("useBalance");
        if (payType != 0 && payType != 1) {
            throw new Fail("支付方式错误");
        }
        if (type == 1) {
            if (paid(a)) {
                throw new Fail(70020, "订单已支付");
            }
            if (a.status != 1) {
                throw new Fail("当前状态不能付款");
            }
            if (Math.abs(price - a.orderAmt) > 0.005f) {
                throw new Fail("支付金额不正确");
            }
        } else if (type == 2) {
            if (a.status != 3) {
                throw new Fail("当前状态不能加价");
            }
            if (price <= 0) {
                throw new Fail("请输入加价金额");
            }
        } else {
            throw new Fail("支付类型错误");
        }
        User payer = b.user(a.custId);
        if (useBalance) {
            if (payer.txPassword == null) {
                throw new Fail("请先设置支付密码");
            }
            if (!md5(md5(payer.txPassword) + "_" + r.str("timestamp")).equals(r.opt("password"))) {
                throw new Fail("支付密码错误");
            }
            if (payer.balance < price) {
                throw new Fail("余额不足");
            }
        }
        PayOrder order = null;
        for (PayOrder o : b.payOrders) {
            if (o.outTradeNo.equals(no) && o.type == type && !o.paid) {
                order = o;
            }
        }
        if (order == null) {
            order = new PayOrder();
            order.outTradeNo = no;
            order.type = type;
            order.userId = payer.id;
            b.payOrders.add(order);
        }
        order.finalPrice = price;
        order.payType = payType;
        order.useBalance = useBalance;
        order.description = r.opt("description") == null ? a.goodsName : r.opt("description");
        String payId = "P" + (b.payOrders.indexOf(order) + 1);
        if (payType == 1) {
            // The order string here has only four plain fields and no signature, unlike a real
            // Alipay SDK order string, which is signed; Alipay itself would reject this one.
            return "out_trade_no=" + no + "&pay_id=" + payId + "&total_amount=" + String.format("%.2f", price)
                    + "&subject=" + order.description;
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> view = obj("appid", "wxlocalbackend", "noncestr", nonce, "package", "Sign=WXPay",
                "partnerid", "localbackend", "prepayid", payId, "timestamp", timestamp);
        // The sign is an MD5 of the nonce, prepay id and timestamp only. Real WeChat Pay signs all
        // six fields, sorted by name, with the merchant key, so the WeChat app would not accept
        // this view.
        view.put("sign", md5(nonce + payId + timestamp));
        return view;
    }

    /** Called by LocalBackend.markPaid once a payment order is settled. */
    void paid(PayOrder o) {
        Ask a = null;
        for (Ask x : asks.values()) {
            if (x.askNo.equals(o.outTradeNo)) {
                a = x;
            }
        }
        if (a == null) {
            return;
        }
        if (a.status == 15 || a.status == 16) {
            o.refunded = true;
        } else if (o.type == 1 && a.status == 1) {
            move(a, 3, "委托已付款，等待供样人接单", a.custId);
        } else if (o.type == 2) {
            int raise = Math.round(o.finalPrice);
            a.goodsAmt += raise;
            a.orderAmt += raise;
            log(a, "委托已加价" + raise + "元");
            b.pushOrderMessage(a.custId, a.askId, "委托已加价" + raise + "元");
        }
    }

    /** 32 upper-case hex chars, as the app's MD5Util. */
    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
