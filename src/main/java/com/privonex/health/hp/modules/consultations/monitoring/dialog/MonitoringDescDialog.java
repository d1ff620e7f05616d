/*
 * Shows a title-less dialog with a title, a scrollable subject and two buttons, filled from
 * parallel arrays of texts and colors. The constructor only stores its arguments. onCreate
 * inflates the layout and runs init, which binds the views, wires both buttons to notify the
 * listener and then dismiss, and applies texts before colors. Both arrays map by position onto the
 * same fixed four views.
 */
package com.privonex.health.hp.modules.consultations.monitoring.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;

public class MonitoringDescDialog extends Dialog
{
  public DialogOkCancelTextView buttonCancel, buttonOk;
  public TextView viewTextSubjt,viewTextTitle;
  public Context context;
  public OnButtonClickListener onButtonClickListener;
  /**
   * At most four non-null entries, matched by index to title, subject, cancel and ok, because the
   * loop indexes a four-element view array.
   */
  public String[] text;
  /**
   * Same index order and four-entry limit as text; a shorter array leaves the remaining views at
   * their layout colors.
   */
  public int[] color;
  public interface OnButtonClickListener
  {
    void positiveClicked();
    void negativeClicked();
  }
  
  
  public MonitoringDescDialog(Context activity, String[] text,
      int[] color, OnButtonClickListener onButtonClickListener)
  {
    super(activity);
    this.onButtonClickListener = onButtonClickListener;
    this.context = activity;
    this.text = text;
    this.color = color;
  }
  
  /**
   * Must run after setContentView, because every lookup here needs the inflated layout.
   */
  private void init()
  {
    viewTextTitle = (TextView)findViewById(R.id.viewTextTitle);
    viewTextSubjt = (TextView)findViewById(R.id.viewTextSubjt);
    buttonCancel = (DialogOkCancelTextView)findViewById(R.id.buttonCancel);
    buttonOk = (DialogOkCancelTextView)findViewById(R.id.buttonOk);
    
    viewTextSubjt.setMovementMethod(new ScrollingMovementMethod());
    buttonCancel.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The listener is optional; with null, either button still closes the dialog.
        if(onButtonClickListener != null)
          onButtonClickListener.negativeClicked();
        dismiss();
      }
    });
    buttonOk.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if(onButtonClickListener != null)
          onButtonClickListener.positiveClicked();
        dismiss();
      }
    });
    setText();
    setColor();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {

    super.onCreate(savedInstanceState);
    // Window features must be requested before content is added, so this precedes setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.vp_dialog_remote_monitoring_desc_dialog);
    setCancelable(true);

    init();
  }
  
  public void setCancelTExtColor()
  {
    buttonCancel.setText("");
  }
  
  // Colors apply in order to title, subject, cancel and ok; 0 keeps the default
  public void setColor()
  {
    TextView[] textViews = new TextView[] { viewTextTitle, viewTextSubjt, buttonCancel, buttonOk };
    int index = 0;
    for(int t : color)
    {
      // Example: color {0, Color.RED} keeps the layout color on the title, turns the subject red,
      // and stops there, leaving both buttons unchanged.
      if(t != 0)
        textViews[index].setTextColor(t);
      
      index++;
      
    }
  }
  
  // Texts apply in order to title, subject, cancel and ok; blank ones hide their view
  public void setText()
  {
    TextView[] textViews = new TextView[] { viewTextTitle, viewTextSubjt, buttonCancel, buttonOk };
    int index = 0;
    for(String t : text)
    {
      // Example: {"Plan", "  ", "No", " Yes "} shows Plan, hides the subject while keeping its
      // space, and labels the buttons No and Yes with spaces trimmed.
      if (t.trim().isEmpty())
        textViews[index].setVisibility(View.INVISIBLE);
      else
      {
        textViews[index].setVisibility(View.VISIBLE);
        textViews[index].setText(t.trim());
      }
      index++;

    }
  }
  
}
