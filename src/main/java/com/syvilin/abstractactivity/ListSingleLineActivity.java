/*
 * Bare activity that only runs the default creation and sets no layout.
 */
package com.syvilin.abstractactivity;

import android.app.Activity;
import android.os.Bundle;

public class ListSingleLineActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
