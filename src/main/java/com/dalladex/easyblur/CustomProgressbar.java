/*
 * Keeps one shared progress dialog in a static field: each static showProgressBar cancels any
 * dialog that is showing and builds a new title-free dialog from dialog_progressbar on a
 * transparent window, and hideProgressBar dismisses whatever the field holds. The listener
 * overload makes the dialog cancelable and reports a back press to the stored listener. The
 * list-view helpers also dismiss the shared dialog while showing or hiding the given view. An
 * instance path keeps its own inner dialog in mProgressbar.
 */
package com.dalladex.easyblur;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

public class CustomProgressbar extends Dialog {

    /**
     * Holds the last dialog shown; every static show replaces it and nothing clears it, so the
     * hide calls reach only the latest one.
     */
    private static CustomProgressbar mCustomProgressbar;
    private DialogInterface.OnDismissListener mOnDissmissListener;

    private CustomProgressbar(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progressbar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }



    public static void showProgressBar(Context context, boolean isCancelable) {
        showProgressBar(context, isCancelable, null);
    }

    /**
     * Builds the inner dialog that showProgress displays; the outer dialog itself gets no content
     * view.
     */
    public CustomProgressbar(Context context, Boolean isCancelable) {
        super(context);
        mProgressbar=new CustomProgressbar(context);
    }

    public static void showProgressBar(Context context,
                                       OnDismissListener listener) {
        if (mCustomProgressbar != null && mCustomProgressbar.isShowing()) {
            mCustomProgressbar.cancel();
        }
        mCustomProgressbar = new CustomProgressbar(context);
        mCustomProgressbar.setListener(listener);

        mCustomProgressbar.setCancelable(true);
        mCustomProgressbar.show();
    }

    private void setListener(OnDismissListener listener) {
        this.mOnDissmissListener = listener;
    }

    private CustomProgressbar mProgressbar;
    public static void showProgressBar(Context context, boolean isCancelable, String msg) {
        if (mCustomProgressbar != null && mCustomProgressbar.isShowing()) {
            mCustomProgressbar.cancel();

        }

        mCustomProgressbar = new CustomProgressbar(context);

        mCustomProgressbar.setCancelable(isCancelable);

        mCustomProgressbar.show();
    }

    public void showProgress(Context context, boolean isCancelable, String msg){
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.cancel();
        }

        mProgressbar.setCancelable(isCancelable);
        mProgressbar.show();
    }

    /**
     * The default Dialog back handling runs first, then the listener is notified; only the
     * listener overload of showProgressBar sets that listener.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mOnDissmissListener != null) {
            mOnDissmissListener.onDismiss(this);
        }
    }

    public static void hideProgressBar() {
        if (mCustomProgressbar != null)
            mCustomProgressbar.dismiss();
    }
    /**
     * Dismisses the shared dialog, then hides the given view.
     */
    public static void hideListViewBottomProgressBar(View view) {
        if (mCustomProgressbar != null)
            mCustomProgressbar.dismiss();
        view.setVisibility(View.GONE);

    }

    public static void showListViewBottomProgressBar(View view) {
        if (mCustomProgressbar != null)
            mCustomProgressbar.dismiss();
        view.setVisibility(View.VISIBLE);

    }
}
