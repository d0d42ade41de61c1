/*
 * Builds its only view, a TextView, in code. It shows the alternate agreement when ChannelSwitches
 * says alternate, and the default one otherwise, including when the setting is unset or unknown.
 * The background colour is applied unless the isHideRootBG extra is true; a missing extra counts
 * as false.
 */
package com.norlavex.platform.account;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.platform.components.ChannelSwitches;

/**
 * Shows the agreement text that the build uses. The isHideRootBG extra leaves its background out.
 */
public class AGPAgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView agreement = new TextView(this);
        agreement.setText(ChannelSwitches.isAlternateAgreement() ? R.string.egls_agp_agreement_alternate : R.string.egls_agp_agreement_default);
        if (!getIntent().getBooleanExtra("isHideRootBG", false)) {
            agreement.setBackgroundResource(R.color.egls_agp_background);
        }
        setContentView(agreement);
    }
}
