/*
 * Shows a new GamePanel as the whole content view; the tests find it as the first child of
 * android.R.id.content.
 */
package com.pelteza.myfirstgame2;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    //full screen with no title comes from the manifest's theme
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(new GamePanel(this));
    }
}
