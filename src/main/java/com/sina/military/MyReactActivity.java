package com.sina.military;

import com.facebook.react.ReactActivity;

/**
 * The app's React Native activity: ReactActivity sets React Native up from the component name,
 * developer support flag and packages that subclasses give.
 */
public abstract class MyReactActivity extends ReactActivity {
}
