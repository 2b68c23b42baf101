/*
 * Builds and shows styled AlertDialogs over the host activity. Each show method returns null
 * without showing anything if the activity, its window, decor view or root view is missing.
 * Otherwise it inflates a layout, sizes the window to 90 percent of the screen, dims the
 * background at 0.35 with a scale animation, then shows the dialog and returns it so callers can
 * dismiss it later. showAlert is a fixed warning or info box with one OK button, while the
 * showCustom overloads either fill the standard slots of a caller-chosen layout or simply host it.
 */
package com.evvitia.galileo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitia.galileo.R;
import com.evvitia.galileo.interfaces.CustomDialogCallbackSingleButton;
import com.evvitia.galileo.interfaces.CustomDialogCallbackTwoButtons;

public class DialogHelper {

    /**
     * Values for dialog_type in showAlert. Anything other than INFO gets the warning title.
     */
    public final static class TYPE {
        public final static int WARNING = 1;
        public final static int INFO    = 2;
    }

    private Activity activity;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows a non-cancelable message with a single OK button that dismisses it. The close icon is
     * hidden, so OK is the only way out.
     */
    public AlertDialog showAlert(int dialog_type, String text) {
        if (activity == null)
            return null;

        if (activity.getWindow() == null)
            return null;

        if (activity.getWindow().getDecorView() == null)
            return null;

        if (activity.getWindow().getDecorView().getRootView() == null)
            return null;

        // CUSTOM DIALOG
        View decor = activity.getWindow().getDecorView().getRootView();
        View layout = LayoutInflater.from(decor.getContext()).inflate(R.layout.dialog_simple, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(decor.getContext());
        builder.setView(layout);
        AlertDialog alert_dialog = builder.create();

        // SIZE
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screen_width = displayMetrics.widthPixels;
        int screen_height = displayMetrics.heightPixels;

        WindowManager.LayoutParams winmanager = new WindowManager.LayoutParams();
        winmanager.copyFrom(alert_dialog.getWindow().getAttributes());
        // Width and height are 90 percent of the display; the cast truncates, so a 1080 by 1920
        // screen gives 972 by 1728 pixels.
        winmanager.width = (int) (screen_width * 0.9f);
        winmanager.height = (int) (screen_height * 0.9f);
        alert_dialog.getWindow().setAttributes(winmanager);

        // MAIN
        final ImageView img_image = layout.findViewById(R.id.img_image);
        final ImageView btn_dismiss = layout.findViewById(R.id.btn_dismiss);
        final TextView txt_title = layout.findViewById(R.id.txt_title);
        final TextView txt_text = layout.findViewById(R.id.txt_text);
        final TextView btn_first = layout.findViewById(R.id.btn_first);
        final TextView btn_second = layout.findViewById(R.id.btn_second);

        // Both types use the warning icon; only the title text differs.
        img_image.setImageResource(R.drawable.ic_warning);
        String dialog_title = activity.getString(R.string.warning);
        if (dialog_type == DialogHelper.TYPE.INFO)
            dialog_title = activity.getString(R.string.info);
        txt_title.setText(dialog_title);

        txt_text.setText(text);

        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_dialog.dismiss();
            }
        });

        btn_second.setVisibility(View.GONE);
        btn_first.setText(activity.getString(R.string.ok));
        btn_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_dialog.dismiss();
            }
        });

        // Dims the activity behind the dialog to 35 percent and assigns the DialogScale animation
        // style.
        alert_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = alert_dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.DialogScale;
        alert_dialog.getWindow().setDimAmount(0.35f);

        btn_dismiss.setVisibility(View.GONE);
        alert_dialog.setCancelable(false);

        alert_dialog.show();
        return alert_dialog;
    }


    /**
     * img_image, btn_dismiss and a title inside a LinearLayout must exist in the layout, since
     * they are used without null checks. title and text must not be null because both are trimmed.
     * The callback's type decides which buttons respond.
     */
    public AlertDialog showCustom(int layout_res_id, boolean cancelable, int img_res_id, String title, String text, String first_button_text, String second_button_text, Object callback) {
        if (activity == null)
            return null;

        if (activity.getWindow() == null)
            return null;

        if (activity.getWindow().getDecorView() == null)
            return null;

        if (activity.getWindow().getDecorView().getRootView() == null)
            return null;

        Helper helper = new Helper(activity);

        // CUSTOM DIALOG
        View decor = activity.getWindow().getDecorView().getRootView();
        View layout = LayoutInflater.from(decor.getContext()).inflate(layout_res_id, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(decor.getContext());
        builder.setView(layout);
        AlertDialog alert_dialog = builder.create();

        // SIZE
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screen_width = displayMetrics.widthPixels;
        int screen_height = displayMetrics.heightPixels;

        WindowManager.LayoutParams winmanager = new WindowManager.LayoutParams();
        winmanager.copyFrom(alert_dialog.getWindow().getAttributes());
        winmanager.width = (int) (screen_width * 0.9f);
        winmanager.height = (int) (screen_height * 0.9f);
        alert_dialog.getWindow().setAttributes(winmanager);

        // MAIN
        final ImageView img_image = layout.findViewById(R.id.img_image);
        final ImageView btn_dismiss = layout.findViewById(R.id.btn_dismiss);
        final TextView txt_title = layout.findViewById(R.id.txt_title);
        final TextView txt_text = layout.findViewById(R.id.txt_text);
        final TextView btn_first = layout.findViewById(R.id.btn_first);
        final TextView btn_second = layout.findViewById(R.id.btn_second);

        // An img_res_id of 0 means no image: the image is hidden and the title gets a 40dp top
        // margin in its place.
        if (img_res_id != 0) {
            img_image.setImageResource(img_res_id);
        } else {
            img_image.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) txt_title.getLayoutParams();
            params.setMargins(0, helper.dpToPx(40), 0, 0);
            txt_title.setLayoutParams(params);
        }

        if (txt_title != null) {
            if (title.trim().equals("")) {
                txt_title.setVisibility(View.GONE);
            } else {
                txt_title.setText(title);
            }
        }

        if (txt_text != null) {
            if (text.trim().equals("")) {
                txt_text.setVisibility(View.GONE);
            }else {
                txt_text.setText(text);
            }

            // With no title, the text takes the 40dp top margin so it does not sit against the top
            // edge.
            if(title.trim().equals("")){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) txt_text.getLayoutParams();
                params.setMargins(0, helper.dpToPx(40), 0, 0);
                txt_text.setLayoutParams(params);
            }
        }

        // Labels are set even when empty, so an empty second label still leaves a blank visible
        // button unless a single-button callback hides it.
        if (btn_first != null) {
            btn_first.setText(first_button_text);
        }

        if (btn_second != null) {
            btn_second.setText(second_button_text);
        }

        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_dialog.dismiss();
            }
        });

        // Buttons never dismiss by themselves; the callback receives the dialog and must call
        // dismiss. If the callback matches neither interface, the buttons get no click listener.
        if(callback instanceof CustomDialogCallbackSingleButton){
            btn_second.setVisibility(View.GONE);
            btn_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CustomDialogCallbackSingleButton) callback).onConfirm(alert_dialog);
                }
            });
        }

        // A callback implementing both interfaces runs both blocks, so the second button stays
        // hidden yet also receives the cancel listener.
        if(callback instanceof CustomDialogCallbackTwoButtons){
            btn_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CustomDialogCallbackTwoButtons) callback).onConfirm(alert_dialog);
                }
            });
            btn_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CustomDialogCallbackTwoButtons) callback).onCancel(alert_dialog);
                }
            });
        }

        alert_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = alert_dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.DialogScale;
        alert_dialog.getWindow().setDimAmount(0.35f);

        // cancelable sets both the close icon and Back or outside-touch cancellation. A
        // non-cancelable dialog closes only through a callback or the returned reference.
        if (cancelable) {
            btn_dismiss.setVisibility(View.VISIBLE);
            alert_dialog.setCancelable(true);
        } else {
            btn_dismiss.setVisibility(View.GONE);
            alert_dialog.setCancelable(false);
        }

        alert_dialog.show();
        return alert_dialog;
    }

    /**
     * Shows a bare layout with the same sizing, dim and cancel rules, wiring only btn_dismiss,
     * which the layout must contain. Callers fill any other views through the returned dialog.
     */
    public AlertDialog showCustom(int layout_res_id, boolean cancelable) {
        if (activity == null)
            return null;

        if (activity.getWindow() == null)
            return null;

        if (activity.getWindow().getDecorView() == null)
            return null;

        if (activity.getWindow().getDecorView().getRootView() == null)
            return null;

        // CUSTOM DIALOG
        View decor = activity.getWindow().getDecorView().getRootView();
        View layout = LayoutInflater.from(decor.getContext()).inflate(layout_res_id, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(decor.getContext());
        builder.setView(layout);
        AlertDialog alert_dialog = builder.create();

        // SIZE
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screen_width = displayMetrics.widthPixels;
        int screen_height = displayMetrics.heightPixels;

        WindowManager.LayoutParams winmanager = new WindowManager.LayoutParams();
        winmanager.copyFrom(alert_dialog.getWindow().getAttributes());
        winmanager.width = (int) (screen_width * 0.9f);
        winmanager.height = (int) (screen_height * 0.9f);
        alert_dialog.getWindow().setAttributes(winmanager);

        // MAIN
        final ImageView btn_dismiss = layout.findViewById(R.id.btn_dismiss);

        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_dialog.dismiss();
            }
        });

        alert_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = alert_dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.DialogScale;
        alert_dialog.getWindow().setDimAmount(0.35f);

        if (cancelable) {
            btn_dismiss.setVisibility(View.VISIBLE);
            alert_dialog.setCancelable(true);
        } else {
            btn_dismiss.setVisibility(View.GONE);
            alert_dialog.setCancelable(false);
        }

        alert_dialog.show();
        return alert_dialog;
    }
}
