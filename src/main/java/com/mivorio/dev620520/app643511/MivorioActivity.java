package com.mivorio.dev620520.app643511;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the screen's content and, where the screen enables it, its
 * toolbar as the action bar, with Up when a parent is reachable. Up closes the screen.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    public abstract ItemBindingUtils getItemBindingUtils();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleId) {
        getSupportActionBar().setTitle(titleId);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public static class ReachabilityChecker {
        /**
         * True when the activity's class is one of its parent class names, each taken in the app
         * package.
         */
        public boolean isReachable(MivorioActivity activity, String style) {
            String packageName = activity.getPackageName() + '.';
            for (String parentClass : activity.getParentClassNamesArray()) {
                if (activity.getClass().getName().equals(packageName + parentClass))
                    return true;
            }
            return false;
        }
    }
}
