// Stand-in for the addapp android-pickers library (not served): a province with its cities.
package cn.addapp.pickers.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends ItemBean {
    private List<City> cities = new ArrayList<>();

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
