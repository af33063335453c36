/*
 * Takes a bill reference number, may show a full-screen ad, and then opens QuickBill with that
 * reference and closes itself. onCreate starts one ad load and wires three buttons: check, back,
 * and history, which opens History and also closes this screen. A check tap with text shows the
 * loaded ad, and the ad's dismiss or show-failure callback calls showBill; with no ad loaded, the
 * tap calls showBill at once. The interstitialAd field carries the loaded ad from the load
 * callback to the tap handler and is set to null after use or failure.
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

public class CheckBill extends AppCompatActivity {

    /**
     * This is an instance field, as in Calculator, so each CheckBill instance loads its own ad.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_bill);

        // Started before the buttons are wired, so a tap that comes before the ad loads skips the
        // ad.
        loadAd();

        ImageButton check = findViewById(R.id.checkBtn);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editTextReference = findViewById(R.id.reference);
                // The empty check sits only here, and both paths to showBill start from this
                // handler, so they are reached only with a reference entered.
                if(TextUtils.isEmpty(editTextReference.getText().toString())) {
                    Toast.makeText(CheckBill.this, "Please enter reference number.", Toast.LENGTH_LONG).show();
                }
                else{
                    if (interstitialAd != null) {
                        interstitialAd.show(CheckBill.this);
                    } else {
                        showBill();
                    }
                }
            }
        });

        ImageButton bck = findViewById(R.id.backBtn);
        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageButton hist = findViewById(R.id.history);
        hist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent e1=new Intent(CheckBill.this,History.class);
                startActivity(e1);
                // Closing this screen means back from History does not return here.
                finish();
            }
        });
    }

    public void showBill(){
        EditText editTextReference = findViewById(R.id.reference);
        String reference = editTextReference.getText().toString();
        // The reference text is sent unchanged; QuickBill URL-encodes it before building its
        // request.
        Intent e1=new Intent(CheckBill.this,QuickBill.class);
        e1.putExtra("reference",reference);
        startActivity(e1);
        // Finishing takes this screen off the back stack, so back from QuickBill skips it.
        finish();
    }

    public void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading is asynchronous, and a failure leaves the field null so taps go straight to
        // showBill.
        InterstitialAd.load(CheckBill.this,getResources().getString(R.string.live_interstitial_ad), adRequest,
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
                                // Because showBill finishes this activity, no second tap on this
                                // screen can follow an ad.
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
                        // Keeps the field null so the check button works with no ad.
                        interstitialAd = null;
                    }
                });
    }
}
