// Stands in for the app's backend: part of the replacement server used by tests and the start command.
// Rooms, live, follows and gifts (backend.md §3.3-§3.5), including the old UI's room lists:
// categories are the buy types (a room belongs to one when its name or description names it),
// home modules are the provinces of the owners' cities. Seeds a live room and the gift pages.
package localbackend;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import localbackend.LocalBackend.Fail;
import localbackend.LocalBackend.Room;
import localbackend.LocalBackend.StoredFile;
import localbackend.LocalBackend.User;

import static localbackend.LocalBackend.NO_DATA;
import static localbackend.LocalBackend.obj;

final class Rooms {

    private static final long SEED_LIVE_STAR_ID = 102;

    private final LocalBackend b;
    /** giftId -> {id, name, image, swf, price}; pages keep the catalogue's grouping. */
    private final Map<Long, Map<String, Object>> gifts = new LinkedHashMap<>();
    private final List<Map<String, Object>> giftPages = new ArrayList<>();
    /** star -> fan -> coins given. */
    private final Map<Long, Map<Long, Long>> contributions = new HashMap<>();
    /** user -> rooms entered, newest first. */
    private final Map<Long, List<Long>> viewed = new HashMap<>();
    /** user -> search words, newest first; and how often each word was searched. */
    private final Map<Long, List<String>> searched = new HashMap<>();
    private final Map<String, Integer> searchCounts = new HashMap<>();

    Rooms(LocalBackend b) {
        this.b = b;
    }

    /** A second verified star whose room is live (no heartbeat needed), a service room, the gifts. */
    void seed() {
        User official = b.users.get(LocalBackend.SEED_STAR_ID);
        official.cityAreaId = 330600;
        official.address = "绍兴市";
        User star = new User(SEED_LIVE_STAR_ID);
        star.loginName = "bunv";
        star.nickName = "柯桥布艺小妹";
        star.userLogo = b.fileUrl("avatar-star.png");
        star.idValidStatus = 2;
        star.companyName = "柯桥布艺有限公司";
        star.companyMobile = "057588888888";
        star.cityAreaId = 330603;
        star.address = "柯桥区";
        b.users.put(star.id, star);
        b.files.put("room-live.png", new StoredFile(LocalBackend.png(480, 320, new Color(0xC0, 0x39, 0x2B), new Color(0xF5, 0xB0, 0x41)), "image/png"));
        Room room = b.ensureRoom(star);
        room.roomName = "针织面料现货直播";
        room.imgPath = b.fileUrl("room-live.png");
        room.mainBusiness = "针织面料、纱线现货";
        room.live = true;
        room.lastBeat = Long.MAX_VALUE;
        Room service = b.ensureRoom(b.users.get(LocalBackend.SERVICER_ID));
        service.roomName = "客服问询室";
        service.imgPath = b.fileUrl("avatar-kefu.png");
        service.mainBusiness = "找布、抢单、直播问题咨询";

        Object[][] pages = {{"热门", new Object[][]{{1L, "鲜花", 1L}, {2L, "点赞", 2L}, {3L, "棒棒糖", 5L}, {4L, "咖啡", 10L}}},
                {"豪华", new Object[][]{{5L, "跑车", 100L}, {6L, "游艇", 500L}, {7L, "火箭", 1000L}}}};
        for (Object[] p : pages) {
            List<Object> list = new ArrayList<>();
            for (Object[] g : (Object[][]) p[1]) {
                long id = (Long) g[0];
                String file = "gift-" + id + ".png";
                b.files.put(file, new StoredFile(LocalBackend.png(120, 120, Color.getHSBColor(id / 7f, 0.7f, 0.95f),
                        Color.getHSBColor(id / 7f, 0.3f, 1f)), "image/png"));
                Map<String, Object> gift = obj("id", id, "name", g[1], "image", b.fileUrl(file), "swf", "", "price", g[2]);
                gifts.put(id, gift);
                list.add(gift);
            }
            giftPages.add(obj("categoryName", p[0], "giftList", list));
        }
    }

    void register() {
        b.route("GET", "home/getRoomList", r -> roomPage(liveFirst(), r));
        b.route("POST", "room/enterRoom", r -> {
            Room room = b.rooms.get(r.lng("roomId"));
            if (room == null) {
                throw new Fail("无效房间");
            }
            long userId = r.lng("userId");
            if (userId != 0) {
                List<Long> mine = viewed.computeIfAbsent(b.user(userId).id, k -> new ArrayList<>());
                mine.remove(room.roomId);
                mine.add(0, room.roomId);
            }
            return detail(room, userId);
        });
        b.route("POST", "star/startLive", r -> {
            User u = b.user(r.lng("userId"));
            Room room = u.roomId == 0 ? null : b.rooms.get(u.roomId);
            if (u.idValidStatus != 2 || room == null) {
                throw new Fail("您还没有开播权限,请申请!");
            }
            room.live = true;
            room.lastBeat = System.currentTimeMillis();
            return detail(room, u.id);
        });
        b.route("POST", "star/stopLive", r -> {
            User u = b.user(r.lng("userId"));
            Room room = u.roomId == 0 ? null : b.rooms.get(u.roomId);
            if (room == null) {
                throw new Fail("您还没有直播间");
            }
            room.live = false;
            return NO_DATA;
        });
        b.route("GET", "room/onlineViewer", r -> {
            List<Object> viewers = new ArrayList<>();
            for (long id : b.hub.usersInRoom(r.lng("roomId"))) {
                User u = b.users.get(id);
                if (u != null) {
                    viewers.add(b.userBean(u, null));
                }
            }
            return obj("viewers", viewers, "count", viewers.size());
        });
        b.route("GET", "room/getLiveSkipList", r -> {
            List<Object> out = new ArrayList<>();
            for (Room room : b.rooms.values()) {
                if (room.live) {
                    out.add(roomBean(room));
                }
            }
            return out;
        });
        b.route("GET", "room/getCompanyInfo", r -> {
            Room room = b.rooms.get(r.lng("roomId"));
            if (room == null) {
                throw new Fail("房间不存在");
            }
            User owner = b.users.get(room.ownerId);
            if (owner.companyName.isEmpty()) {
                throw new Fail("暂无商家信息");
            }
            return obj("companyTele", owner.companyMobile, "companyInfo",
                    owner.companyName + (room.mainBusiness.isEmpty() ? "" : "\n主营：" + room.mainBusiness));
        });
        // follows
        b.route("POST", "userfollow/follow", r -> {
            long userId = b.user(r.lng("userId")).id;
            long followId = b.user(r.lng("followUserId")).id;
            if (userId == followId) {
                throw new Fail("不能关注自己");
            }
            b.follows.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(followId);
            return NO_DATA;
        });
        b.route("POST", "userfollow/unFollow", r -> {
            Set<Long> mine = b.follows.get(b.user(r.lng("userId")).id);
            if (mine != null) {
                mine.remove(r.lng("followUserId"));
            }
            return NO_DATA;
        });
        b.route("GET", "userfollow/getFans", r -> {
            List<Object> fans = new ArrayList<>();
            for (long id : fansOf(b.user(r.lng("followUserId")).id)) {
                fans.add(b.userBean(b.users.get(id), null));
            }
            return obj("count", fans.size(), "fans", fans);
        });
        b.route("GET", "userfollow/getFollows", r -> {
            List<Object> users = new ArrayList<>();
            for (long id : b.follows.getOrDefault(b.user(r.lng("userId")).id, Collections.emptySet())) {
                users.add(b.userBean(b.users.get(id), null));
            }
            return obj("count", users.size(), "users",
                    LocalBackend.page(users, r.integer("pageNo", 1), r.integer("pageSize", 20)));
        });
        // gifts
        b.route("GET", "gift/getGiftList", r -> giftPages);
        b.route("POST", "gift/sendGift", this::sendGift);
        // old UI
        b.route("GET", "home/getModuleAndCategory", r -> {
            List<Object> modules = new ArrayList<>();
            for (Map<String, Object> p : b.areaTree) {
                modules.add(obj("moduleType", 1, "moduleDesc", "", "sortOrder", modules.size() + 1,
                        "moduleName", p.get("provinceAreaName"), "moduleId", p.get("provinceAreaId")));
            }
            List<Object> categories = new ArrayList<>();
            for (int i = 1; i <= Catalogues.TYPES.length; i++) {
                categories.add(obj("typeId", i, "categoryCode", "C" + i, "categoryName", Catalogues.TYPES[i - 1],
                        "categoryId", i, "roomList", beans(filter(i, 0))));
            }
            List<Room> all = liveFirst();
            return obj("moduleList", modules, "categoryList", categories, "caigou", all.isEmpty() ? null : roomBean(all.get(0)));
        });
        b.route("GET", "home/getRoomByMenuIdAndModuleId", r -> roomPage(filter(r.integer("menuId", 0), r.integer("moduleId", 0)), r));
        b.route("GET", "home/getCategoryRoom", r -> roomPage(filter(r.integer("categoryId"), 0), r));
        b.route("GET", "home/getMarketCategory", r -> {
            List<Object> out = new ArrayList<>();
            for (int i = 1; i <= Catalogues.TYPES.length; i++) {
                out.add(obj("menuId", i, "menuName", Catalogues.TYPES[i - 1]));
            }
            return out;
        });
        b.route("GET", "home/getWenxunRoom", r -> {
            List<Room> kefu = new ArrayList<>();
            List<Room> xiaoer = new ArrayList<>();
            for (Room room : liveFirst()) {
                if (room.ownerId == LocalBackend.SERVICER_ID) {
                    kefu.add(room);
                } else if (room.live) {
                    xiaoer.add(room);
                }
            }
            return obj("kefuRoomList", beans(kefu), "xiaoerRoomList", beans(xiaoer));
        });
        b.route("GET", "room/searchRoom", r -> {
            String key = r.str("searchStr");
            User u = b.users.get(r.lng("userId"));
            if (u != null) {
                List<String> mine = searched.computeIfAbsent(u.id, k -> new ArrayList<>());
                mine.remove(key);
                mine.add(0, key);
            }
            searchCounts.merge(key, 1, Integer::sum);
            List<Room> found = new ArrayList<>();
            for (Room room : liveFirst()) {
                if (room.roomName.contains(key) || room.mainBusiness.contains(key)
                        || b.users.get(room.ownerId).nickName.contains(key)) {
                    found.add(room);
                }
            }
            return roomPage(found, r);
        });
        b.route("GET", "room/getSearchKey", r -> {
            List<String> hot = new ArrayList<>(searchCounts.keySet());
            hot.sort((x, y) -> searchCounts.get(y) - searchCounts.get(x));
            return obj("hotList", keys(hot.subList(0, Math.min(10, hot.size()))),
                    "historyList", keys(searched.getOrDefault(r.lng("userId"), Collections.emptyList())));
        });
        b.route("GET", "room/getInRoomHisList", r -> {
            List<Room> list = new ArrayList<>();
            for (long id : viewed.getOrDefault(b.user(r.lng("userId")).id, Collections.emptyList())) {
                list.add(b.rooms.get(id));
            }
            return roomPage(list, r);
        });
        b.route("GET", "user/getFansGXList", r -> {
            long starId = b.user(r.lng("userId")).id;
            Map<Long, Long> given = contributions.getOrDefault(starId, Collections.emptyMap());
            List<Long> fans = new ArrayList<>(given.keySet());
            for (long id : fansOf(starId)) {
                if (!fans.contains(id)) {
                    fans.add(id);
                }
            }
            fans.sort((x, y) -> Long.compare(given.getOrDefault(y, 0L), given.getOrDefault(x, 0L)));
            List<Object> out = new ArrayList<>();
            for (long id : fans) {
                User u = b.users.get(id);
                out.add(obj("userId", u.id, "nickName", u.nickName, "userLogo", u.userLogo, "totalAmt", given.getOrDefault(id, 0L)));
            }
            return out;
        });
        b.route("POST", "star/getUserBlackList", r -> {
            List<Object> out = new ArrayList<>();
            for (long id : b.blacklists.getOrDefault(b.user(r.lng("userId")).id, Collections.emptySet())) {
                User u = b.users.get(id);
                Room room = u.roomId == 0 ? null : b.rooms.get(u.roomId);
                out.add(obj("userId", u.id, "nickName", u.nickName, "userLogo", u.userLogo,
                        "mainBusiness", room == null ? "" : room.mainBusiness));
            }
            return out;
        });
    }

    /**
     * POST gift/sendGift  fromUserId, toUserId (the room's star), giftId, giftNum, roomId: debits the
     * sender's coins, records the star's earnings and the fan's contribution, pushes 501 to the room.
     */
    private Object sendGift(Req r) {
        User from = b.user(r.lng("fromUserId"));
        User to = b.user(r.lng("toUserId"));
        Map<String, Object> gift = gifts.get(r.lng("giftId"));
        int num = r.integer("giftNum");
        Room room = b.rooms.get(r.lng("roomId"));
        if (gift == null) {
            throw new Fail("礼物不存在");
        }
        if (num < 1) {
            throw new Fail("礼物数量错误");
        }
        if (room == null || room.ownerId != to.id) {
            throw new Fail("只能给本房间的主播送礼物");
        }
        long cost = (Long) gift.get("price") * num;
        if (from.coins < cost) {
            throw new Fail("余额不足");
        }
        from.coins -= cost;
        to.earnedCoins += cost;
        contributions.computeIfAbsent(to.id, k -> new HashMap<>()).merge(from.id, cost, Long::sum);
        Map<String, Object> received = obj("giftId", gift.get("id"), "giftName", gift.get("name"),
                "giftImage", gift.get("image"), "giftNum", num, "fromUserId", from.id, "fromNickName", from.nickName,
                "fromUserLogo", from.userLogo, "toUserId", to.id);
        b.hub.sendToRoom(room.roomId, b.hub.frame(501, from.id, to.id, room.roomId, 1, b.gson.toJson(received)));
        return obj("fromUserId", (int) from.id, "coin", (int) from.coins);
    }

    private List<Long> fansOf(long userId) {
        List<Long> fans = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : b.follows.entrySet()) {
            if (e.getValue().contains(userId)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    private List<Room> liveFirst() {
        List<Room> list = new ArrayList<>();
        for (Room room : b.rooms.values()) {
            if (room.live) {
                list.add(room);
            }
        }
        for (Room room : b.rooms.values()) {
            if (!room.live) {
                list.add(room);
            }
        }
        return list;
    }

    /** Rooms of a buy-type category (0 = any) whose owner lives in a province (0 = any). */
    private List<Room> filter(int categoryId, long provinceId) {
        if (categoryId < 0 || categoryId > Catalogues.TYPES.length) {
            throw new Fail("分类不存在");
        }
        String name = categoryId == 0 ? "" : Catalogues.TYPES[categoryId - 1];
        List<Room> out = new ArrayList<>();
        for (Room room : liveFirst()) {
            boolean inCategory = room.roomName.contains(name) || room.mainBusiness.contains(name);
            if (inCategory && (provinceId == 0 || b.addresses.provinceOf(b.users.get(room.ownerId).cityAreaId) == provinceId)) {
                out.add(room);
            }
        }
        return out;
    }

    /** CategoryRoomBean {totalPage, roomList} for pageNo/pageSize. */
    private Map<String, Object> roomPage(List<Room> rooms, Req r) {
        int pageSize = r.integer("pageSize", 20) < 1 ? 20 : r.integer("pageSize", 20);
        return obj("totalPage", (rooms.size() + pageSize - 1) / pageSize,
                "roomList", beans(LocalBackend.page(rooms, r.integer("pageNo", 1), pageSize)));
    }

    private List<Object> beans(List<Room> rooms) {
        List<Object> out = new ArrayList<>();
        for (Room room : rooms) {
            out.add(roomBean(room));
        }
        return out;
    }

    private static List<Object> keys(List<String> words) {
        List<Object> out = new ArrayList<>();
        for (String w : words) {
            out.add(obj("key", w));
        }
        return out;
    }

    /** RoomBean. */
    private Map<String, Object> roomBean(Room room) {
        return obj("imgPath", room.imgPath, "playStream", room.playStream, "userId", room.ownerId, "roomId", room.roomId,
                "roomName", room.roomName, "mainBusiness", room.mainBusiness, "roomStarLevel", room.starLevel,
                "status", room.live ? 1 : 0, "nickName", b.users.get(room.ownerId).nickName);
    }

    /** RoomDetialBean for a viewer (0 = guest); only the owner gets the push URL. */
    private Map<String, Object> detail(Room room, long viewerId) {
        User owner = b.users.get(room.ownerId);
        Map<String, Object> star = obj("nickName", owner.nickName, "playStream", room.playStream,
                "pushStream", viewerId == owner.id ? room.pushStream : "", "userLogo", owner.userLogo, "userId", owner.id,
                "roomId", room.roomId, "roomName", room.roomName, "status", room.live ? "1" : "0");
        User viewer = viewerId == 0 ? null : b.users.get(viewerId);
        boolean follows = b.follows.getOrDefault(viewerId, Collections.emptySet()).contains(owner.id);
        return obj("isFollow", follows ? 1 : 0, "star", star, "chat", obj("chatAddress", b.wsUrl(), "chatKey", ""),
                "user", viewer == null ? null : b.userBean(viewer, null));
    }
}
