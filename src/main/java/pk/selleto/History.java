/*
 * Lists the references that QuickBill has saved and reopens QuickBill for the one the user taps,
 * after a full-screen ad if one has loaded. The list comes from one comma-separated string in
 * SharedPreferences. With nothing stored, a single placeholder row is shown and taps on it are
 * ignored. The tapped text goes into the reference field so showBill can read it, whether it runs
 * from the tap handler or later from an ad callback.
 */
package pk.selleto;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class History extends AppCompatActivity {

    private InterstitialAd interstitialAd;
    /**
     * Set by each tap and read by showBill, possibly after an ad closes.
     */
    private String reference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        loadAd();

        // Must match the text compared in the tap handler, or the placeholder would be sent to
        // QuickBill as a reference.
        String strValue = "No reference history.";
        String[] menu;
        String strStoredArray ="";

        // Same file and key that QuickBill writes, so both must change together.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("referenceHistoryFesco",MODE_PRIVATE);
        strStoredArray = sp.getString("referenceHistoryFesco", "");
        Log.d("refhis",strStoredArray);
        if(strStoredArray==""){
            menu =  new String[] {strValue};
        }
        else {
            // QuickBill ends every entry with a comma, and split drops trailing empty strings, so
            // "A,B," gives two rows, "A" and "B".
            menu = strStoredArray.split(",");
        }

        ImageButton bck = findViewById(R.id.backBtn);
        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = findViewById(R.id.mylist);
        // Each row uses the activity_listview layout, and the tap handler reads the text back from
        // its textView.
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.activity_listview, R.id.textView, menu));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                TextView textView = v.findViewById(R.id.textView);
                // Taken from the row view rather than the array, so it is the text shown.
                reference = textView.getText().toString();
                if(!reference.equals("No reference history.")){
                    // Same ad pattern as CheckBill: the ad's callbacks call showBill once it
                    // closes or fails to show.
                    if (interstitialAd != null) {
                        interstitialAd.show(History.this);
                    } else {
                        showBill();
                    }
                }
                Log.d("theentry",reference);
            }
        });
    }

    public void showBill(){
        Intent e1=new Intent(History.this,QuickBill.class);
        e1.putExtra("reference",reference);
        startActivity(e1);
        // Finishing takes the list off the back stack, so back from QuickBill does not return to
        // it.
        finish();
    }

    public void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,getResources().getString(R.string.live_interstitial_ad), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd loadedAd) {
                        // Kept in the field so the next tap can show it.
                        interstitialAd = loadedAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialAd = null;
                                // showBill finishes this screen, so no other tap reuses the
                                // cleared field.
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
                        interstitialAd = null;
                    }
                });
    }
}
