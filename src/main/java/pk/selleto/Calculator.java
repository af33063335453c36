/*
 * Takes a count of units, may show a full-screen ad, and then opens EstimateView with that count
 * as a string extra. onCreate starts one ad load and wires the calculate and back buttons. A
 * calculate tap with text shows the loaded ad, and the ad's dismiss or show-failure callback then
 * calls showBill; with no ad loaded, the tap calls showBill at once. The interstitialAd field
 * links the tap handler to the ad callbacks and is set to null once an ad has been used or has
 * failed, so a loaded ad is shown at most once.
 */
package pk.selleto;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Calculator extends AppCompatActivity {

    /**
     * Each instance loads its own ad, whose callbacks call this instance's showBill; it is null
     * when no ad is ready or after one has been shown.
     */
    public InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);

        // Loading runs once per screen, so a tap before it completes, or after the ad has been
        // used, goes straight to showBill.
        loadAd();

        ImageButton calculate = findViewById(R.id.calculate);

        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText editTextUnits = findViewById(R.id.units);
                // Checking here keeps an ad from being shown when no estimate would follow it.
                if(TextUtils.isEmpty(editTextUnits.getText().toString())) {
                    Toast.makeText(Calculator.this, "Please enter units to calculate bill amount.", Toast.LENGTH_LONG).show();
                }
                else {
                    // With an ad present, showBill is left to the ad's callbacks, so the estimate
                    // opens after the ad closes.
                    if (interstitialAd != null) {
                        interstitialAd.show(Calculator.this);
                    } else {
                        showBill();
                    }
                }
            }
        });

        ImageButton bckb = findViewById(R.id.backBtn);
        bckb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showBill(){
        EditText editTextUnits = findViewById(R.id.units);
        String units = editTextUnits.getText().toString();
        // Checked again because the ad callbacks also call this method.
        if(TextUtils.isEmpty(editTextUnits.getText().toString())) {
            Toast.makeText(Calculator.this, "Please enter units to calculate bill amount.", Toast.LENGTH_LONG).show();
        }
        else{
            Intent e1=new Intent(Calculator.this,EstimateView.class);
            // Sent as text; EstimateView turns it into an int.
            e1.putExtra("units",units);
            startActivity(e1);
        }
    }

    public void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();

        // The result arrives later through this callback, and nothing waits for it.
        InterstitialAd.load(this,getResources().getString(R.string.live_interstitial_ad), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialAd = null;
                                // Runs after the field is cleared, so a later tap on this screen
                                // skips straight to the estimate.
                                showBill();
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialAd = null;
                                showBill();
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A null field makes the tap handler call showBill directly.
                        interstitialAd = null;
                    }
                });
    }

}
