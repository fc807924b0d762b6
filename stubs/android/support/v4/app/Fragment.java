/*
 * Stand-in for the old support library's android.support.v4.app.Fragment, which the ARouter
 * library (com.alibaba:arouter-api) tests for when it creates a routed fragment; it is AndroidX's.
 */
package android.support.v4.app;

public class Fragment extends androidx.fragment.app.Fragment {
}
