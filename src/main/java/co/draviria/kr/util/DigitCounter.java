/*
 * Shows a number as a row of scrolling digit columns with thousands commas and an optional unit
 * image or text. Callers set colors and spacing with init, setDigitMargin and setDigitPadding,
 * store the value and increment with initData, then call set, which posts a rebuild that animates
 * each column into place. Each column is a RecyclerView over a very long list whose item at
 * position p shows p % 10, so scrolling to a position picks the digit. startCounterUpdateTask adds
 * the step, then either rolls only the columns whose digit changed or, when the digit count
 * changes, rebuilds the whole row.
 */
package co.draviria.kr.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import app.resources2.DimenRes;
import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import app.net.AppUtil;

public class DigitCounter
        extends RelativeLayout {

    public enum UnitType {
        Empty, Image, Text
    }

    /**
     * Read during construction; every column, comma and digit text is sized from this one height,
     * and scroll distances are whole multiples of it.
     */
    private final int digitHeight = getResources().getDimensionPixelSize(DimenRes.digit_height);

    private LinearLayout digitsLayout;
    private ImageView unitImage;
    private TextView unitText;

    /**
     * Holds the last posted rebuild so set can cancel it before posting another.
     */
    private Runnable updateTask = () -> { };
    private int digitCount = 0;
    private int pendingCount = 0;

    private int separatorColor = Color.BLACK;
    private int numberColor = Color.BLACK;
    private int backgroundRes = 0;
    /**
     * Margins in dp, converted to pixels when each column is created, so a change affects only
     * columns built afterwards.
     */
    private final int[] digitMargin = {0,0,0,0};
    /**
     * Padding in dp. The same array is handed to each adapter, so later setDigitPadding calls
     * reach digit views created after the change.
     */
    private final int[] digitPadding = {0,0,0,0};

    public DigitCounter(Context context) {
        super(context);
        initView(context);
    }

    public DigitCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DigitCounter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public DigitCounter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Maps each index where the strings differ to the new digit; 1234 to 1240 gives {2: 4, 3: 0}.
     * change must be at least as long as original, and startCounterUpdateTask only calls this with
     * equal lengths.
     */
    public static Map<Integer, Integer> countChangedDigits(String original, String change) {
        Map<Integer, Integer> map = new HashMap<>();
        for (int i = 0 ; i < original.length() ; i++) {
            char o = original.charAt(i);
            char c = change.charAt(i);
            if (o != c) {
                map.put(i, Character.getNumericValue(c));
            }
        }
        return map;
    }

    /**
     * Start position for a column's animation. Index 0 gives (0 + 1) × 10 − 2 = 8, the next
     * columns 18, 28, 38, 48, 58, and every later column stays at 58, so columns further right
     * roll further.
     */
    private int getScrollOffset(int digit) {
        int count = Math.min(digit, 5);
        count = count + 1;
        return count * 10 - 2;
    }

    /**
     * Adds a comma before column `digit` when the number of digits from there to the end is a
     * multiple of three, never before the first column. For seven digits, commas go before indexes
     * 1 and 4, giving 1,234,567.
     */
    private void addSeparator(int digit, int digitCount) {
        if ((digitCount-digit) % 3 == 0 && digit != 0 && digitCount != digit) {
            TextView separator = new TextView(getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, digitHeight);
            params.gravity = Gravity.CENTER;
            separator.setLayoutParams(params);

            separator.setText(",");
            separator.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
            separator.setIncludeFontPadding(false);
            separator.setTypeface(separator.getTypeface(),Typeface.BOLD);
            // Text size is 80% of the row height, the same scale the digit views use.
            separator.setTextSize(TypedValue.COMPLEX_UNIT_PX,digitHeight*0.8f);
            separator.setHeight(digitHeight);
            separator.setTextColor(separatorColor);

            digitsLayout.addView(separator);
        }
    }

    /**
     * Every constructor calls this, so the digit row and unit views are found before init or set
     * can use them.
     */
    private void initView(Context context) {
        inflate(context, LayoutRes.digit_counter, this);
        digitsLayout = findViewById(ViewIds.digits);
        unitImage = findViewById(ViewIds.iv_unit);
        unitText = findViewById(ViewIds.tv_unit);
    }

    /**
     * Adds the column for index `digit` and animates it from offset + startVal down to endVal.
     * Example: digit 0 showing 3 starts at position 8 + 3 = 11 (which shows 1), then scrolls back
     * 11 − 3 = 8 rows to position 3, which shows 3.
     */
    private void addDigitColumn(int digit, int startVal, int endVal) {
        int currentValue = getScrollOffset(digit) + startVal;

        RecyclerView columnView = new RecyclerView(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, digitHeight);
        params.setMargins(AppUtil.dpToPx(digitMargin[0]),AppUtil.dpToPx(digitMargin[1]),AppUtil.dpToPx(digitMargin[2]),AppUtil.dpToPx(digitMargin[3]));
        columnView.setLayoutParams(params);

        columnView.setAdapter(new DigitAdapter(digitHeight, numberColor, digitPadding));
        columnView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The tag is the column's index from the left, as a string; startCounterUpdateTask
        // compares it with the indexes from countChangedDigits.
        columnView.setTag(String.valueOf(digit));

        // 0 means no background resource, so the column keeps its default.
        if(backgroundRes != 0){
            columnView.setBackgroundResource(backgroundRes);
        }

        digitsLayout.addView(columnView);

        // init the scroll position without animation
        columnView.scrollToPosition(currentValue);

        // after render, do an animated scroll to the right count
        columnView.post(() -> smoothScrollToDigit(currentValue, endVal, columnView));
    }

    private void smoothScrollToDigit(int currentValue, int endVal, RecyclerView columnView) {
        // A negative distance scrolls up; moving back (currentValue − endVal) rows lands on a
        // position whose digit is endVal.
        columnView.smoothScrollBy(0, -(currentValue * digitHeight - endVal * digitHeight));
    }

    /**
     * Runs as the task posted by set, so it reads currentValue at run time, not at the time set
     * was called.
     */
    private void applyCurrentValue(){
        setCounter(currentValue);
    }

    /**
     * Rolls an existing column to a new digit: it jumps to the column's start offset, then after
     * that jump scrolls back offset − value rows. Index 2 going to 4 jumps to 28 and scrolls 24
     * rows back to position 4.
     */
    private void scrollDigitToValue(RecyclerView columnView, int digit, int value) {
        int offset = getScrollOffset(digit);

        columnView.scrollToPosition(offset);

        columnView.post(() -> smoothScrollToDigitAfterLayout(offset, value, columnView));
    }

    private void smoothScrollToDigitAfterLayout(int offset, int value, RecyclerView columnView) {
        columnView.smoothScrollBy(0, - (offset*digitHeight - value*digitHeight) );
    }

    /**
     * Clears the row and rebuilds it from value, most significant digit first, because push adds
     * each remainder at the front: 305 gives [3, 0, 5]. Zero still gives one column, while a
     * negative value leaves both lists empty, so no columns are drawn. start and end hold the same
     * digits, so the motion comes only from the scroll offset.
     */
    private void setCounter(int value)
    {
        reset();
        int v1 = value;
        int v2 = value;
        LinkedList<Integer> end = new LinkedList<Integer>();
        LinkedList<Integer> start = new LinkedList<Integer>();
        if (value == 0) {
            end.push(0);
            start.push(0);
        } else {
            while (v1 > 0) {
                end.push(v1 % 10);
                v1 = v1/10;
                start.push(v2 % 10);
                v2 = v2/10;
            }
        }
        if (end.size() > start.size()) {
            start.add(0, 0);
        }
        digitCount = end.size();
        // Each comma is added just before its column, so it sits to the column's left.
        for (int i = 0 ; i < end.size() ; i++)
        {
            addSeparator(i, end.size());
            addDigitColumn(i, start.get(i), end.get(i));
        }
    }

    /**
     * A color resource of 0 keeps the current color, which starts as black. unitType decides which
     * unit view stays visible; Empty and any unmatched value hide both.
     */
    public void init(int numberColorRes, int separatorColorRes, UnitType unitType, int backgroundRes) {
        if (numberColorRes != 0) {
            numberColor = ContextCompat.getColor(getContext(), numberColorRes);
        }
        if (separatorColorRes != 0) {
            separatorColor = ContextCompat.getColor(getContext(), separatorColorRes);
        }
        this.backgroundRes = backgroundRes;

        switch (unitType) {
            case Text :
                unitImage.setVisibility(View.GONE);
                unitText.setVisibility(View.VISIBLE);
                break;
            case Image :
                unitImage.setVisibility(View.VISIBLE);
                unitText.setVisibility(View.GONE);
                break;
            case Empty :
            default :
                unitImage.setVisibility(View.GONE);
                unitText.setVisibility(View.GONE);
                break;
        }
    }

    private int currentValue = 0;
    private int step = 0;
    /**
     * Only stores the values; nothing is drawn until set or startCounterUpdateTask runs.
     */
    public void initData(int currentValue, int step)
    {
        this.currentValue = currentValue;
        this.step = step;
    }

    public void reset()
    {
        pendingCount = 0;
        digitCount = 0;
        digitsLayout.removeAllViews();
    }

    /**
     * Cancels a rebuild still waiting from an earlier call, clears the row, then posts the new
     * rebuild so it runs later on the UI thread.
     */
    public void set()
    {
        removeCallbacks(updateTask);
        reset();
        post(updateTask = () -> applyCurrentValue());
    }

    public void setDigitMargin(int l, int t, int r, int b){
        digitMargin[0] = l;
        digitMargin[1] = t;
        digitMargin[2] = r;
        digitMargin[3] = b;
    }

    public void setDigitPadding(int l, int t, int r, int b){
        digitPadding[0] = l;
        digitPadding[1] = t;
        digitPadding[2] = r;
        digitPadding[3] = b;
    }

    /**
     * Adds step to the value and updates the display. 999 plus 1 gives 1000, four digits instead
     * of three, so the row is rebuilt; 1234 plus 6 keeps four digits, so only columns 2 and 3
     * roll.
     */
    public void startCounterUpdateTask() {

        String original = String.valueOf(currentValue);
        currentValue += step;
        String change = String.valueOf(currentValue);

        // A number of a different length needs a different set of columns and commas, so the
        // whole display is rebuilt.
        if (original.length() != change.length()) {
            set();
        } else {

            Map<Integer, Integer> countMap = countChangedDigits(original, change);
            boolean isChanged = !countMap.isEmpty();

            // Commas are plain TextViews and are skipped by the instanceof check.
            for (int i = 0 ; i < digitsLayout.getChildCount() ; i++) {
                View view = digitsLayout.getChildAt(i);
                if (view instanceof RecyclerView) {
                    RecyclerView digitColumn = (RecyclerView) view;

                    // the tag holds the column's digit position
                    String digit = (String) digitColumn.getTag();
                    if (isChanged) {

                        for (Map.Entry<Integer, Integer> entry : countMap.entrySet()) {

                            int value = entry.getKey();
                            int change_value = entry.getValue();

                            if (Integer.parseInt(digit) == value) {
                                scrollDigitToValue(digitColumn, value, change_value);
                            }
                        }
                    }
                }
            }
        }
    }

    //-----------------------------------------------------------------------------
    // DigitAdapter inner class
    //-----------------------------------------------------------------------------

    private class DigitAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int digitHeight;
        private final int numberColor;
        private final int[] digitPadding;

        public DigitAdapter(int digitHeight, int numberColor, int[] digitPadding) {
            this.digitHeight = digitHeight;
            this.numberColor = numberColor;
            this.digitPadding = digitPadding;
        }

        /**
         * Far more items than any position used here, since the start offsets plus a digit stay
         * below 70.
         */
        @Override
        public int getItemCount() {
            // List is infinite (kind of)
            return 10000000;
        }

        @Override
        public long getItemId(int position) {
            // The id repeats every ten positions, matching the digit shown.
            int num = position % 10;
            return num;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
            // Inflated against the parent but not attached; the holder sets size, color and
            // padding once, and binding changes only the text.
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.digit_view, parent, false);
            return new DigitViewHolder(parent.getContext(), view, digitHeight, numberColor, digitPadding);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof DigitViewHolder) {
                // Position p shows p % 10, so 11 shows 1.
                int digit = position % 10;
                ((DigitViewHolder) holder).setNumber(digit);
            }
        }
    }

    //-----------------------------------------------------------------------------
    // DigitViewHolder inner class
    //-----------------------------------------------------------------------------

    private class DigitViewHolder
            extends RecyclerView.ViewHolder {

        TextView numberView;

        /**
         * Padding values are dp converted to pixels, and the text is 80% of the row height.
         */
        public DigitViewHolder(Context context, View view, int digitHeight, int numberColor, int[] padding) {
            super(view);
            numberView = view.findViewById(ViewIds.digit_number);
            numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX,digitHeight*0.8f);
            numberView.setTextColor(numberColor);
            numberView.setPadding(AppUtil.dpToPx(padding[0]),AppUtil.dpToPx(padding[1]),AppUtil.dpToPx(padding[2]),AppUtil.dpToPx(padding[3]));
        }

        public void setNumber(int number) {
            numberView.setText(String.valueOf(number));
        }
    }
}
