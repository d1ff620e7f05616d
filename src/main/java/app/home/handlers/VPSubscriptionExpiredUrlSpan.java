/*
 * Clickable span that passes its stored address to AppUtils.sendEmail when tapped and skips the
 * default link styling.
 */
package app.home.handlers;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.privonex.health.hp.home.VPSubscriptionExpiredActivity;

import app.util.AppUtils;

public final class VPSubscriptionExpiredUrlSpan extends ClickableSpan {

	public final VPSubscriptionExpiredActivity activity;
	public final String url;

	public VPSubscriptionExpiredUrlSpan(VPSubscriptionExpiredActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View widget) {
		AppUtils.sendEmail(activity, url);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Because super is not called, the span draws with neither link colour nor underline.
		ds.setUnderlineText(false);
	}
}
