/*
 * Computes an estimated bill from a unit count and shows the energy cost line by line, several
 * rate-based charges and a total. The count comes from the intent's "units" string on first
 * creation, or from saved state after recreation, which onSaveInstanceState writes. Energy cost
 * uses one rate per band. Above 100 units, a fixed block is charged at the lower band's rate and
 * the rest at the higher one.
 */
package pk.selleto;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class EstimateView extends AppCompatActivity {

    /** Kept so onSaveInstanceState can hand it to the recreated screen. */
    private int units;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate_view);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                // With no extras the count is 0, which leaves the charge fields unfilled.
                units= 0;
            } else {
                // Throws NumberFormatException for text that is not an integer. Calculator's
                // field takes at most 9 digits, so its text fits in int.
                units= Integer.parseInt(extras.getString("units"));
            }
        } else {
            // Restoring from saved state skips the intent, so a recreated screen keeps the same
            // count.
            units= (Integer) savedInstanceState.getSerializable("units");
        }

        ImageButton bckb = findViewById(R.id.backBtn);
        bckb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        double cost=0.0,totalcost=0.0,tv=0.0;

            TextView slabs = findViewById(R.id.slabs);

            // Zero or a negative count fails this test and falls into the next branch, which shows
            // a 7.74 line with no charges below it.
            if (units<=50&&units>0){
                cost=units*3.95;
                slabs.setText(units+" x 3.95 = "+String.format("%.2f",cost));
            }
            else if(units<=100){
                cost=units*7.74;
                slabs.setText(units+" x 7.74 = "+String.format("%.2f",cost));
            }
            else if(units<=200){
                // From here on, the lower block is billed at the previous band's top rate, not in
                // graded steps: 150 units gives 100 x 7.74 = 774.00 plus 50 x 10.06 = 503.00, so
                // cost is 1277.00.
                double cost1,cost2;
                cost1=100*7.74;
                slabs.setText("100 x 7.74 = "+String.format("%.2f",cost1));
                int rem1=units-100;
                cost2=rem1*10.06;
                cost=cost1+cost2;
                slabs.append("\n"+rem1+" x 10.06 = "+String.format("%.2f",cost2));
            }
            else if(units<=300){
                double cost1,cost2;
                cost1=200*10.06;
                slabs.setText("200 x 10.06 = "+String.format("%.2f",cost1));
                int rem1=units-200;
                cost2=rem1*12.15;
                cost=cost1+cost2;
                slabs.append("\n"+rem1+" x 12.15 = "+String.format("%.2f",cost2));
            }
            else if(units<=700){
                double cost1,cost2;
                cost1=300*12.15;
                slabs.setText("300 x 12.15 = "+String.format("%.2f",cost1));
                int rem1=units-300;
                cost2=rem1*19.55;
                cost=cost1+cost2;
                slabs.append("\n"+rem1+" x 19.55 = "+String.format("%.2f",cost2));
            }
            else if(units>700){
                double cost1,cost2;
                cost1=700*19.55;
                slabs.setText("700 x 19.55 = "+String.format("%.2f",cost1));
                int rem1=units-700;
                cost2=rem1*22.65;
                cost=cost1+cost2;
                slabs.append("\n"+rem1+" x 22.65 = "+String.format("%.2f",cost2));
            }
            // Charges are filled only for a positive count; otherwise the layout's own text stays.
            if (units>0){
                double fc = 0.43 * units;
                double ed = 1.5 * cost / 100;
                tv=35.0;
                // GST applies to cost, fc and ed only, not to tv or nj.
                double gst = 0.17 * (cost + fc + ed);
                double nj=units/10.0;

                // For 250 units: cost 2619.50, fc 107.50, ed 39.29, tv 35.00, gst 470.27, nj
                // 25.00, total 3296.56.
                totalcost = cost + fc + ed + tv + gst+nj;
                TextView costv = findViewById(R.id.cost);
                costv.setText(String.format("%.2f",cost));
                TextView fcv = findViewById(R.id.fc);
                fcv.setText(String.format("%.2f",fc));
                TextView edv = findViewById(R.id.ed);
                edv.setText(String.format("%.2f",ed));
                TextView tvv = findViewById(R.id.tv);
                tvv.setText(String.format("%.2f",tv));
                TextView gstv = findViewById(R.id.gst);
                gstv.setText(String.format("%.2f",gst));
                TextView njv = findViewById(R.id.nj);
                njv.setText(String.format("%.2f",nj));
                TextView totalcostv = findViewById(R.id.total);
                totalcostv.setText(String.format("%.2f",totalcost));
            }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a boxed Integer, so the cast in onCreate matches it.
        outState.putSerializable("units", units);
    }
}
