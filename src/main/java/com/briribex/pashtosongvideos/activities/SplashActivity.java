/*
 * Fetches the API key for this app's package name before the main screen opens. On a non-empty
 * reply it stores a non-blank apikey from the first array element into Constants.YAK, starts
 * MainActivity and closes itself. An empty "[]" reply or unparsable data instead shows a dialog
 * whose button closes the screen.
 */
package com.briribex.pashtosongvideos.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.briribex.pashtosongvideos.Constants;
import com.briribex.pashtosongvideos.R;
import com.briribex.pashtosongvideos.utility.ApiCall;

import org.json.JSONArray;
import org.json.JSONException;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        String packageName = getApplicationContext().getPackageName();



        new ApiCall(this) {
            @Override
            public void getData(String data) {
                Log.i("DataS",data);
                if(!data.equalsIgnoreCase("[]")){
                    try {
                        JSONArray array=new JSONArray(data);
                        // A blank apikey keeps the existing Constants.YAK, but the app still
                        // continues to MainActivity. A missing apikey field throws and shows the
                        // dialog.
                        if(!array.getJSONObject(0).getString("apikey").trim().equals("")){
                            Constants.YAK=array.getJSONObject(0).getString("apikey");
                        }
                        startActivity(new Intent(SplashActivity.this,MainActivity.class));
                        // finish removes the splash, so Back from MainActivity does not return to
                        // it.
                        finish();
                    } catch (JSONException e) {
                        creatorErrorDialog();
                        e.printStackTrace();
                    }
                }
                else {
                    creatorErrorDialog();
                }
            }
        }.execute("http://api.example/appapibyrk/getApiKey.php?package="+packageName);
    }

    private void creatorErrorDialog() {
        // The button finishes the splash, and nothing here retries the request.
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Unable to reach our servers. Please try again later.")
                .setPositiveButton("Ok, Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }
}
