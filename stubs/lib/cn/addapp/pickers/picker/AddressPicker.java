// Stand-in for the addapp android-pickers library (not served): AddressPicker, a dialog of linked
// province / city / county wheels (plain NumberPickers) that reports the picked entities.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.ItemBean;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;

public class AddressPicker {
    private final Activity activity;
    private final ArrayList<Province> provinces;
    private boolean hideProvince;
    private boolean hideCounty;
    private boolean canLoop;
    private boolean wheelModeEnable = true;
    private OnLinkageListener listener;
    private String[] selectedNames;
    private AlertDialog dialog;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    /** Hidden, the cities of the first (or preselected) province are offered. */
    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Lets a wheel run on from its last item to its first. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /** In wheel mode the columns only scroll; otherwise their text can also be typed. */
    public void setWheelModeEnable(boolean wheelModeEnable) {
        this.wheelModeEnable = wheelModeEnable;
    }

    public void setOnLinkageListener(OnLinkageListener listener) {
        this.listener = listener;
    }

    /** Preselects by name on the next show(). */
    public void setSelectedItem(String provinceName, String cityName, String countyName) {
        selectedNames = new String[]{provinceName, cityName, countyName};
    }

    public void show() {
        if (dialog == null) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            provinceWheel = addWheel(row, !hideProvince);
            cityWheel = addWheel(row, true);
            countyWheel = addWheel(row, !hideCounty);
            provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillCities(0);
                }
            });
            cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillCounties(0);
                }
            });
            fill(provinceWheel, provinces, 0);
            fillCities(0);
            dialog = new AlertDialog.Builder(activity)
                    .setView(row)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            picked();
                        }
                    })
                    .create();
        }
        if (selectedNames != null) {
            int p = indexOf(provinces, selectedNames[0]);
            fill(provinceWheel, provinces, p);
            fillCities(indexOf(cities(), selectedNames[1]));
            fillCounties(indexOf(counties(), selectedNames[2]));
            selectedNames = null;
        }
        dialog.show();
    }

    private NumberPicker addWheel(LinearLayout row, boolean visible) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(wheelModeEnable ? ViewGroup.FOCUS_BLOCK_DESCENDANTS : ViewGroup.FOCUS_AFTER_DESCENDANTS);
        wheel.setVisibility(visible ? View.VISIBLE : View.GONE);
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void fillCities(int selected) {
        fill(cityWheel, cities(), selected);
        fillCounties(0);
    }

    private void fillCounties(int selected) {
        fill(countyWheel, counties(), selected);
    }

    private List<City> cities() {
        Province province = at(provinces, provinceWheel.getValue());
        return province == null ? new ArrayList<City>() : province.getCities();
    }

    private List<County> counties() {
        City city = at(cities(), cityWheel.getValue());
        return city == null ? new ArrayList<County>() : city.getCounties();
    }

    /** An empty level shows one blank row, since a NumberPicker needs at least one value. */
    private void fill(NumberPicker wheel, List<? extends ItemBean> items, int selected) {
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getAreaName();
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setWrapSelectorWheel(canLoop);
        wheel.setValue(Math.max(0, Math.min(selected, names.length - 1)));
    }

    private void picked() {
        if (listener != null) {
            Province province = at(provinces, provinceWheel.getValue());
            City city = at(cities(), cityWheel.getValue());
            County county = hideCounty ? null : at(counties(), countyWheel.getValue());
            listener.onAddressPicked(province, city, county);
        }
    }

    private static <T> T at(List<T> items, int index) {
        return index < items.size() ? items.get(index) : null;
    }

    private static int indexOf(List<? extends ItemBean> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAreaName() != null && items.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        return 0;
    }
}
