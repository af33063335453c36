/*
 * Screen that only inflates activity_listview, the layout History also uses for each row.
 */
package pk.selleto;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Listview extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
    }

}
