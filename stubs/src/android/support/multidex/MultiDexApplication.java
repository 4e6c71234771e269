// Stand-in for the support library's MultiDexApplication: on the JVM there is no dex limit, so a plain Application.
package android.support.multidex;

import android.app.Application;

/**
 * Unlike the support library's, this never calls MultiDex.install in attachBaseContext.
 */
public class MultiDexApplication extends Application {
}
