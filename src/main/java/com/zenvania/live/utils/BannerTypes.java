/*
 * Groups int codes into nested holder classes so that callers compare against named constants.
 * Values are unique only within one group: WEB and WECHAT are both 1, for example.
 */
package com.zenvania.live.utils;

/**
 * Shared numbering of the type codes: banner types (AdvPhotoBean.type), pay types, and where a
 * detail screen was opened from (the FROM_TYPE extra of FindDetialActivity, 1 by default).
 */
public class BannerTypes {

    public static class BannerType {
        public static final int WEB = 1;
        public static final int ROOM = 2;
        public static final int FUNCTION = 3;
    }

    public static class PayType {
        public static final int ALIPAY = 0;
        public static final int WECHAT = 1;
        public static final int BALANCE = 2;
    }

    /** Opened from the grab hall, or by the looking man from his own grabbed orders. */
    public static class FromType {
        public static final int FIND_HALL = 1;
        public static final int MY_PUBLISH = 2;
    }

    /** The looking man's order list: his own grabs. */
    public static class DetailType {
        /**
         * Defined through FromType.MY_PUBLISH, so it always equals 2 and follows that value if it
         * changes.
         */
        public static final int FIND_ORDER = FromType.MY_PUBLISH;
    }

    /** The buyer's order list, which shows the looking man's contact. */
    public static class FindDetailType {
        /**
         * 3 comes after the FromType values, so it never collides with FIND_HALL or MY_PUBLISH.
         */
        public static final int MINE_ORDER = 3;
    }
}
