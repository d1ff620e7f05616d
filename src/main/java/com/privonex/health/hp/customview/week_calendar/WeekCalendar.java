/*
 * Page position p always shows the week starting at midWeek plus (p minus numOfPages/2) weeks, so
 * midWeek and the pager position together decide every date shown. Jumping to a date, or reaching
 * a pager edge, moves midWeek and silently returns the pager to the middle page. refresh then
 * rebinds the pages already created, because the adapter binds a page only when it first builds
 * it. selectedDate is the only selection state, and each bind colours its cell. Cell clicks go
 * back through send, so they reach the bus like the public setters do.
 */
package com.privonex.health.hp.customview.week_calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.events2.EventBus;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.week_calendar.eventbus.Event;
import com.privonex.health.hp.customview.week_calendar.listener.OnDateClickListener;
import com.squareup.otto.Subscribe;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * Week strip: an optional row of day names over a pager whose pages are weeks (Monday to Sunday)
 * of seven day cells. The middle page holds the week of the selected date; swiping (or a
 * SetCurrentPageEvent) moves one week and reports the direction (-1 back, 1 forward) to the
 * OnDateClickListener, tapping a day selects it and reports the date. Commands travel as the
 * Event types on the app EventBus while the view is attached.
 */
public class WeekCalendar extends LinearLayout {

    private final ViewPager weekPager;
    private final WeekAdapter adapter = new WeekAdapter();
    private OnDateClickListener listener;

    /** Date that a reset goes back to; setStartDate changes it. */
    private DateTime startDate = new DateTime();
    /**
     * Both start as the same construction-time moment. DateTime is immutable, so reassigning one
     * never affects the other.
     */
    private DateTime selectedDate = startDate;
    /** Monday of the week shown on the middle page. */
    private LocalDate midWeek = mondayOf(startDate);
    private int numOfPages;
    /**
     * The position last selected in the pager; onPageSelected compares against it to tell the
     * swipe direction.
     */
    private int lastPage;
    /** True while the pager is moved by the view itself, so no page change is reported. */
    private boolean silentPaging;
    /**
     * Whether this view is registered on the EventBus; send and the attach callbacks rely on it.
     */
    private boolean registered;

    private int daysTextColor, todaysDateBgColor, selectedBgColor;
    private float daysTextSize;
    private final int cellSize;

    public WeekCalendar(Context context) {
        this(context, null);
    }

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // Day circles are 36dp; the pager row adds 8dp to that.
        cellSize = (int) (36 * density);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WeekCalendar);
        int weekTextColor, weekBackgroundColor, dayNameLength;
        float weekTextSize;
        boolean hideNames;
        try {
            daysTextColor = a.getColor(R.styleable.WeekCalendar_daysTextColor, Color.WHITE);
            daysTextSize = a.getDimension(R.styleable.WeekCalendar_daysTextSize, 14 * getResources().getDisplayMetrics().scaledDensity);
            weekTextColor = a.getColor(R.styleable.WeekCalendar_weekTextColor, Color.WHITE);
            weekTextSize = a.getDimension(R.styleable.WeekCalendar_weekTextSize, 12 * getResources().getDisplayMetrics().scaledDensity);
            weekBackgroundColor = a.getColor(R.styleable.WeekCalendar_weekBackgroundColor, themeColor(context, android.R.attr.colorPrimary));
            todaysDateBgColor = a.getColor(R.styleable.WeekCalendar_todaysDateBgColor, 0x33FFFFFF);
            selectedBgColor = a.getColor(R.styleable.WeekCalendar_selectedBgColor, themeColor(context, android.R.attr.colorAccent));
            dayNameLength = a.getInt(R.styleable.WeekCalendar_dayNameLength, 0);
            hideNames = a.getBoolean(R.styleable.WeekCalendar_hideNames, false);
            // There are at least five pages, so the middle page sits clear of the re-basing
            // positions near both ends. The default of 100 makes the middle page 50.
            numOfPages = Math.max(5, a.getInt(R.styleable.WeekCalendar_numOfPages, 100));
        } finally {
            a.recycle();
        }
        setBackgroundColor(weekBackgroundColor);

        if (!hideNames) {
            LinearLayout names = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                TextView name = new TextView(context);
                // midWeek is a Monday, so i from 0 to 6 yields Monday to Sunday in the locale's
                // short form. The names are set once here and never rebound.
                String text = midWeek.plusDays(i).dayOfWeek().getAsShortText();
                // A dayNameLength of 0 keeps only the first letter; any other value keeps the
                // whole short name.
                name.setText(dayNameLength == 0 ? text.substring(0, 1) : text);
                name.setGravity(Gravity.CENTER);
                name.setTextColor(weekTextColor);
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, weekTextSize);
                names.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(names, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        weekPager = new ViewPager(context);
        // A generated id lets the pager save and restore its position with the view hierarchy.
        weekPager.setId(View.generateViewId());
        weekPager.setOverScrollMode(OVER_SCROLL_NEVER);
        weekPager.setAdapter(adapter);
        // Starts on the middle page, 50 with the default 100 pages, which shows midWeek itself.
        lastPage = numOfPages / 2;
        weekPager.setCurrentItem(lastPage, false);
        weekPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting the same page again reports nothing.
                if (position == lastPage) return;
                int direction = position < lastPage ? -1 : 1;
                lastPage = position;
                // lastPage is updated even during silent paging, so the next real swipe is
                // measured from the page the pager actually shows.
                if (!silentPaging && listener != null) listener.onPageChangeListener(direction);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Near either end the pages are re-based on the middle page, so paging never runs out.
                int position = weekPager.getCurrentItem();
                // With 100 pages, after a swipe to 98, midWeek moves 48 weeks forward and the
                // pager jumps silently back to 50, still showing the same week. weekOf is read
                // before midWeek is reassigned, so it uses the old base.
                if (state == ViewPager.SCROLL_STATE_IDLE && (position <= 1 || position >= numOfPages - 2)) {
                    midWeek = weekOf(position);
                    showMiddlePage();
                }
            }
        });
        // Height is fixed to the cell size plus 8dp; the width fills the parent.
        addView(weekPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize + (int) (8 * density)));
    }

    private static int themeColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            // Gray when the theme has no value for the attribute.
            return a.getColor(0, Color.GRAY);
        } finally {
            a.recycle();
        }
    }

    private static LocalDate mondayOf(DateTime date) {
        // Joda weeks run Monday to Sunday, so a Sunday maps to the Monday six days earlier; the
        // time of day is dropped.
        return date.toLocalDate().withDayOfWeek(DateTimeConstants.MONDAY);
    }

    private LocalDate weekOf(int position) {
        // Offset from the middle page in whole weeks: with 100 pages, position 52 is two weeks
        // after midWeek and 49 is one week before.
        return midWeek.plusWeeks(position - numOfPages / 2);
    }

    public ViewPager getWeekPager() {
        return weekPager;
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedDate(DateTime selectedDate) {
        // Goes through send so that, while attached, every calendar on the bus shows the same
        // date.
        send(new Event.SetSelectedDateEvent(selectedDate));
    }

    public void setStartDate(DateTime startDate) {
        send(new Event.SetStartDateEvent(startDate));
    }

    /** Sends the event on the bus while attached (every attached calendar gets it), else handles it here. */
    private void send(Object event) {
        if (registered) {
            EventBus.getInstance().post(event);
        } else if (event instanceof Event.SetSelectedDateEvent) {
            onSetSelectedDate((Event.SetSelectedDateEvent) event);
        } else if (event instanceof Event.SetStartDateEvent) {
            onSetStartDate((Event.SetStartDateEvent) event);
        } else if (event instanceof Event.OnDateClickEvent) {
            onDateClick((Event.OnDateClickEvent) event);
        }
    }

    @Subscribe
    public void onSetSelectedDate(Event.SetSelectedDateEvent event) {
        showDate(event.getSelectedDate());
    }

    @Subscribe
    public void onSetStartDate(Event.SetStartDateEvent event) {
        // Kept so that a later ResetEvent returns to this date.
        startDate = event.getStartDate();
        showDate(startDate);
    }

    @Subscribe
    public void onReset(Event.ResetEvent event) {
        showDate(startDate);
    }

    @Subscribe
    public void onSetCurrentPage(Event.SetCurrentPageEvent event) {
        // An animated move by the event's direction. silentPaging is false here, so the resulting
        // onPageSelected reports the direction to the listener.
        weekPager.setCurrentItem(weekPager.getCurrentItem() + event.getDirection(), true);
    }

    /** Moves the selection by the event's number of days, paging when it leaves the shown week. */
    @Subscribe
    public void onUpdateSelectedDate(Event.UpdateSelectedDateEvent event) {
        // If the selection is a Sunday and the direction is 1, the new day is the next Monday.
        // That day is not before shown plus seven days, so the pager moves one week forward. Only
        // one page is ever moved, however large the direction.
        selectedDate = selectedDate.plusDays(event.getDirection());
        LocalDate shown = weekOf(weekPager.getCurrentItem());
        LocalDate day = selectedDate.toLocalDate();
        if (day.isBefore(shown)) {
            onSetCurrentPage(new Event.SetCurrentPageEvent(-1));
        } else if (!day.isBefore(shown.plusDays(7))) {
            onSetCurrentPage(new Event.SetCurrentPageEvent(1));
        }
        // Repaints the selection on the pages already created; a page the pager builds later binds
        // itself.
        refresh();
    }

    @Subscribe
    public void onInvalidate(Event.InvalidateEvent event) {
        refresh();
    }

    @Subscribe
    public void onDateClick(Event.OnDateClickEvent event) {
        // Cell clicks carry the day at the start of the default time zone's day.
        selectedDate = event.getDateTime();
        refresh();
        // The listener hears of the click after the cells already show the new selection.
        if (listener != null) listener.onDateClick(selectedDate);
    }

    private void showDate(DateTime date) {
        selectedDate = date;
        midWeek = mondayOf(date);
        showMiddlePage();
    }

    private void showMiddlePage() {
        // The flag covers the selection callbacks fired during this jump, so a re-centring is not
        // reported as a swipe.
        silentPaging = true;
        weekPager.setCurrentItem(numOfPages / 2, false);
        silentPaging = false;
        // Existing pages keep their positions but midWeek has moved, so their dates must be
        // rebound.
        refresh();
    }

    /** Rebinds the pages the pager holds to the current weeks and selection. */
    private void refresh() {
        // Only the children the pager holds now are rebound; any other page is bound when it is
        // instantiated.
        for (int i = 0; i < weekPager.getChildCount(); i++) {
            View page = weekPager.getChildAt(i);
            // The tag is the page position set in instantiateItem; children without one are
            // skipped.
            if (page.getTag() instanceof Integer) bindWeek((ViewGroup) page, (Integer) page.getTag());
        }
    }

    private void bindWeek(ViewGroup row, int position) {
        LocalDate first = weekOf(position);
        LocalDate today = LocalDate.now();
        LocalDate selected = selectedDate.toLocalDate();
        for (int i = 0; i < 7; i++) {
            final LocalDate day = first.plusDays(i);
            // Each day cell is the only child of a FrameLayout slot, as built in instantiateItem.
            TextView cell = (TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(0);
            cell.setText(String.valueOf(day.getDayOfMonth()));
            // The selection colour wins over today's when both fall on the same day; every other
            // day gets a transparent circle.
            int color = day.equals(selected) ? selectedBgColor : day.equals(today) ? todaysDateBgColor : Color.TRANSPARENT;
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            cell.setBackground(circle);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks go through send like the setters, so on the bus every attached
                    // calendar selects the day and calls its own listener.
                    send(new Event.OnDateClickEvent(day.toDateTimeAtStartOfDay()));
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag keeps a re-attach from registering the view twice.
        if (!registered) {
            EventBus.getInstance().register(this);
            registered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before the superclass detaches, so bus events stop reaching the view once
        // it leaves the window.
        if (registered) {
            EventBus.getInstance().unregister(this);
            registered = false;
        }
        super.onDetachedFromWindow();
    }

    private class WeekAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The count never changes; the pager avoids running out of pages by re-basing instead.
            return numOfPages;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Stores the position for refresh, which has no other way to know which week a child
            // shows.
            row.setTag(position);
            for (int i = 0; i < 7; i++) {
                FrameLayout slot = new FrameLayout(getContext());
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(daysTextColor);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, daysTextSize);
                slot.addView(cell, new FrameLayout.LayoutParams(cellSize, cellSize, Gravity.CENTER));
                row.addView(slot, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
            // Bound before being added, so the page shows its dates from its first layout.
            bindWeek(row, position);
            container.addView(row);
            return row;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
