// Stands in for the app's backend: part of the replacement server used by tests and the start command.
// Delivery addresses (backend.md §3.6): address/selectCrmAddress, /address/addCrmAddress,
// address/updateCrmAddress, address/delCrmAddress (GET), address/setDefaultCrmAddress.
// typeId is stored but does not filter; names come from the area tree of area/getAllArea.
package localbackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import localbackend.LocalBackend.Fail;

final class Addresses {

    static final class Address {
        final int deliverId;
        final long custId;
        int typeId;
        String buyer;
        String phone;
        long provinceId;
        String provinceName;
        long cityId;
        String cityName;
        long areaId;
        String areaName;
        String address;
        boolean isDefault;
        final long createdTime = System.currentTimeMillis();

        Address(int deliverId, long custId) {
            this.deliverId = deliverId;
            this.custId = custId;
        }

        /** A snapshot, for an ask that keeps the address as it was. */
        Address copy() {
            Address a = new Address(deliverId, custId);
            a.typeId = typeId;
            a.buyer = buyer;
            a.phone = phone;
            a.provinceId = provinceId;
            a.provinceName = provinceName;
            a.cityId = cityId;
            a.cityName = cityName;
            a.areaId = areaId;
            a.areaName = areaName;
            a.address = address;
            return a;
        }
    }

    private static final Pattern PHONE = Pattern.compile("^[0-9][0-9-]{6,19}$");

    private final LocalBackend b;
    private final List<Address> all = new ArrayList<>();
    private int nextId = 1;

    Addresses(LocalBackend b) {
        this.b = b;
    }

    void register() {
        b.route("GET", "address/selectCrmAddress", this::select);
        b.route("POST", "address/addCrmAddress", r -> {
            b.user(r.lng("custId"));
            Address a = new Address(nextId, r.lng("custId"));
            fill(a, r);
            nextId++;
            all.add(a);
            return LocalBackend.NO_DATA;
        });
        b.route("POST", "address/updateCrmAddress", r -> {
            fill(own(r.lng("custId"), r.lng("deliverId")), r);
            return LocalBackend.NO_DATA;
        });
        b.route("GET", "address/delCrmAddress", r -> {
            all.remove(own(r.lng("custId"), r.lng("deliverId")));
            return LocalBackend.NO_DATA;
        });
        b.route("POST", "address/setDefaultCrmAddress", r -> {
            makeDefault(own(r.lng("custId"), r.lng("deliverId")));
            return LocalBackend.NO_DATA;
        });
    }

    /** The user's address with this deliverId, or a failure. */
    Address own(long custId, long deliverId) {
        for (Address a : all) {
            if (a.custId == custId && a.deliverId == deliverId) {
                return a;
            }
        }
        throw new Fail("地址不存在");
    }

    /** GET address/selectCrmAddress?custId=&typeId= -> [AddressBean], default first. */
    private Object select(Req r) {
        long custId = b.user(r.lng("custId")).id;
        List<Map<String, Object>> out = new ArrayList<>();
        for (int pass = 0; pass < 2; pass++) {
            for (Address a : all) {
                if (a.custId == custId && a.isDefault == (pass == 0)) {
                    out.add(bean(a));
                }
            }
        }
        return out;
    }

    private Map<String, Object> bean(Address a) {
        return LocalBackend.obj("deliverId", a.deliverId, "custId", a.custId, "typeId", a.typeId, "buyer", a.buyer,
                "phone", a.phone, "provinceId", a.provinceId, "provinceName", a.provinceName, "cityId", a.cityId,
                "cityName", a.cityName, "areaId", a.areaId, "areaName", a.areaName, "countryId", a.areaId,
                "countryName", a.areaName, "address", a.address, "isMr", a.isDefault ? "Y" : "N", "transportId", 0,
                "createdTime", a.createdTime);
    }

    /** Checks the form of add/update and applies it; an area of 0 (level not picked) is allowed. */
    private void fill(Address a, Req r) {
        String buyer = r.opt("buyer");
        if (buyer == null || buyer.trim().isEmpty()) {
            throw new Fail("请输入联系人");
        }
        String phone = r.opt("phone") == null ? "" : r.opt("phone").trim();
        if (!PHONE.matcher(phone).matches()) {
            throw new Fail("请输入正确的联系电话");
        }
        String address = r.opt("address");
        if (address == null || address.trim().isEmpty()) {
            throw new Fail("请输入详细地址");
        }
        long provinceId = r.lng("provinceId");
        long cityId = r.lng("cityId");
        long areaId = r.lng("areaId");
        Map<String, Object> province = child(b.areaTree, "provinceAreaId", provinceId);
        Map<String, Object> city = province == null ? null : child(province.get("cities"), "areaId", cityId);
        if (city == null) {
            throw new Fail("请选择所在地区");
        }
        Map<String, Object> area = areaId == 0 ? null : child(city.get("areas"), "areaId", areaId);
        if (areaId != 0 && area == null) {
            throw new Fail("请选择所在地区");
        }
        a.typeId = r.integer("typeId", 1);
        a.buyer = buyer.trim();
        a.phone = phone;
        a.address = address.trim();
        a.provinceId = provinceId;
        a.provinceName = (String) province.get("provinceAreaName");
        a.cityId = cityId;
        a.cityName = (String) city.get("areaName");
        a.areaId = areaId;
        a.areaName = area == null ? "" : (String) area.get("areaName");
        if ("Y".equals(r.opt("isMr"))) {
            makeDefault(a);
        } else {
            a.isDefault = false;
        }
    }

    private void makeDefault(Address a) {
        for (Address o : all) {
            if (o.custId == a.custId) {
                o.isDefault = false;
            }
        }
        a.isDefault = true;
    }

    /** The province id an area (province, city or district) belongs to, or 0. */
    long provinceOf(long areaId) {
        for (Map<String, Object> p : b.areaTree) {
            long pid = ((Number) p.get("provinceAreaId")).longValue();
            if (pid == areaId) {
                return pid;
            }
            for (Object c : (List<?>) p.get("cities")) {
                Map<?, ?> city = (Map<?, ?>) c;
                if (((Number) city.get("areaId")).longValue() == areaId || child(city.get("areas"), "areaId", areaId) != null) {
                    return pid;
                }
            }
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> child(Object list, String key, long id) {
        for (Object o : (List<?>) list) {
            Map<String, Object> m = (Map<String, Object>) o;
            if (((Number) m.get(key)).longValue() == id) {
                return m;
            }
        }
        return null;
    }
}
