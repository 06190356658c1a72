/*
 * Shows the fixed help layout and nothing else, with no state of its own and no input to read.
 */
package dorvorix.hearthstonediy;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows how to use the editor; started by MainActivity.help.
 */
public class Help extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
