/*
 * Screen with a navigation drawer; the menu button opens it from the start edge, and the drawer
 * toggle keeps the indicator in step and handles the home item.
 */
package com.dalladex.easyblur;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

public class NavigationDrawer extends AppCompatActivity {

    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle actionBarDrawerToggle;
    public ImageButton menuButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        drawerLayout = findViewById(R.id.my_drawer_layout);
        actionBarDrawerToggle = new ActionBarDrawerToggle(NavigationDrawer.this, drawerLayout, R.string.nav_open, R.string.nav_close);
        menuButton = findViewById(R.id.menubar);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Called after the listener is added so the indicator matches the drawer's current open or
        // closed state.
        actionBarDrawerToggle.syncState();

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toggle consumes the home item to open or close the drawer; other items go to the
        // default handling.
        if(actionBarDrawerToggle.onOptionsItemSelected(item)){
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
