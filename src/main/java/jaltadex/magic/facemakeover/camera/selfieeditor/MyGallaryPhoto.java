package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity that only inflates its layout.
 */
public class MyGallaryPhoto extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gallary_photo);
    }
}
