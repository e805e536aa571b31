// Stand-in for the SuperTextView library: a row with a left-top and a left text stacked, and a
// right text; the left text is set from its XML attribute or a setter, the others by the setters.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperTextView extends LinearLayout {
    private final TextView leftTop;
    private final TextView left;
    private final TextView right;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(24, 0, 24, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(16, 0, 0, 0);
        leftTop = text(texts, null);
        // The library also reads the left-top and right texts from their own XML attributes; in
        // this stub only the left text comes from XML.
        left = text(texts, a.getString(R.styleable.SuperTextView_sLeftTextString));
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        right = text(this, null);
        a.recycle();
    }

    private TextView text(LinearLayout parent, String value) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(15);
        parent.addView(view);
        return view;
    }

    public SuperTextView setLeftTopString(CharSequence value) {
        leftTop.setText(value);
        return this;
    }

    public SuperTextView setLeftString(CharSequence value) {
        left.setText(value);
        return this;
    }

    public SuperTextView setRightString(CharSequence value) {
        right.setText(value);
        return this;
    }

    public SuperTextView setLeftTopTextIsBold(boolean bold) {
        leftTop.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return this;
    }

    public SuperTextView setOnSuperTextViewClickListener(OnSuperTextViewClickListener listener) {
        setOnClickListener(v -> listener.onClickListener(this));
        return this;
    }

    public interface OnSuperTextViewClickListener {
        void onClickListener(SuperTextView superTextView);
    }
}
