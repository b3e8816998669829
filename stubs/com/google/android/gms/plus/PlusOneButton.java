// Stand-in for Google Play services (a sign-in service, not rebuilt): the +1 button; a click hands
// the +1 intent for its URL to the listener.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

public class PlusOneButton extends Button {
    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }

    public PlusOneButton(Context context) {
        super(context);
        setText("+1");
    }

    public void initialize(final String url, final OnPlusOneClickListener listener) {
        setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onPlusOneClick(new Intent("com.google.android.gms.plus.action.PLUS_ONE").putExtra("url", url));
            }
        });
    }
}
