package base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalsanex.ThoughtsSad.app.MainApplication;

/**
 * The screens' base: records the screen in the foreground in MainApplication.currentActivity.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume(), so this names the last screen resumed. This class never
        // clears it.
        MainApplication.currentActivity = this;
    }

    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
