// Stand-in for the Facebook SDK's WebDialog: a dialog for an action (feed, requests...) with one
// button, "OK", that completes with the dialog's parameters; cancelling it (back key) completes with
// FacebookOperationCanceledException and no values.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class Builder {
        private final Context context;
        private final String action;
        private final Bundle parameters;
        private OnCompleteListener listener;

        /**
         * The session is ignored here.
         */
        public Builder(Context context, Session session, String action, Bundle parameters) {
            this.context = context;
            this.action = action;
            this.parameters = parameters;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, action, parameters, listener);
        }
    }

    private WebDialog(Context context, String action, final Bundle parameters, final OnCompleteListener listener) {
        super(context);
        setTitle(action);
        Button ok = new Button(context);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    // Completes with a copy of the input parameters, not with what Facebook
                    // returns, such as a feed post's post_id.
                    listener.onComplete((parameters != null) ? new Bundle(parameters) : new Bundle(), null);
                }
            }
        });
        // Shows an OK button, not Facebook's web page for the action.
        setContentView(ok);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onComplete(null, new FacebookOperationCanceledException("Dialog was cancelled"));
                }
            }
        });
    }
}
