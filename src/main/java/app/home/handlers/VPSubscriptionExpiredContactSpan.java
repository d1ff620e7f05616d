/*
 * Clickable span for the subscription-expired screen. Tapping it opens a browser through AppUtils,
 * and its text is drawn without link styling.
 */
package app.home.handlers;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.privonex.health.hp.home.VPSubscriptionExpiredActivity;

import app.util.AppUtils;

public final class VPSubscriptionExpiredContactSpan extends ClickableSpan {

	public final VPSubscriptionExpiredActivity activity;

	public VPSubscriptionExpiredContactSpan(VPSubscriptionExpiredActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		AppUtils.openUrlInBrowser(activity, "");
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super is not called, so neither the link colour nor the underline is applied, and the
		// text keeps its normal paint.
		ds.setUnderlineText(false);
	}
}
