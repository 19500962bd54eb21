// Stand-in for the Matisse image picker (not served): the picker screen. A grid of the pictures in
// the camera, picture and download folders (plus a camera cell when capture is on); tapping picks
// (subject to the filters and maxSelectable), "确定" returns the paths for Matisse.obtainPathResult.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatisseActivity extends Activity {
    private static final int REQUEST_CAPTURE = 24;

    private SelectionSpec spec;
    /** Grid cells; a null cell is the camera. */
    private final List<Item> cells = new ArrayList<>();
    /**
     * Not kept across recreation, unlike Matisse, which saves the selection in the instance state,
     * so recreating this screen clears it.
     */
    private final List<Item> selected = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView apply;
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spec = SelectionSpec.getInstance();
        setRequestedOrientation(spec.orientation);
        final int cellSize = spec.gridExpectedSize > 0 ? spec.gridExpectedSize : dp(120);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.parseColor("#1E88E5"));
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(dp(16), 0, 0, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, dp(48), 1));
        apply = new TextView(this);
        apply.setTextColor(Color.WHITE);
        apply.setTextSize(15);
        apply.setGravity(Gravity.CENTER);
        apply.setPadding(dp(16), 0, dp(16), 0);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                for (Item item : selected) {
                    paths.add(item.path);
                }
                finishWith(paths);
            }
        });
        bar.addView(apply, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setColumnWidth(cellSize);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        if (spec.capture && spec.captureStrategy != null) {
            cells.add(null);
        }
        cells.addAll(findPictures());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return cells.size();
            }

            @Override
            public Object getItem(int position) {
                return cells.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return cellView(cells.get(position), cellSize);
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = cells.get(position);
                if (item == null) {
                    capture();
                } else {
                    toggle(item);
                }
            }
        });
        updateApply();
    }

    private View cellView(Item item, int cellSize) {
        FrameLayout cell = new FrameLayout(this);
        cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
        if (item == null) {
            TextView camera = new TextView(this);
            camera.setText("拍照");
            camera.setGravity(Gravity.CENTER);
            camera.setBackgroundColor(Color.DKGRAY);
            camera.setTextColor(Color.WHITE);
            cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return cell;
        }
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        spec.imageEngine.loadThumbnail(this, (int) (cellSize * spec.thumbnailScale), image, Uri.fromFile(new File(item.path)));
        int order = selected.indexOf(item);
        if (order >= 0) {
            TextView check = new TextView(this);
            check.setText(spec.countable ? String.valueOf(order + 1) : "✓");
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            check.setBackgroundColor(Color.parseColor("#1E88E5"));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END);
            params.setMargins(dp(4), dp(4), dp(4), dp(4));
            cell.addView(check, params);
        }
        return cell;
    }

    private void toggle(Item item) {
        if (selected.contains(item)) {
            selected.remove(item);
        } else {
            for (Filter filter : spec.filters) {
                IncapableCause cause = filter.filter(this, item);
                if (cause != null) {
                    Toast.makeText(this, cause.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (spec.maxSelectable == 1) {
                selected.clear();
            } else if (selected.size() >= spec.maxSelectable) {
                Toast.makeText(this, "最多只能选择" + spec.maxSelectable + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
        updateApply();
    }

    private void updateApply() {
        apply.setText(selected.isEmpty() ? "确定" : "确定(" + selected.size() + ")");
        apply.setEnabled(!selected.isEmpty());
    }

    /** Newest first, from the folders a camera, a screenshot tool or a browser saves into. */
    private List<Item> findPictures() {
        // Scans only these three public folders on disk, while Matisse queries the MediaStore.
        // Pictures stored elsewhere, or more than three folder levels down, never appear here.
        List<File> files = new ArrayList<>();
        for (String type : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS}) {
            collect(Environment.getExternalStoragePublicDirectory(type), 0, files);
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<Item> items = new ArrayList<>();
        for (File file : files) {
            items.add(new Item(file.getAbsolutePath(), MimeType.ofFile(file.getName()), file.length()));
        }
        return items;
    }

    private void collect(File dir, int depth, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (depth < 3 && !file.getName().startsWith(".")) {
                    collect(file, depth + 1, out);
                }
            } else {
                MimeType type = MimeType.ofFile(file.getName());
                if (type != null && spec.mimeTypes.contains(type) && file.length() > 0) {
                    out.add(file);
                }
            }
        }
    }

    private void capture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = spec.captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        captureFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, spec.captureStrategy.authority, captureFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && captureFile != null && captureFile.length() > 0) {
            if (spec.captureStrategy.isPublic) {
                MediaScannerConnection.scanFile(this, new String[]{captureFile.getAbsolutePath()}, null, null);
            }
            ArrayList<String> paths = new ArrayList<>();
            paths.add(captureFile.getAbsolutePath());
            finishWith(paths);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        // Only the path list is returned. Matisse also puts the content Uris under
        // EXTRA_RESULT_SELECTION, so Matisse.obtainResult finds nothing in this result.
        data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
