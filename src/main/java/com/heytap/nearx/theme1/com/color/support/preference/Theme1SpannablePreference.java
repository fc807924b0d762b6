/*
 * Plain preference whose summary always supports clickable spans, unlike the base list-item
 * preference, where this depends on an attribute. Each bind gives the summary a transparent
 * highlight and link movement. It also installs a touch listener that shows the pressed state only
 * for touches inside the current selection and never consumes the event.
 */
package com.heytap.nearx.theme1.com.color.support.preference;

import android.content.Context;
import android.preference.Preference;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class Theme1SpannablePreference extends Preference {

    public Theme1SpannablePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Theme1SpannablePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        final TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        if (summaryView != null) {
            // The transparent highlight hides the selection around a tapped span, and the movement
            // method lets the spans receive taps.
            summaryView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
            summaryView.setMovementMethod(LinkMovementMethod.getInstance());
            summaryView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int action = event.getActionMasked();
                    boolean clickOutSpan = true;
                    int startSelection = summaryView.getSelectionStart();
                    int endSelection = summaryView.getSelectionEnd();

                    float x = event.getX();
                    float y = event.getY();
                    int offset = summaryView.getOffsetForPosition(x, y);
                    // With selection 3..9, a touch mapped to offset 6 is inside and sets pressed
                    // on down, while offset 3 or 9 is outside and leaves it unpressed; an empty
                    // selection always counts as outside.
                    if (startSelection != endSelection
                            && (offset > startSelection && offset < endSelection)) {
                        clickOutSpan = false;
                    }

                    // All branches return false, so the TextView still handles the touch.
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            if (clickOutSpan) {
                                return false;
                            }
                            summaryView.setPressed(true);
                            summaryView.invalidate();
                            return false;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            summaryView.setPressed(false);
                            // After pressed is cleared, the redraw is delayed by 70 ms.
                            summaryView.postInvalidateDelayed(70);
                            return false;
                        default:
                            return false;
                    }
                }

            });
        }

    }
}
