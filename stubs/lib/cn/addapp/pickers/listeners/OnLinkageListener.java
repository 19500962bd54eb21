// Stand-in for the addapp android-pickers library (not served): told the address picked in AddressPicker.
package cn.addapp.pickers.listeners;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

public interface OnLinkageListener {
    /** county is null when the county column is hidden. */
    void onAddressPicked(Province province, City city, County county);
}
