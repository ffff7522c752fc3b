package ch.tutti.ai.imagepick;

import android.os.Bundle;

import ch.tutti.R;
import ch.tutti.ui.activity.BaseActivity;

/**
 * Pick a list of images
 *
 * Empty activity holding only the Image picker fragment
 */
public class ImagePickActivity extends BaseActivity {

    public static String EXTRA_IMAGES = "extra_images";
    public static String EXTRA_MAX_SELECTABLE = "extra_max_selectable";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_one_fragment);
        // Only on a first launch; after recreation the fragment manager restores the fragment that
        // was already added, and adding again would stack a second picker.
        if (savedInstanceState == null) {
            // pass the extras on to the fragment
            Bundle extras = getIntent().getExtras();
            ImagePickFragment fragment = ImagePickFragment.newInstance(extras);
            // commitNow runs the transaction right away, so the fragment exists before onCreate
            // returns.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();
        }
    }
}
