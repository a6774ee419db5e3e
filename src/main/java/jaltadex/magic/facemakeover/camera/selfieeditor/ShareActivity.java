/*
 * Shows the photo at MakeupStudio.storeFile and offers three actions on it: a share chooser, a
 * direct share to a single app through SysHelper, and a return to the main menu. Each listener
 * reads the static path when it is clicked, so the file shared is whatever path MakeupStudio holds
 * at that moment.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.SysHelper;

/**
 * Shows the photo just saved by the editor (MakeupStudio.storeFile) with share and home buttons.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        ImageView ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        // decodeFile returns null for a missing or undecodable file, which leaves the image view
        // empty.
        ivPhoto.setImageBitmap(BitmapFactory.decodeFile(MakeupStudio.storeFile));

        Button btShare = (Button) findViewById(R.id.btShare);
        btShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysHelper.sharePhotoChooser(ShareActivity.this, MakeupStudio.storeFile);
            }
        });

        Button btInstagram = (Button) findViewById(R.id.btInstagram);
        btInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysHelper.shareToInstagram(ShareActivity.this, MakeupStudio.storeFile);
            }
        });

        Button btHome = (Button) findViewById(R.id.btHome);
        btHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareActivity.this, AppMain.class);
                // CLEAR_TOP with SINGLE_TOP brings back the AppMain already in the stack and drops
                // the screens above it, instead of creating a new main menu. finish() then closes
                // this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
