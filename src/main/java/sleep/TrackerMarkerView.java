/*
 * Chart marker that fills a single TextView from the highlighted entry. For type "5",
 * setSleepTracker splits the y value at its decimal point into hour and minute text. Otherwise,
 * candle entries show "0", and other entries show y, the label at index x in items, and the
 * entry's data. getOffset puts the marker centered above the touched point.
 */
package sleep;

import android.app.Activity;
import android.widget.TextView;

import com.github.mikephil.charting.utils.MPPointF;

import com.privonex.health.hp.R;

import com.github.mikephil.charting.components.MarkerView;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/** Chart marker that shows the value, label and data of the highlighted entry. */
public final class TrackerMarkerView extends MarkerView {

  public TextView contentText;
  public Activity activity;
  public List<String> items;
  public String type;

  public TrackerMarkerView(Activity context, List labels, String type) {
    super(context, R.layout.custom_marker_view);
    this.items = labels;

    this.contentText = (TextView) findViewById(R.id.tvContent);
    this.activity = context;
    this.type = type;
  }

  // Shows the entry's value, label and data; type "5" shows the value as hours and minutes.
  @Override public void refreshContent(Entry e, Highlight highlight) {
    if (!(type.equals("5"))) {
      if (e instanceof CandleEntry) {
        contentText.setText("0");
      } else {
        e.getX();
        contentText.setText(
            e.getY() + ", " + items.get((int) e.getX()) + "@" + e.getData());
      }
    } else {
      setSleepTracker(e);
    }

    super.refreshContent(e, highlight);
  }

  @Override public MPPointF getOffset() {
    // For example, a width of 100 and a height of 60 give an offset of (-50, -60): left by half
    // the width and up by the full height.
    return new MPPointF(-(getWidth() / 2), -getHeight());
  }

  public void setSleepTracker(Entry e) {
    try {
      String hours = "", min = "";
      String text = e.getY() + "";
      // The minutes are the decimal digits as written, not a fraction of an hour: y 7.3 gives the
      // hour part "7" and the minute part "3".
      String[] parts = text.split("\\.");
      if (!parts[0].equals("0")) {
        hours = parts[0] + activity.getResources().getString(R.string.hr) + " ";
      }
      text = hours;
      if (!parts[1].equals("0")) {
        min = parts[1];
        text += min + activity.getResources().getString(R.string.min);
      }
      // Only the data text before its first comma is shown. Any exception here is caught, and the
      // previous text stays.
      contentText.setText(
          text + " , " + items.get((int) e.getX()) + "@" + e.getData().toString().split(",")[0]);
    } catch (Exception ee) {
    }
  }
}
