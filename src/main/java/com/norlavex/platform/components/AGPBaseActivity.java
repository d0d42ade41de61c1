package com.norlavex.platform.components;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Base of the SDK's screens: builds its views and data, draws its first page, and is the current
 * activity that the passport's results reach (handleResultFromPlatform, on the main thread).
 */
public abstract class AGPBaseActivity extends Activity {
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginManager.getInstance().setCurrentActivity(this);
        initViews();
        initData();
        changeUI(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginManager.getInstance().setCurrentActivity(this);
    }

    @Override
    public void onBackPressed() {
        onPressCross();
    }

    public void showProgress() {
        if (progressBar == null) {
            progressBar = new ProgressBar(this);
            addContentView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void changeUI(View v);

    protected abstract void onPressCross();

    /**
     * dataFrom 1 is an answer of the passport, 0 a request that could not reach it; request and
     * response are Action.Request and Action.Response ordinals; extra is the passport's message.
     */
    protected abstract void handleResultFromPlatform(int dataFrom, int request, int response, String extra);
}
