/*
 * Hosts three tabs in one container. Both navigation listeners pass item ids to showFragment,
 * which maps an id to a new fragment and replaces the container's content. Track is shown only on
 * first creation; after recreation the fragment manager restores the fragment that was on screen.
 * Activity results are passed down to that fragment.
 */
package walking.workout.weightloss;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import app.home.TrackingFragment;
import articles.ArticlesFragment;
import you.YouFragment;

/**
 * The home screen: Track, You and Articles in fragment_container, chosen through the bottom
 * navigation on phones and the side navigation on tablets.
 */
public class SecondActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        NavigationView tabletNavView = findViewById(R.id.navigation_view);
        // Each navigation view is null-checked because the layout may hold only one of them,
        // bottom on phones or side on tablets.
        if (navView != null) {
            navView.setOnNavigationItemSelectedListener(item -> showFragment(item.getItemId()));
        }
        if (tabletNavView != null) {
            // Marks Track checked up front so the side menu matches the fragment shown first.
            tabletNavView.setCheckedItem(R.id.trackItem);
            tabletNavView.setNavigationItemSelectedListener(item -> showFragment(item.getItemId()));
        }
        if (savedInstanceState == null) {
            showFragment(R.id.trackItem);
        }
    }

    /**
     * Any id other than You or Articles, Track included, falls through to TrackingFragment; a new
     * instance is built on every call.
     */
    public boolean showFragment(int itemId) {
        Fragment fragment;
        if (itemId == R.id.youItem) {
            fragment = new YouFragment();
        } else if (itemId == R.id.articleItem) {
            fragment = new ArticlesFragment();
        } else {
            fragment = new TrackingFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        // Returning true lets the navigation view show the item as selected.
        return true;
    }

    /**
     * The fitness permission request is started from this activity, so its result is handed on
     * to the fragment on screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment now in fragment_container receives the result; nothing is passed on
        // when the container is empty.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
