/*
 * Shows a list of daily stock reporting options loaded from a string-array resource, and opens the
 * matching screen when a row is tapped. Row 0 opens SalesReportActvity, row 1 opens
 * ProductAvailability, and any other row does nothing.
 */
package lorvalor.tbe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import lorvalor.tbe.dailyStock.ProductAvailability;

public class DailyStockReporting extends AppCompatActivity {


    ListView lv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_stock_reporting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>Daily Stock Reporting </font>"));


        lv=(ListView)findViewById(R.id.dailyStockReportingLv);

        // The rows come from R.array.daily_stock_reporting, so the order of that array must match
        // positions 0 and 1 in DailyStockListener.
        String [] listItems=getResources().getStringArray(R.array.daily_stock_reporting);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(DailyStockReporting.this, android.R.layout.simple_list_item_1, listItems);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new DailyStockListener());
    }



    private class DailyStockListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int code, long l) {

            // The tapped position is passed unchanged to openActivity, which switches on it again.
            // Positions above 1 match no case in either switch.
            switch (code) {

                case 0:
                    openActivity(0);
                    break;
                case 1:
                    openActivity(1);
                    break;

            }

        }

        private void openActivity(int code) {

            switch (code) {
                case 0:
                    // Each intent is built with the application context but started from the
                    // activity, so the new screen opens on top of this one.
                    DailyStockReporting.this.startActivity(new Intent(getApplicationContext(), SalesReportActvity.class));
                    break;
                case 1:
                    DailyStockReporting.this.startActivity(new Intent(getApplicationContext(), ProductAvailability.class));
                    break;
            }

        }
    }

}
