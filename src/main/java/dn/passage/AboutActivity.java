/*
 * Shows the about screen, whose OK button sets RESULT_OK and closes it. Leaving by Back sets no
 * result, so the starting activity receives the platform's default RESULT_CANCELED.
 */
package dn.passage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * About the app. OK answers RESULT_OK, which makes MainActivity show the centre's page; Back
 * answers nothing.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.btnAboutOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result has to be set before finish() so that it travels back with the
                // closing activity; setting it afterwards would not reach the caller.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
