// Stand-in for the unavailable file picker library (com.nbsp.materialfilepicker): lists matching
// files under external storage and returns the one tapped.
package com.nbsp.materialfilepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One row per matching file anywhere under external storage, showing its path relative to it.
 * A tap returns RESULT_OK with the absolute path in RESULT_FILE_PATH; back returns RESULT_CANCELED
 * (the Activity default).
 */
public class FilePickerActivity extends Activity {

    /** Extra: java.util.regex.Pattern (Serializable) the whole file name must match; absent lists all. */
    public static final String ARG_FILTER = "arg_filter";
    /** Extra: boolean, include names starting with "." (hidden folders are also searched). */
    public static final String ARG_SHOW_HIDDEN = "arg_show_hidden";
    /** Result extra: the chosen file's absolute path. */
    public static final String RESULT_FILE_PATH = "result_file_path";

    private final List<File> files = new ArrayList<>();
    private Pattern filter;
    private boolean showHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filter = (Pattern) getIntent().getSerializableExtra(ARG_FILTER);
        showHidden = getIntent().getBooleanExtra(ARG_SHOW_HIDDEN, false);
        File root = Environment.getExternalStorageDirectory();
        collect(root);
        Collections.sort(files);
        List<String> rows = new ArrayList<>();
        for (File file : files) {
            rows.add(file.getAbsolutePath().substring(root.getAbsolutePath().length() + 1));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, files.get(position).getAbsolutePath()));
            finish();
        });
        setContentView(list);
    }

    /** Adds the matching files in folder and its subfolders to files. */
    private void collect(File folder) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!showHidden && child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child);
            } else if (filter == null || filter.matcher(child.getName()).matches()) {
                files.add(child);
            }
        }
    }
}
