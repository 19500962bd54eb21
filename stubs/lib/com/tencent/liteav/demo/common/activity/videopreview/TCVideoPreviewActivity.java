// Stand-in for the LiteAV demo's recording preview screen (not served): shows the cover picture,
// the result message and the path of the recorded video it is started with.
package com.tencent.liteav.demo.common.activity.videopreview;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TCVideoPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView cover = new ImageView(this);
        String coverPath = getIntent().getStringExtra("coverpath");
        if (coverPath != null) {
            cover.setImageBitmap(BitmapFactory.decodeFile(coverPath));
        }
        root.addView(cover, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView info = new TextView(this);
        info.setText(getIntent().getStringExtra("descmsg") + "\n" + getIntent().getStringExtra("path"));
        root.addView(info);
        setContentView(root);
    }
}
