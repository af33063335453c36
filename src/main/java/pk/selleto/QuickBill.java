/*
 * Downloads a short bill summary for a reference on a background thread and shows it in a WebView.
 * onCreate reads the reference from the intent or saved state, hides the back and full-bill
 * buttons, and starts QuickBillTask with this activity and the reference. On the main thread,
 * onPostExecute hides the spinner and reveals the back button. For a reply it also shows the HTML.
 * For status 1 it reveals the full-bill button and adds the reference to the comma-separated
 * history that History reads.
 */
package pk.selleto;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class QuickBill extends AppCompatActivity {
    WebView webView;
    public String reference;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_bill);
        webView = findViewById(R.id.webView);
        // Transparent so the layout's background shows around the returned HTML.
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                reference = null;
            } else {
                reference = extras.getString("reference");
            }
        } else {
            reference = (String) savedInstanceState.getSerializable("reference");
        }

        ImageButton fullBill=findViewById(R.id.fullBill);
        // Both buttons stay hidden until onPostExecute decides which to show.
        fullBill.setVisibility(View.GONE);
        fullBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent e1=new Intent(QuickBill.this,FullBill.class);
                e1.putExtra("reference",reference);
                startActivity(e1);
                // Closing this screen makes back from FullBill skip the summary.
                finish();
            }
        });
        ImageButton bck=findViewById(R.id.backBtn);
        bck.setVisibility(View.GONE);
        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFf24a64, android.graphics.PorterDuff.Mode.MULTIPLY);

        try {
            // Arguments are passed as Objects and cast back by position in doInBackground, so
            // their order must stay activity, then reference.
            new QuickBillTask().execute(this,reference);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("reference", reference);
    }

    /**
     * Static, so it holds the activity only through the field set from its arguments.
     */
    private static class QuickBillTask extends AsyncTask<Object, Void, String> {
        QuickBill activity;
        String reference;

        @Override
        protected String doInBackground(Object... params) {
            activity = (QuickBill) params[0];
            reference=(String) params[1];
            try {
                StringBuilder stringBuilder = new StringBuilder();
                URL get = new URL(System.getProperty("bill.server", "https://bill-server.example")+"/android/php/quickBillFesco.php?reference="+Uri.encode(reference));
                // readLine drops line breaks, so the lines are joined with none; the try block
                // closes the reader and stream on exit.
                try (BufferedReader br = new BufferedReader(new InputStreamReader(get.openStream()))) {
                    String input;
                    while ((input = br.readLine()) != null) {
                        stringBuilder.append(input);
                    }
                }
                return stringBuilder.toString();
            } catch (Exception e) {
                // Any failure, such as a bad URL or no network, returns null and leads to the
                // failure branch in onPostExecute.
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            if (result == null) {
                // Download failed: stop the spinner and let the user go back.
                activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
                activity.findViewById(R.id.backBtn).setVisibility(View.VISIBLE);
                return;
            }
            // The response is expected as a status and HTML separated by the first "&". Status 1
            // means found; any other number shows the HTML as an error.
            String[] splitter = result.split("&", 2);
            // With limit 2, "1&a&b" splits into "1" and "a&b", so an & inside the HTML stays in
            // it.
            WebView webView = activity.findViewById(R.id.webView);
            ProgressBar progressBar = activity.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.GONE);
            Log.d("outputData",splitter[0]);
            // The status must be an integer followed by an &, since both branches read
            // splitter[1].
            if (Integer.parseInt(splitter[0]) == 1) {
                ImageButton fb = activity.findViewById(R.id.fullBill);
                fb.setVisibility(View.VISIBLE);
                ImageButton bb = activity.findViewById(R.id.backBtn);
                bb.setVisibility(View.VISIBLE);
                Log.d("case","1");
                webView.loadData(splitter[1], "text/html; charset=UTF-8", null);
                SharedPreferences sp = activity.getApplicationContext().getSharedPreferences("referenceHistoryFesco",MODE_PRIVATE);
                StringBuffer refHis = new StringBuffer(sp.getString("referenceHistoryFesco",""));
                // Compares whole entries, so a reference is added once. Each entry ends with a
                // comma, which History splits on.
                if(!(","+refHis).contains(","+reference+",")){
                    // With history "A,B,", reference "B" finds ",B," in ",A,B," and adds nothing,
                    // while "C" makes "A,B,C,".
                    refHis.append(reference+",");
                }
                SharedPreferences.Editor myEdit = sp.edit();
                myEdit.putString("referenceHistoryFesco", refHis.toString());
                // apply updates the in-memory value at once and writes to disk in the background.
                myEdit.apply();
                Log.d("refhistory",refHis.toString());
            } else {
                Log.d("case","2");
                // Any status other than 1 adds no history entry and keeps the full-bill button
                // hidden.
                webView.loadData(splitter[1], "text/html; charset=UTF-8", null);
                ImageButton bb = activity.findViewById(R.id.backBtn);
                bb.setVisibility(View.VISIBLE);
            }

        }
    }
}
