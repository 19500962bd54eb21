// Stand-in for the addapp android-pickers library (not served): a county, the lowest address level.
package cn.addapp.pickers.entity;

public class County extends ItemBean {
}
