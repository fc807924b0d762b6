/*
 * Shows a prompt for runtime permissions the app still lacks, through one shared instance.
 * requestPermissions first clears any overlay, builds a label text of the denied permissions with
 * buildPermissionMessage, and returns false if that text is empty. Otherwise it either lays a
 * transparent full-window overlay over the activity, or shows a dialog whose agree button opens
 * the permission settings and whose cancel paths can lay the overlay. A tap on the overlay calls
 * requestPermissions again with autoDismiss true, so the dialog appears. The overlay and dialog
 * fields each hold at most one live object, and listeners clear them on detach or dismiss.
 */
package com.qq.reader.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.res.R;
import com.qq.reader.view.ReaderAlertDialog;

public class PermissionManager {
    public static String[] EMPTY_PERMISSIONS = new String[0];
    public static String[] ALL_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static boolean skipCheck = false;
    /**
     * Set in the static block by package name and SDK level; used whenever a caller passes null
     * permissions.
     */
    public static String[] DEFAULT_PERMISSIONS;
    public static String[] REQUIRED_PERMISSIONS;
    private static PermissionManager instance = null;
    /**
     * The overlay attached to an activity's decor view, or null; addOverlay returns early while it
     * is set, so only one exists at a time.
     */
    private ImageView overlay = null;
    private ReaderAlertDialog dialog;

    /**
     * Creates the instance lazily under the class lock; the second null check stops two threads
     * that both passed the first check from each creating one.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }

        return instance;
    }

    /**
     * The overloads default autoDismiss to false, permissions to null (meaning
     * DEFAULT_PERMISSIONS) and addOverlay to true.
     */
    public boolean requestPermissions(Activity activity) {
        return this.requestPermissions(activity, false);
    }

    public boolean requestPermissions(Activity activity, boolean autoDismiss) {
        return this.requestPermissions(activity, autoDismiss, null);
    }

    public boolean requestPermissions(Activity activity, String[] permissions) {
        return this.requestPermissions(activity, false, permissions);
    }

    public boolean requestPermissions(Activity activity, boolean autoDismiss, String[] permissions) {
        return this.requestPermissions(activity, autoDismiss, permissions, true);
    }

    /**
     * Returns false only when every listed permission is granted; true means an overlay or dialog
     * was shown. addOverlay only affects the dialog's cancel paths, since with autoDismiss false
     * the overlay is laid regardless.
     */
    public boolean requestPermissions(final Activity activity, final boolean autoDismiss, String[] permissions, final boolean addOverlay) {
        // Cleared first because addOverlay skips when an overlay already exists, so a fresh one
        // can be tied to this activity and permission list.
        this.removeOverlay(activity);
        if (permissions == null) {
            permissions = DEFAULT_PERMISSIONS;
        }

        String title = this.buildPermissionMessage((Context)activity, permissions);
        if (TextUtils.isEmpty(title)) {
            return false;
        } else if (!autoDismiss) {
            this.addOverlay(activity, permissions);
            return true;
        } else {
            // Dismisses and drops any open dialog so a repeated call never stacks a second one.
            if (this.dialog != null) {
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }

                this.dialog = null;
            }

            // Effectively final copy for the lambdas, since the permissions parameter may be
            // reassigned above.
            final String[] requested = permissions;
            // The denied-permission text is formatted into both title and message; agree removes
            // the overlay and then opens the system permission settings.
            this.dialog = (new ReaderAlertDialog.Builder(activity)).setMessage(String.format(activity.getString(R.string.authority_title), title)).setTitle(String.format(activity.getString(R.string.authority_content), title)).setPositiveButton(R.string.authority_agree, (dialog, which) -> {
                this.removeOverlay(activity);
                QurlJumper.jumpToPermissionSetting(activity, null);
                dialog.dismiss();
            }).setNegativeButton(R.string.authority_cancel, (dialog, which) -> {
                if (addOverlay) {
                    this.addOverlay(activity, requested);
                }

                dialog.dismiss();
            }).create();
            // Back press or outside touch arrives here rather than at the negative button, so the
            // overlay is laid on that path too.
            this.dialog.setOnCancelListener((dialog) -> {
                if (addOverlay) {
                    this.addOverlay(activity, requested);
                }

                dialog.dismiss();
            });
            // Clears the field only if it still points to this dialog, so a newer dialog made by a
            // later call is not dropped.
            this.dialog.setOnDismissListener((d) -> {
                if (this.dialog == d) {
                    this.dialog = null;
                }
            });
            this.dialog.show();
            return true;
        }
    }

    public void removeOverlay(Activity activity) {
        if (activity != null && this.overlay != null) {
            Window window = activity.getWindow();
            if (this.overlay != null) {
                ((ViewGroup)window.getDecorView()).removeView(this.overlay);
                this.overlay = null;
            }

        }
    }

    // Transparent full-screen view over the window; a tap on it asks for the permissions again.
    public void addOverlay(final Activity activity, final String[] permissions) {
        // With an overlay already present nothing changes, so its tap keeps the permission list it
        // was created with.
        if (activity != null && this.overlay == null) {
            Window window = activity.getWindow();

            try {
                if (this.overlay == null) {
                    this.overlay = new ImageView(activity);
                    this.overlay.setImageDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                    this.overlay.setPadding(0, 0, 0, 0);
                    this.overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    this.overlay.setLayoutParams(params);
                    this.overlay.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            // Keeps the field in step when the view leaves the window, such as
                            // when the activity goes away, so a later addOverlay is not skipped.
                            if (PermissionManager.this.overlay == v) {
                                PermissionManager.this.overlay = null;
                            }
                        }
                    });
                    ((ViewGroup)window.getDecorView()).addView(this.overlay, this.overlay.getLayoutParams());
                    // Reruns with autoDismiss true and addOverlay true: the overlay is removed and
                    // the dialog shown, and cancelling the dialog lays the overlay again.
                    this.overlay.setOnClickListener((v) -> {
                        this.requestPermissions(activity, true, permissions);
                    });
                }
            } catch (Throwable e) {
                // Any failure while building or attaching the view is printed and not rethrown.
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns an empty string when all permissions are granted; both storage permissions share one
     * label, added once.
     */
    public String buildPermissionMessage(Context context, String[] permissions) {
        if (permissions == null) {
            permissions = DEFAULT_PERMISSIONS;
        }

        boolean storageAppended = false;
        int permissionCount = 0;
        StringBuilder permissionMessage = new StringBuilder();
        String[] list = permissions;
        int length = permissions.length;

        for(int index = 0; index < length; ++index) {
            String permission = list[index];
            // Zero is PERMISSION_GRANTED, so only denied permissions contribute a label.
            if (ActivityCompat.checkSelfPermission(context, permission) != 0) {
                switch (permission) {
                    case "android.permission.READ_PHONE_STATE":
                        permissionMessage.append(context.getString(R.string.authority_phone));
                        ++permissionCount;
                        break;
                    case "android.permission.WRITE_EXTERNAL_STORAGE":
                    case "android.permission.READ_EXTERNAL_STORAGE":
                        if (!storageAppended) {
                            if (permissionCount > 0) {
                                // The separator goes only before the storage label because the
                                // phone label is appended without one; with phone, write and read
                                // all denied in that order the result is the phone label, then the
                                // separator, then the storage label, with a count of two.
                                permissionMessage.append("、");
                            }

                            storageAppended = true;
                            permissionMessage.append(context.getString(R.string.authority_storage));
                            ++permissionCount;
                        }
                }
            }
        }

        return permissionMessage.toString();
    }

    static {
        // One specific package asks only for phone state by default; any other asks for phone
        // state plus both storage permissions. On Q and later ALL_PERMISSIONS is rebuilt with the
        // same three entries.
        if (BaseApplication.Companion.getInstance().getApplicationInfo().packageName.equals("com.heytap.book")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                DEFAULT_PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE"};
                REQUIRED_PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE"};
            } else {
                DEFAULT_PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE"};
                REQUIRED_PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE"};
                ALL_PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            DEFAULT_PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
            REQUIRED_PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        } else {
            DEFAULT_PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
            REQUIRED_PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
            ALL_PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }

    }

    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private PermissionManager() {
    }
}
