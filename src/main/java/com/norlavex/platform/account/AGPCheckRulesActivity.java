/*
 * Builds a vertical layout in code, with the rules text and then an agree button. A click sets
 * ChannelSwitches.isRulesAgreed and writes it to the RULES_PREFERENCES file, which
 * ComponentInitializer reads at init. A KR publishment sets and stores the KR flag as well. Then a
 * new sign-in screen is started and this one finishes.
 */
package com.norlavex.platform.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.platform.components.ChannelSwitches;
import com.norlavex.platform.components.ComponentInitializer;
import com.norlavex.support.components.EglsBase;

/**
 * Shows the rules. Agreeing records it, for KR builds the KR rules too, keeps it across launches
 * and goes back to sign-in.
 */
public class AGPCheckRulesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView rules = new TextView(this);
        rules.setText(R.string.egls_agp_rules_text);
        root.addView(rules);
        Button agree = new Button(this);
        agree.setText(R.string.egls_agp_rules_agree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences(ComponentInitializer.RULES_PREFERENCES, MODE_PRIVATE).edit();
                ChannelSwitches.isRulesAgreed = true;
                editor.putBoolean("isRulesAgreed", true);
                // Outside KR publishments isKRRulesAgreed keeps whatever value was loaded at init.
                if (EglsBase.isKRPublishment()) {
                    ChannelSwitches.isKRRulesAgreed = true;
                    editor.putBoolean("isKRRulesAgreed", true);
                }
                // apply writes in the background; the static flags are already set, so the sign-in
                // screen started next sees the agreement at once.
                editor.apply();
                startActivity(new Intent(AGPCheckRulesActivity.this, AGPSignInActivity.class));
                finish();
            }
        });
        root.addView(agree);
        setContentView(root);
    }
}
