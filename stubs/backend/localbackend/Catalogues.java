// Stands in for the app's backend: part of the replacement server used by tests and the start command.
// Fixed lists (backend.md §3.7, §3.8, §10): buy types, marks, status tabs, cancel reasons and
// carriers; and the buyer's coupons (buyask/getCrmTicketTakeList), which only a test issues.
package localbackend;

import java.util.ArrayList;
import java.util.List;

import localbackend.LocalBackend.Fail;

import static localbackend.LocalBackend.obj;

final class Catalogues {

    static final class Coupon {
        final long id;
        final long userId;
        final int reduce;
        final int condition;
        /** The ask that used it, or 0. */
        int usedBy;

        Coupon(long id, long userId, int reduce, int condition) {
            this.id = id;
            this.userId = userId;
            this.reduce = reduce;
            this.condition = condition;
        }
    }

    static final String[] TYPES = {"面料", "辅料", "纱线", "坯布", "皮革"};
    private static final String[] MARKS = {"针织", "梭织", "色织", "印花", "提花", "蕾丝", "牛仔", "真丝", "棉麻", "化纤"};
    /** Tabs per type: {statusId, name}; a tab may cover several statuses (Asks.inTab). */
    private static final Object[][] BUYER_TABS = {{0, "全部"}, {1, "待付款"}, {3, "待接单"}, {5, "已接单"},
            {6, "待确认样品"}, {7, "待发货"}, {9, "待收货"}, {11, "待评价"}, {15, "已撤单"}, {20, "已完成"}};
    private static final Object[][] LOOKMAN_TABS = {{0, "全部"}, {5, "待上传样品"}, {6, "待确认"}, {7, "待发货"},
            {9, "已发货"}, {20, "已完成"}, {16, "已撤单"}};
    private static final String[] BUYER_REASONS = {"不想要了", "委托信息填写错误", "已找到其他货源", "供样人未按时上传样品", "其他原因"};
    private static final String[] LOOKMAN_REASONS = {"找不到合适的货源", "价格不合适", "委托人要求撤单", "无法按时发货", "其他原因"};
    private static final String[][] SHIPPERS = {{"SF", "顺丰速运"}, {"ZTO", "中通快递"}, {"YTO", "圆通速递"},
            {"STO", "申通快递"}, {"YD", "韵达速递"}, {"EMS", "EMS"}, {"JD", "京东物流"}, {"DBL", "德邦快递"}};

    private final LocalBackend b;
    private final List<Coupon> coupons = new ArrayList<>();
    private long nextCouponId = 1;

    Catalogues(LocalBackend b) {
        this.b = b;
    }

    void register() {
        b.route("GET", "buyask/getBuyTypeList", r -> {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < TYPES.length; i++) {
                out.add(obj("typeId", i + 1, "id", i + 1, "name", TYPES[i]));
            }
            return out;
        });
        b.route("GET", "buyask/getBuyMarksList", r -> named(MARKS));
        b.route("GET", "buyask/getBuyStatusList", r -> {
            int type = r.integer("type");
            if (type != 1 && type != 2) {
                throw new Fail("类型错误");
            }
            List<Object> out = new ArrayList<>();
            for (Object[] t : type == 1 ? BUYER_TABS : LOOKMAN_TABS) {
                out.add(obj("statusId", t[0], "name", t[1]));
            }
            return out;
        });
        b.route("GET", "buyask/getBuyReasonList", r -> {
            // 1 the buyer's reasons, 2 the looking man's (ids from 101), anything else both
            int type = r.integer("type", 0);
            List<Object> out = new ArrayList<>();
            List<Object> names = new ArrayList<>();
            for (int i = 0; i < BUYER_REASONS.length && type != 2; i++) {
                out.add(obj("id", i + 1, "name", BUYER_REASONS[i]));
                names.add(BUYER_REASONS[i]);
            }
            for (int i = 0; i < LOOKMAN_REASONS.length && type != 1; i++) {
                if (!names.contains(LOOKMAN_REASONS[i])) {
                    out.add(obj("id", i + 101, "name", LOOKMAN_REASONS[i]));
                }
            }
            return out;
        });
        b.route("GET", "base/getTmsShipperList", r -> {
            List<Object> out = new ArrayList<>();
            for (String[] s : SHIPPERS) {
                out.add(obj("shipperCode", s[0], "shipperName", s[1]));
            }
            return out;
        });
        b.route("GET", "buyask/getCrmTicketTakeList", r -> {
            long custId = b.user(r.lng("custId")).id;
            List<Object> out = new ArrayList<>();
            for (Coupon c : coupons) {
                if (c.userId == custId && c.usedBy == 0) {
                    out.add(obj("id", c.id, "tktReduceRmb", c.reduce, "tktUseCondit", c.condition));
                }
            }
            return out;
        });
    }

    private static List<Object> named(String[] names) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            out.add(obj("id", i + 1, "name", names[i]));
        }
        return out;
    }

    /** The buy type's name, or a failure for an unknown typeId. */
    static String typeName(long typeId) {
        if (typeId < 1 || typeId > TYPES.length) {
            throw new Fail("请选择委托类型");
        }
        return TYPES[(int) typeId - 1];
    }

    long issueCoupon(long userId, int reduce, int condition) {
        Coupon c = new Coupon(nextCouponId++, userId, reduce, condition);
        coupons.add(c);
        return c.id;
    }

    /** The user's coupon, unused or used by this ask, or a failure. */
    Coupon coupon(long userId, long couponId, int askId) {
        for (Coupon c : coupons) {
            if (c.id == couponId && c.userId == userId && (c.usedBy == 0 || c.usedBy == askId)) {
                return c;
            }
        }
        throw new Fail("优惠券不可用");
    }

    /** Frees the coupon an ask used (when it switches to another one). */
    void release(int askId) {
        for (Coupon c : coupons) {
            if (c.usedBy == askId) {
                c.usedBy = 0;
            }
        }
    }
}
