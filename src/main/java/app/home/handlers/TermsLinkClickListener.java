/*
 * Opens the continuous-care terms and conditions screen when the link text on the sign-up screen
 * is clicked. The sign-up activity is not finished, so it stays behind the terms screen.
 */
package app.home.handlers;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hp.customview.textview.LinkTypeText;
import com.privonex.health.hp.home.ContinuousCareSignUp;
import com.privonex.health.hp.home.termsandconditions.ContinuousCareTermsAndConditions;

public final class TermsLinkClickListener implements LinkTypeText.ClickListener {
    public final ContinuousCareSignUp signUp;

    public void onClick(View v) {
        // An explicit intent with no extras, so the terms screen receives no data from sign-up.
        this.signUp.startActivity(new Intent(this.signUp, ContinuousCareTermsAndConditions.class));
    }

    public TermsLinkClickListener(ContinuousCareSignUp owner) {
        super();
        this.signUp = owner;
    }
}
