/*
 * Opens the customer service screen from its layout and sets up its toolbar and status bar through
 * ToolbarHelper.
 */
package br.com.quaterix.frota.about;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.util.ToolbarHelper;

/**
 * Customer service (SAC) screen: the toolbar and the contact text from the layout.
 */
public class SACActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sac);
        // SACActivityTest expects the action bar title to read R.string.sac_title once this setup
        // has run.
        ToolbarHelper toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setupToolbar();
        toolbarHelper.applyStatusBarColor();
    }
}
