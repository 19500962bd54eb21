/*
 * A compound view that first shows an area-select prompt and, once showAddress is called, swaps it
 * for the recipient's name, phone and address. All three constructors share init, which inflates
 * the layout into this view and binds its children.
 */
package com.zenvania.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvania.live.R;

public class AddFindAdressLayout extends LinearLayout {

    @BindView(R.id.selectArea)
    LinearLayout selectArea;

    @BindView(R.id.areaShowLayout)
    LinearLayout areaShowLayout;

    @BindView(R.id.areaShowName)
    TextView areaShowName;
    @BindView(R.id.areaShowPhone)
    TextView areaShowPhone;
    @BindView(R.id.areaShowAddress)
    TextView areaShowAddress;

    private Context context;

    public AddFindAdressLayout(Context context) {
        super(context);
        init(context);
    }

    public AddFindAdressLayout(Context context,AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    public AddFindAdressLayout(Context context, AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.view_add_find_adress, this);
        // Binding must come after inflate, since the bound children exist only once the layout is
        // inside this view.
        ButterKnife.bind(this,this);
        selectArea.setVisibility(VISIBLE);
        areaShowLayout.setVisibility(GONE);
    }

    /**
     * The switch is one-way; nothing here shows the select prompt again. Name and address get
     * fixed label prefixes, and the phone is shown as given.
     */
    public void showAddress(String name,String phone,String address) {
        selectArea.setVisibility(GONE);
        areaShowLayout.setVisibility(VISIBLE);

        areaShowName.setText("收货人 : " + name);
        areaShowPhone.setText(phone);
        areaShowAddress.setText("收货地址 : " + address);
    }
}
