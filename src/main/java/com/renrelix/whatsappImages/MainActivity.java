package com.renrelix.whatsappImages;

import android.app.Activity;

/**
 * The app's start and main screen.
 */
public class MainActivity extends Activity {
}
