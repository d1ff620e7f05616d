// Stand-in for TokenAutoComplete (com.splitwise:tokenautocomplete), which is not served here: a
// small working replacement with only the members the app calls.
package com.tokenautocomplete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Text field that turns chosen suggestions (or typed text, through defaultObject) into tokens:
 * each token is an object of type T shown by the view getViewForObject makes for it. The text
 * of a token is its toString terminated by the tokenizer (", "), covered by a span that draws
 * the view; the tokens are these spans, in text order.
 */
public abstract class TokenCompleteTextView<T> extends MultiAutoCompleteTextView {

    /** What a click on a token does. */
    public enum TokenClickStyle {
        /** Nothing. */
        None(false),
        /** Removes the token. */
        Delete(false),
        /** Selects the token; a click on the selected token removes it. */
        Select(true),
        /** Selects the token; a click on the selected token deselects it. */
        SelectDeselect(true);

        private final boolean selectable;

        TokenClickStyle(boolean selectable) {
            this.selectable = selectable;
        }

        /**
         * Here the flag is only read by no one. In the library, a selectable style also lets the
         * delete key remove the selected token, which this view does not do: backspace acts on the
         * text as usual.
         */
        public boolean isSelectable() {
            return selectable;
        }
    }

    public interface TokenListener<T> {
        void onTokenAdded(T token);

        void onTokenRemoved(T token);
    }

    private Tokenizer tokenizer;
    private TokenListener<T> listener;
    private TokenClickStyle tokenClickStyle = TokenClickStyle.None;
    private int minTokens;
    private Object selectedObject;
    private final TokenSpanWatcher spanWatcher = new TokenSpanWatcher();
    private final List<TokenSpan> brokenTokens = new ArrayList<>();

    public TokenCompleteTextView(Context context) {
        super(context);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setTokenizer(new CommaTokenizer());
        InputFilter[] filters = getFilters();
        InputFilter[] withMin = Arrays.copyOf(filters, filters.length + 1);
        withMin[filters.length] = new MinTokenFilter();
        setFilters(withMin);
        addTextChangedListener(new TokenTextWatcher());
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        watch(getText());
    }

    /** The view drawn for a token. */
    protected abstract View getViewForObject(T object);

    /** The token made from typed text when no suggestion is chosen. */
    protected abstract T defaultObject(String completionText);

    @Override
    public void setTokenizer(Tokenizer tokenizer) {
        super.setTokenizer(tokenizer);
        this.tokenizer = tokenizer;
    }

    public void setTokenListener(TokenListener<T> listener) {
        this.listener = listener;
    }

    public void setTokenClickStyle(TokenClickStyle style) {
        this.tokenClickStyle = style;
    }

    /** Token removals by the user that would leave fewer than count tokens are refused. */
    public void setMinToken(int count) {
        this.minTokens = count;
    }

    /** The tokens, in the order they stand in the text. */
    @SuppressWarnings("unchecked")
    public List<T> getObjects() {
        List<T> objects = new ArrayList<>();
        for (TokenSpan span : tokenSpans()) objects.add((T) span.token);
        return objects;
    }

    /** Adds a token for object after the existing tokens. */
    public void addObject(T object) {
        if (object == null) return;
        Editable text = getText();
        TokenSpan[] spans = tokenSpans();
        int offset = spans.length == 0 ? 0 : text.getSpanEnd(spans[spans.length - 1]);
        text.insert(offset, buildToken(object));
    }

    /** Removes every token of object. */
    public void removeObject(T object) {
        Editable text = getText();
        for (TokenSpan span : tokenSpans()) {
            if (span.token != null && span.token.equals(object)) {
                removeSpan(text, span);
            }
        }
    }

    public void clear() {
        Editable text = getText();
        for (TokenSpan span : tokenSpans()) removeSpan(text, span);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (tokenizer != null) watch(getText());
    }

    /** The typed text of the token being completed, before the cursor. */
    protected String currentCompletionText() {
        Editable text = getText();
        int end = getSelectionEnd();
        if (end < 0 || tokenizer == null) return "";
        int start = tokenizer.findTokenStart(text, end);
        return text.subSequence(start, end).toString();
    }

    @Override
    protected CharSequence convertSelectionToString(Object object) {
        selectedObject = object;
        return "";
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void replaceText(CharSequence ignored) {
        clearComposingText();
        Object chosen = selectedObject;
        selectedObject = null;
        if (chosen == null) return;
        Editable text = getText();
        int end = getSelectionEnd();
        int start = tokenizer.findTokenStart(text, end);
        text.replace(start, end, buildToken((T) chosen));
    }

    /**
     * Turns the typed text into a token: the highlighted suggestion, else the first one shown,
     * else defaultObject of the text. Nothing happens while no text is typed.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void performCompletion() {
        if (getListSelection() != ListView.INVALID_POSITION) {
            super.performCompletion();
            return;
        }
        String typed = currentCompletionText().trim();
        if (typed.isEmpty()) return;
        ListAdapter adapter = getAdapter();
        Object best = adapter != null && isPopupShowing() && adapter.getCount() > 0
                ? adapter.getItem(0) : defaultObject(typed);
        dismissDropDown();
        if (best == null) return;
        replaceText(convertSelectionToString(best));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_TAB
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            performCompletion();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onEditorAction(int actionCode) {
        if (actionCode == EditorInfo.IME_ACTION_DONE) performCompletion();
        super.onEditorAction(actionCode);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && tokenClickStyle != TokenClickStyle.None) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            Editable text = getText();
            if (offset >= 0) {
                TokenSpan[] hit = text.getSpans(offset, offset, TokenSpan.class);
                if (hit.length > 0) {
                    onTokenClicked(hit[0]);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void onTokenClicked(TokenSpan span) {
        Editable text = getText();
        switch (tokenClickStyle) {
            case Delete:
                removeSpan(text, span);
                break;
            case Select:
            case SelectDeselect:
                if (span.view.isSelected()) {
                    if (tokenClickStyle == TokenClickStyle.Select) {
                        removeSpan(text, span);
                    } else {
                        span.view.setSelected(false);
                    }
                } else {
                    for (TokenSpan other : tokenSpans()) other.view.setSelected(false);
                    span.view.setSelected(true);
                }
                invalidate();
                break;
            default:
                break;
        }
    }

    /** Deletes the text of span; refused while it would leave fewer than the minimum tokens. */
    private void removeSpan(Editable text, TokenSpan span) {
        if (tokenSpans().length <= minTokens) return;
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        if (start < 0) return;
        text.removeSpan(span);
        text.delete(start, end);
    }

    private CharSequence buildToken(T object) {
        String name = String.valueOf(object);
        if (name.isEmpty()) name = " ";
        CharSequence terminated = tokenizer.terminateToken(name);
        SpannableStringBuilder ssb = new SpannableStringBuilder(terminated);
        ssb.setSpan(new TokenSpan(this, getViewForObject(object), object), 0, ssb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private TokenSpan[] tokenSpans() {
        final Editable text = getText();
        TokenSpan[] spans = text.getSpans(0, text.length(), TokenSpan.class);
        Arrays.sort(spans, new Comparator<TokenSpan>() {
            @Override
            public int compare(TokenSpan a, TokenSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        return spans;
    }

    private void watch(Spannable text) {
        text.removeSpan(spanWatcher);
        text.setSpan(spanWatcher, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    private int maxTokenWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    /** Draws the token view in place of the token text. */
    private static final class TokenSpan extends ReplacementSpan {
        final TokenCompleteTextView<?> owner;
        final View view;
        final Object token;

        TokenSpan(TokenCompleteTextView<?> owner, View view, Object token) {
            this.owner = owner;
            this.view = view;
            this.token = token;
        }

        private void layoutView() {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(owner.maxTokenWidth(), View.MeasureSpec.AT_MOST);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            layoutView();
            if (fm != null) {
                int height = view.getMeasuredHeight();
                int need = height - (fm.descent - fm.ascent);
                if (need > 0) {
                    fm.ascent -= need / 2;
                    fm.descent += need - need / 2;
                    fm.top = Math.min(fm.top, fm.ascent);
                    fm.bottom = Math.max(fm.bottom, fm.descent);
                }
            }
            return view.getMeasuredWidth();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                int bottom, Paint paint) {
            layoutView();
            canvas.save();
            canvas.translate(x, bottom - view.getMeasuredHeight());
            view.draw(canvas);
            canvas.restore();
        }
    }

    /** Reports tokens as their spans come and go, whatever changed the text. */
    private class TokenSpanWatcher implements SpanWatcher {
        @Override
        @SuppressWarnings("unchecked")
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
            if (what instanceof TokenSpan && listener != null) {
                listener.onTokenAdded((T) ((TokenSpan) what).token);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSpanRemoved(Spannable text, Object what, int start, int end) {
            if (what instanceof TokenSpan && listener != null) {
                listener.onTokenRemoved((T) ((TokenSpan) what).token);
            }
        }

        @Override
        public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
        }
    }

    /** A token whose text is partly deleted (e.g. by backspace) is removed whole. */
    private class TokenTextWatcher implements TextWatcher {
        @Override
        @SuppressWarnings("unchecked")
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            brokenTokens.clear();
            if (count > 0 && s instanceof Spanned) {
                Spanned spanned = (Spanned) s;
                for (TokenSpan span : spanned.getSpans(start, start + count, TokenSpan.class)) {
                    int spanStart = spanned.getSpanStart(span);
                    int spanEnd = spanned.getSpanEnd(span);
                    boolean overlaps = spanStart < start + count && spanEnd > start;
                    boolean whole = spanStart >= start && spanEnd <= start + count;
                    if (overlaps && !whole) brokenTokens.add(span);
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable text) {
            if (brokenTokens.isEmpty()) return;
            List<TokenSpan> broken = new ArrayList<>(brokenTokens);
            brokenTokens.clear();
            for (TokenSpan span : broken) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                if (start < 0) continue;
                text.removeSpan(span);
                text.delete(start, end);
            }
        }
    }

    /** Keeps the text of tokens the user may not remove while at the minimum count. */
    private class MinTokenFilter implements InputFilter {
        @Override
        @SuppressWarnings("unchecked")
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (minTokens <= 0 || dend <= dstart) return null;
            int total = dest.getSpans(0, dest.length(), TokenSpan.class).length;
            int touched = dest.getSpans(dstart, dend, TokenSpan.class).length;
            if (touched > 0 && total - touched < minTokens) return dest.subSequence(dstart, dend);
            return null;
        }
    }
}
