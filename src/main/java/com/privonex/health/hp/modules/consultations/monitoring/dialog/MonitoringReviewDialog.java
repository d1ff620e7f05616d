/*
 * Collects a note in a title-less dialog and passes it to the save listener only when it has
 * non-blank text. onCreate inflates the layout and runs init, which binds the note field, error
 * label, counter and buttons. The limit stored by setMaxCharacters drives the counter, both at
 * init and on later calls. Typing hides the error and refreshes the counter, and every dismissal
 * runs the keyboard handling.
 */
package com.privonex.health.hp.modules.consultations.monitoring.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;

import app.util.AppUtils;

public class MonitoringReviewDialog extends Dialog
{
  public DialogOkCancelTextView buttonCancel, buttonOk;
  public OnSaveListener saveListener;
  public EditText editTextNote;
  public BaseActivity baseActivity;
  public TextViewBase lblError;
  public TextViewBase lblCounter;
  /**
   * Zero, the default, hides the counter. The counter only reports this limit; nothing in this
   * class stops longer input.
   */
  private int maxCharacters;
  
  public interface OnSaveListener
  {
    void saveClicked(String notes);
  }
  
  public MonitoringReviewDialog(BaseActivity baseActivity, OnSaveListener saveListener)
  {
    super(baseActivity);
    this.saveListener = saveListener;
    this.baseActivity = baseActivity;
  }
  
  private void init()
  {
    editTextNote = (EditText)findViewById(R.id.editTextNotes);
    lblError = (TextViewBase)findViewById(R.id.lblError);
    lblCounter = (TextViewBase)findViewById(R.id.lblCounter);
    
    lblCounter.setVisibility(maxCharacters == 0 ? View.INVISIBLE : View.VISIBLE);
    // Shows the current length over the limit, for example 0/500 for an empty field with a limit
    // of 500.
    lblCounter.setText(editTextNote.getText().length() + "/" + maxCharacters);
    buttonCancel = (DialogOkCancelTextView)findViewById(R.id.buttonCancel);
    buttonOk = (DialogOkCancelTextView)findViewById(R.id.buttonOk);
    
    buttonCancel.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        dismiss();
      }
    });
    buttonOk.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The blank check uses trimmed text, but the listener receives the text as typed,
        // including surrounding spaces.
        if(editTextNote.getText().toString().trim().isEmpty())
        {
          // The dialog stays open so the note can be corrected.
          lblError.setVisibility(View.VISIBLE);
        }
        else
        {
          saveListener.saveClicked(editTextNote.getText().toString());
          dismiss();
        }
      }
    });
    
    editTextNote.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        // Any edit clears the error left by a rejected save.
        lblError.setVisibility(View.INVISIBLE);
      }
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }
      
      @Override
      public void afterTextChanged(Editable s)
      {
        // Reads the field again after each change, so pastes and deletions also update the count.
        lblCounter.setText(editTextNote.getText().length() + "/" + maxCharacters);
      }
    });
    // Fires however the dialog closes: either button, back press or outside touch, since
    // setCancelable is true.
    setOnDismissListener(new DialogInterface.OnDismissListener()
    {
      @Override
      public void onDismiss(DialogInterface dialog)
      {
        InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(BaseActivity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        
       AppUtils.hideKeyboard(baseActivity);
      }
    });
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.vp_dialog_monitoring_review_notes);
    setCancelable(true);
    init();
  }
  
  /**
   * Before onCreate, lblCounter is still null, so only the value is stored and init applies it
   * later; after creation, the counter updates at once.
   */
  public void setMaxCharacters(int maxCharacters)
  {
    this.maxCharacters = maxCharacters;
    if (lblCounter != null)
    {
      lblCounter.setVisibility(maxCharacters == 0 ? View.INVISIBLE : View.VISIBLE);
      lblCounter.setText(editTextNote.getText().length() + "/" + maxCharacters);
    }
  }
}
