/*
 * Asks for a fee amount, prefilled from the config's follow-up price, validates it as a positive
 * number and reports it through OnActionListener. The label shows the config's currency symbol, or
 * the supplied currencyCode when the config has none. What saveClicked receives depends on that
 * same test: with no symbol it gets the code and the bare amount, and with a symbol it gets an
 * empty code and the amount prefixed by the symbol.
 */
package com.privonex.health.hp.modules.consultations.questions.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.virtual_practice_settings.model.QuestionConfig;

import app.util.AppUtils;

public class ChargePatientQuestionPlayDialog extends Dialog {

	private OnActionListener saveListener;
	private TextViewBase lblError;
	private FloatingEditTextExt txtCurrency;
	private String currencyCode;
	private QuestionConfig config;
	private BaseActivity activity;

	public interface OnActionListener {
		void saveClicked(String currencyCode, String currency);

		void cancelClicked();
	}

		public ChargePatientQuestionPlayDialog(BaseActivity context, QuestionConfig config, String currencyCode,
			OnActionListener saveListener) {
		super(context);
		this.activity = context;
		this.saveListener = saveListener;
		this.config = config;
		this.currencyCode = currencyCode;
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_charge_patiet_question_pay_dialog_layout);
		setCancelable(true);
		init();
	}

		private void init() {
				lblError = (TextViewBase) findViewById(R.id.lblError);
				TextViewBase lblCurrency = findViewById(R.id.lblCurrency);
				txtCurrency = (FloatingEditTextExt) findViewById(R.id.txtCurrency);

				// Falls back to currencyCode when the config, its currency or the symbol gives an
				// empty result.
				lblCurrency.setText(getCurrency(config).equals("") ? currencyCode : getCurrency(config));
				txtCurrency.setText(getDefaultFollowUpPrice(config));
				// Puts the cursor after the prefilled price so typing appends to it.
				txtCurrency.setSelection(txtCurrency.getText().length());

				DialogOkCancelTextView buttonCancel = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
				buttonCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								dismiss();
								// The dialog is dismissed before the cancel callback runs, and a
								// null listener is simply skipped.
								if (saveListener != null) saveListener.cancelClicked();
							}
					});
				DialogOkCancelTextView buttonOk = (DialogOkCancelTextView) findViewById(R.id.buttonOk);
				lblError.setVisibility(View.INVISIBLE);
				buttonOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								lblError.setVisibility(View.INVISIBLE);

								// A blank field shows the mandatory-field error and keeps the
								// dialog open.
								if (AppUtils.isEditTextEmpty(txtCurrency.getEditText())) {
										lblError.setText(R.string.error_text_mandatory_field);
										lblError.setVisibility(View.VISIBLE);
										return;
									}


								try {
										// Text such as "abc", "0" or "-5" all end in the catch
										// block and show the invalid-fee error; "12.5" passes.
										Double speciality = Double.parseDouble(txtCurrency.getText().trim());
										if (speciality <= 0) {
												throw new NumberFormatException();
											}
									} catch (NumberFormatException e) {
										lblError.setText(R.string.err_invalid_note_fee);
										lblError.setVisibility(View.VISIBLE);
										return;
									}

                // For example, a "$" symbol and the input "25" call saveClicked("", "$ 25"); no
                // symbol with currencyCode "EUR" calls saveClicked("EUR", "25").
                if (saveListener != null)
                  saveListener.saveClicked(getCurrency(config).equals("") ? currencyCode : "",
                      getCurrency(config).equals("") ? txtCurrency.getText().trim() : (lblCurrency.getText().toString().trim().isEmpty() ? "" : lblCurrency.getText()+" ")+txtCurrency.getText().trim());
								AppUtils.hideKeyboard(activity);
                dismiss();
							}
					});
			}

		/**
		 * Returns an empty string when the config or its currency is null, which the callers treat
		 * as having no symbol.
		 */
		private String getCurrency(QuestionConfig config) {
				if (config != null && config.getCurrency() != null) {
						return config.getCurrency().getCurrencySymbol();
					}
				return "";
			}

		/**
		 * Gives an empty prefill when no follow-up price is configured.
		 */
		private String getDefaultFollowUpPrice(QuestionConfig config) {
				if (config != null && config.getFollowupPaymentPrice() != null) {
						return config.getFollowupPaymentPrice();
					}
				return "";
			}

	}
