/*
 * Stores one object for two roles: as a result listener it forwards each result to the payment
 * detail snackbar, and as a jsoup node visitor it passes each node and depth to Element.b, so the
 * object must be a PaymentDetailActivity or a StringBuilder for the matching role.
 */
package com.privonex.health.hp.modules.payment.ui;

import app.base.BaseActivity;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.NodeVisitor;

public final class HtmlTextVisitor implements BaseActivity.ResultListener, NodeVisitor {
   public final Object context;

   public HtmlTextVisitor(Object target) {
      context = target;
   }

   @Override public final void onResult(String result) {
      PaymentDetailActivity.showDownloadSnackbar((PaymentDetailActivity) context, result);
   }

   @Override public final void head(Node node, int depth) {
      Element.b((StringBuilder) context, node, depth);
   }
}
