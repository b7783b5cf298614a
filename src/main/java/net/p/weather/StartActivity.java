/*
 * Shows a portrait splash screen with a spinner, asks for fine and coarse location access when
 * fine access is not yet held, and after one second opens MainActivity and closes itself. The
 * permission answer arrives in onRequestPermissionsResult. If both permissions are granted, the
 * screen relaunches itself, which runs onCreate and a new timer again.
 */
package net.p.weather;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

public class StartActivity extends AppCompatActivity {

    private static final int REQUEST_ACCESS_FINE_LOCATION = 111;
    public static final int RequestPermissionCode = 7;

    private ProgressBar mProgressBar;

    private void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        initView();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//set screen portrait
        mProgressBar.setVisibility(View.VISIBLE);//show progress

        // Ask for location unless it is granted already; the answer comes to onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested together, fine first and coarse second, and
            // onRequestPermissionsResult reads the results by those two indexes.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_ACCESS_FINE_LOCATION);
        }

        // The timer is not tied to the permission dialog, so MainActivity is opened about 1000 ms
        // after onCreate whether or not the user has answered.
        new CountDownTimer(1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(StartActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        }.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case REQUEST_ACCESS_FINE_LOCATION:
                // Android delivers empty result arrays when the request is interrupted, and in
                // that case no toast is shown.
                if (grantResults.length > 0){
                    boolean fineGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    // Index 1 holds the coarse result because the request in onCreate listed
                    // coarse second.
                    boolean coarseGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (fineGranted && coarseGranted){
                        Toast.makeText(StartActivity.this, "Permission Granted", Toast.LENGTH_LONG).show();
                        // Finishing and then starting the same intent restarts the splash, so a
                        // fresh one-second timer opens MainActivity with location now granted.
                        finish();
                        startActivity(getIntent());
                    }
                    else {
                        Toast.makeText(StartActivity.this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }
}
