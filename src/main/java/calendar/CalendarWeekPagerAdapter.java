package calendar;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.fragment.app.g0_2;
import androidx.fragment.app.y;

import org.joda.time.DateTime;

import weekcalendar.WeekCalendar;

/** Pager adapter that moves week by week around a middle date. */
public final class CalendarWeekPagerAdapter extends g0_2 {
  public DateTime date;

  public TypedArray attrs;
  public Context context;
  /**
   * Starts on the middle page so paging works in both directions.
   */
  public int position = WeekCalendar.pageCount / 2;

  public CalendarWeekPagerAdapter(Context context, y fm, DateTime midWeek,
      TypedArray typedListeners) {
    super(fm);

    this.date = midWeek;
    this.attrs = typedListeners;
    this.context = context;
  }

  public void previousWeek() {
    // The date always moves by a whole week, whatever happens to position.
    date = date.plusDays(-7);

    // At page 1 or below, position returns to the middle. For example, with 100 pages it goes from
    // 50 down to 1 and then back to 50.
    if (--position <= 1) position = WeekCalendar.pageCount / 2; // wrap back to the middle page
  }

  public void nextWeek() {
    date = date.plusDays(7);

    // At pageCount - 1 or above, position returns to the middle as well.
    if (++position >= WeekCalendar.pageCount - 1) {
      position = WeekCalendar.pageCount / 2;
    } // wrap back to the middle page
  }

  @Override public int getCount() {
    return WeekCalendar.pageCount;
  }
}
