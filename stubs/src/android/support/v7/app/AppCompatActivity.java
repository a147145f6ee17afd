// Stand-in for appcompat's AppCompatActivity (appcompat is not served): a support-v4 FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Unlike appcompat's class, there is no support action bar here.
 */
public class AppCompatActivity extends FragmentActivity {
}
