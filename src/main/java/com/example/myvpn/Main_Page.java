/*
 * Activity that hosts the home and profile fragments and the bottom navigation. Both fragments are
 * added once under tags and are looked up by tag after recreation, so the fields point at the
 * restored instances. It also listens for both fragments: HomeFragment can switch the navigation
 * items on or off. Profile refreshes run through onRefreshFragment, which is triggered whenever
 * the shared view model's data changes.
 */
package com.example.myvpn;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The main page: HomeFragment and profileFragment both live in fragment_container (the profile's
 * view is built at start, hidden, as it publishes the plan label) and the bottom navigation
 * switches between them with show/hide.
 */
public class Main_Page extends AppCompatActivity implements HomeFragment.NavigationControlListener, profileFragment.FragmentRefreshListener {
    private BottomNavigationView bottomNavigationView;
    private HomeFragment home;
    private profileFragment profile;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context applies the saved language before this screen loads any
        // resource.
        super.attachBaseContext(LocaleHelper.applySavedLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        bottomNavigationView = findViewById(R.id.bottomNavigationView);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only a fresh start adds the fragments; after recreation the fragment manager restores
        // them itself, and adding them again would stack duplicates in the container.
        if (savedInstanceState == null) {
            home = new HomeFragment();
            profile = new profileFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, home, "home")
                    .add(R.id.fragment_container, profile, "profile")
                    .hide(profile)
                    .commit();
        } else {
            home = (HomeFragment) fragmentManager.findFragmentByTag("home");
            profile = (profileFragment) fragmentManager.findFragmentByTag("profile");
        }

        bottomNavigationView.setOnItemSelectedListener(item -> {
            // Any item other than profile shows home.
            boolean showProfile = item.getItemId() == R.id.profile;
            fragmentManager.beginTransaction()
                    .hide(showProfile ? home : profile)
                    .show(showProfile ? profile : home)
                    .commit();
            // Returning true lets the navigation view mark the tapped item as selected.
            return true;
        });
        // HomeFragment sends the same data on every account check; the card is built once.
        Transformations.distinctUntilChanged(getViewModel().getData()).observe(this, data -> onRefreshFragment());
    }

    public SharedViewModel getViewModel() {
        // The provider is scoped to this activity, so each call returns the same SharedViewModel
        // instance while the activity lives, including across recreation.
        return new ViewModelProvider(this).get(SharedViewModel.class);
    }

    @Override
    public void setNavigationEnabled(boolean enabled) {
        Menu menu = bottomNavigationView.getMenu();
        // Toggles every menu item, so taps do nothing while navigation is disabled.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setEnabled(enabled);
        }
    }

    @Override
    public void onRefreshFragment() {
        // profile is assigned in onCreate before the observer is registered, so it is set when
        // data arrives; after recreation it depends on the tag lookup finding the restored
        // fragment.
        profile.refreshContent();
    }
}
