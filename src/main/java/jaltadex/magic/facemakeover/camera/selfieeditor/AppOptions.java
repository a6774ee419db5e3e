/*
 * Wires the three buttons of the app_options layout. Privacy and Legal start InAppBrowser with a
 * page name, and Rate defers to AppDataClass.doRate.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The main menu's More screen: Privacy Policy and Legal Notices in InAppBrowser, and Rate.
 */
public class AppOptions extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_options);

        Button btPrivacy = (Button) findViewById(R.id.btPrivacy);
        btPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser("PrivacyPolicy");
            }
        });

        Button btLegal = (Button) findViewById(R.id.btLegal);
        btLegal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser("LegalNotices");
            }
        });

        Button btRate = (Button) findViewById(R.id.btRate);
        btRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppOptions.this is needed here, because a plain this would be the click
                // listener.
                AppDataClass.doRate(AppOptions.this);
            }
        });
    }

    private void openBrowser(String page) {
        // An explicit intent, so the page always opens inside this app.
        Intent intent = new Intent(this, InAppBrowser.class);
        // WebUrl holds the page name as given, for example PrivacyPolicy, not an address.
        intent.putExtra("WebUrl", page);
        startActivity(intent);
    }
}
