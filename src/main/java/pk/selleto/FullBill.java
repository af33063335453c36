/*
 * Shows the full bill for a reference as a web page. The reference comes from the intent on first
 * creation or from saved state after recreation, and onSaveInstanceState stores it again. onCreate
 * sets up zoom and wide-viewport display, then loads the page from the server base named by the
 * bill.server system property and hides the spinner when the page finishes.
 */
package pk.selleto;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class FullBill extends AppCompatActivity {
    public String reference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_bill);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                reference = null;
            } else {
                reference = extras.getString("reference");
            }
        } else {
            // Reads back the string written by onSaveInstanceState.
            reference = (String) savedInstanceState.getSerializable("reference");
        }
        ImageButton bck = findViewById(R.id.backBtn);
        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView myWebView = findViewById(R.id.webView);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setDisplayZoomControls(false);
        // Overview mode and a wide viewport together first fit a wide page to the screen width.
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.setBackgroundColor(Color.WHITE);
        myWebView.getSettings().setJavaScriptEnabled(true);
        final ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFf24a64, android.graphics.PorterDuff.Mode.MULTIPLY);
        myWebView.setWebViewClient(new WebViewClient(){
            public void onPageFinished(WebView view, String url) {
                // Hides the spinner after the first finished page, and nothing here shows it again
                // for later pages.
                progressBar.setVisibility(View.GONE);
            }
        });
        // The reference is URL-encoded so characters such as & or spaces stay inside the query
        // value.
        myWebView.loadUrl(System.getProperty("bill.server", "https://bill-server.example")+"/android/php/fullBillFesco.php?reference="+Uri.encode(reference));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("reference", reference);
    }
}
