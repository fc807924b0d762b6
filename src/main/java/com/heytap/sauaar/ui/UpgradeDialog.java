/*
 * Wraps an AlertDialog that presents an available upgrade. The constructor inflates
 * sau_dialog_layout, finds its text views, applies an optional text color and creates the dialog,
 * titled with the new-version string and themed by the id from SelfUpdateAgent.getMinVersion.
 * Callers then fill in the version, size, description and prompt, pick a button pair with
 * setButtonState, and show it. Both buttons forward clicks to the ButtonClickListener in the
 * listener field, which must be set before any button is pressed.
 */
package com.heytap.sauaar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.heytap.nearx.theme1.color.support.v7.app.AlertDialog;
import com.heytap.sauaar.SauResources;
import com.heytap.sauaar.client.SelfUpdateAgent;

public final class UpgradeDialog {
    private AlertDialog dialog;
    private TextView versionView;
    private TextView sizeView;
    private TextView descriptionView;
    private TextView promptView;
    private TextView headView;
    /**
     * Package-private so both click listener classes can read it at click time; replacing it later
     * changes where clicks go.
     */
    UpgradeDialog.ButtonClickListener listener;
    private Context context;

    public UpgradeDialog(Context context) {
        this(context, null);
    }

    public UpgradeDialog(Context context, Integer color) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View layout = inflater.inflate(SauResources.LayoutRes2.sau_dialog_layout, null);
        this.versionView = (TextView) layout.findViewById(SauResources.IdRes2.sau_dialog_vername);
        this.sizeView = (TextView) layout.findViewById(SauResources.IdRes2.sau_dialog_size);
        this.promptView = (TextView) layout.findViewById(SauResources.IdRes2.sau_dialog_network_prompt);
        this.headView = (TextView) layout.findViewById(SauResources.IdRes2.color_sau_dialog_description_head);
        this.descriptionView = (TextView) layout.findViewById(SauResources.IdRes2.sau_dialog_description);
        // The int returned here is passed to the builder as the dialog theme resource.
        int themeId = SelfUpdateAgent.getMinVersion();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, themeId);
        this.dialog = builder.setTitle(SauResources.StringRes2.sau_dialog_new_version).setView(layout).create();
        // A null color keeps the text colors defined in the layout.
        if (color != null) {
            this.versionView.setTextColor(color);
            this.sizeView.setTextColor(color);
            this.promptView.setTextColor(color);
            this.descriptionView.setTextColor(color);
            this.headView.setTextColor(color);
            this.descriptionView.setTextColor(color);
        }

    }

    private void setButtons(String negativeButton, String positiveButton) {
        if (this.dialog != null) {
            // Codes -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE, and the
            // same code reaches onButtonClick as which; calling this again replaces both buttons.
            this.dialog.setButton(-2, negativeButton, new NegativeClickListener(this));
            this.dialog.setButton(-1, positiveButton, new PositiveClickListener(this));
        }

    }

    public final AlertDialog getDialog() {
        return this.dialog;
    }

    /**
     * 0 hides the prompt, 1 shows the mobile-network text and 2 the downloaded text; other values
     * leave it unchanged. Types 1 and 2 do not make a hidden prompt visible again.
     */
    public final void setPromptType(int type) {
        switch (type) {
            case 0:
                this.promptView.setVisibility(View.GONE);
                return;
            case 1:
                this.promptView.setText(SauResources.StringRes2.sau_dialog_mobile_propmt);
                return;
            case 2:
                this.promptView.setText(SauResources.StringRes2.sau_dialog_downloaded_prompt);
            default:
        }
    }

    public final void setDescription(String description) {
        this.descriptionView.setText(description);
    }

    public final void setListener(UpgradeDialog.ButtonClickListener listener) {
        this.listener = listener;
    }

    public final void appendVersion(String version) {
        // Appends to whatever the view already shows, so each call adds the suffix again; the cast
        // requires the view's text to be a plain String, and a styled CharSequence throws
        // ClassCastException.
        String versionText = (String) this.versionView.getText();
        this.versionView.setText(versionText + version);
    }

    public final void appendSize(String size) {
        String sizeText = (String) this.sizeView.getText();
        this.sizeView.setText(sizeText + size);
    }

    public final void setCancelable(boolean cancelable) {
        if (this.dialog != null) {
            this.dialog.setCancelable(cancelable);
        }

    }

    public final void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }

    }

    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

    }

    /**
     * 6 pairs install-later with install-now, 7 exit with install-now, 8 later with upgrade-now,
     * and 9 exit with upgrade-now; any other state leaves the buttons as they are. Labels are
     * resolved from the context at call time.
     */
    public final void setButtonState(int buttonState) {
        if (this.dialog != null) {
            String negativeText;
            String positiveText;
            switch (buttonState) {
                case 6:
                    this.setButtons(this.context.getString(SauResources.StringRes2.sau_dialog_install_later), this.context.getString(SauResources.StringRes2.sau_dialog_install_now));
                    return;
                case 7:
                    negativeText = this.context.getString(SauResources.StringRes2.sau_dialog_upgrade_exit);
                    positiveText = this.context.getString(SauResources.StringRes2.sau_dialog_install_now);
                    break;
                case 8:
                    negativeText = this.context.getString(SauResources.StringRes2.sau_dialog_upgrade_later);
                    positiveText = this.context.getString(SauResources.StringRes2.sau_dialog_upgrade_now);
                    break;
                case 9:
                    negativeText = this.context.getString(SauResources.StringRes2.sau_dialog_upgrade_exit);
                    positiveText = this.context.getString(SauResources.StringRes2.sau_dialog_upgrade_now);
                    break;
                default:
                    return;
            }

            this.setButtons(negativeText, positiveText);
        }

    }

    /**
     * Receives the DialogInterface code of the pressed button: -2 for negative or -1 for positive.
     */
    public interface ButtonClickListener {
        void onButtonClick(int which);
    }
}
