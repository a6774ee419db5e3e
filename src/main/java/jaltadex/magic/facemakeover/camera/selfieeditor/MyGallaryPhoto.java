/*
 * Collects the photo files found in the app folder, shows them in a grid, and on a tap opens
 * PageViewr with the tapped position as "id", then finishes this screen. The static listFile array
 * is rebuilt on each onCreate in the same order as the grid, so a grid position and an index into
 * listFile name the same photo.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.FrameItem;

/**
 * Grid of the saved photos; listFile is read by PageViewr, which starts this screen again.
 */
public class MyGallaryPhoto extends AppCompatActivity {

    public static File[] listFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gallary_photo);

        List<FrameItem> photos = AppUtil.getPicFiles(AppMain.appFolderPath);
        ArrayList<String> paths = new ArrayList<>();
        // One File per listed photo; an empty folder gives an empty array and an empty grid.
        listFile = new File[photos.size()];
        for (int i = 0; i < listFile.length; i++) {
            paths.add(photos.get(i).getPath());
            listFile[i] = new File(paths.get(i));
        }

        GridView grid = (GridView) findViewById(R.id.gridPhotos);
        grid.setAdapter(new ImageAdapter(this, paths, 0));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyGallaryPhoto.this, PageViewr.class);
                intent.putExtra("id", position);
                startActivity(intent);
                finish();
            }
        });
    }
}
