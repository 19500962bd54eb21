/*
 * Connects the five clickable areas of the room-more layout to StartRoomMorePop's handler methods.
 * The constructor looks up each view by id and installs a debouncing click listener that calls the
 * matching method. unbind detaches those listeners and drops the references, and it may run only
 * once.
 */
package com.zenvania.live.window;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class StartRoomMorePop_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value is what marks the bindings as cleared.
     */
    private StartRoomMorePop target;

    private View exitRoomView;
    private View otherView;
    private View recordView;
    private View lightView;
    private View cameraView;

    public StartRoomMorePop_ViewBinding(final StartRoomMorePop target, View source) {
        this.target = target;

        View view;
        // Fails if the layout lacks this id; the text names the handler method for that error
        // message.
        view = Utils.findRequiredView(source, R.id.layout_exit_room, "method 'exit_room'");
        exitRoomView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
        // double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exit_room();
            }
        });
        view = Utils.findRequiredView(source, R.id.other_view, "method 'touchOther'");
        otherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.touchOther();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_adiuo, "method 'record'");
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.record();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_open_light, "method 'changeLight'");
        lightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeLight();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_change_camare, "method 'changeCamare'");
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeCamare();
            }
        });
    }

    @Override
    public void unbind() {
        // A second call to unbind throws here, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener means the views no longer hold anonymous listeners that reference
        // target.
        exitRoomView.setOnClickListener(null);
        exitRoomView = null;
        otherView.setOnClickListener(null);
        otherView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        lightView.setOnClickListener(null);
        lightView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
    }
}
