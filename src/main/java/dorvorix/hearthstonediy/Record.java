/*
 * Reads the save counter and the record text from the private preferences file "info" and shows
 * them in two text views. It reads them once, when the screen is created.
 */
package dorvorix.hearthstonediy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows what MainActivity.SavePhoto recorded: the number of saves and the records, newest first.
 */
public class Record extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        SharedPreferences sharedPreferences = getSharedPreferences("info", Context.MODE_PRIVATE);
        TextView saveNumber = findViewById(R.id.saveNumber);
        // A missing counter reads as 0, so before any save the screen shows zero.
        saveNumber.setText("已保存 " + sharedPreferences.getInt("saveNumber", 0) + " 张");
        TextView saveRecord = findViewById(R.id.saveRecord);
        // The empty default leaves the record view blank until something has been saved.
        saveRecord.setText(sharedPreferences.getString("saveRecord", ""));
    }
}
