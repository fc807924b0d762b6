/*
 * Presents the reader's settings screen: onCreate builds the option labels, then each init method
 * reads the stored value from ReaderSettings or CommonConfig, shows it on a switch or label, and
 * attaches a listener that writes the new value back and reports a user-action event whose ext1
 * encodes the choice. Line spacing, page turning, full screen, navigation bar and auto-buy also
 * set resultCode to defaultPageMode and pass resultIntent to setResult with a flag naming what
 * changed; brightness, left tap, volume key, gesture and screen-on time only write settings.
 * hasNavigationPart must be known, and the navigation switch found, before the full-screen setup
 * runs.
 */
package com.qq.reader.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.readengine.measure.LineSpacing;
import com.qq.reader.readengine.layout.ReadEngineConfig;
import com.qq.reader.readengine.prefs.ReaderSettings;

import java.util.HashMap;
import java.util.Map;

public class ReaderSettingActivity extends ReaderBaseActivity {

    private TextView lineSpaceText;
    private TextView turnPageText;
    private TextView screenProtectText;

    private View lineSpacePart;
    private View turnPagePart;
    private View navigationPart;
    private View screenProtectPart;

    private View autoBuyLayout;

    private Switch brightnessSwitch;
    private Switch volumeKeySwitch;
    private Switch pressLeftSwitch;
    private Switch fullScreenSwitch;
    private Switch navigationSwitch;
    private Switch autoBuyNextSwitch;
    private Switch gestureNavBackSwitch;

    /**
     * 0:宽松; 1:默认; 2:紧凑
     */
    public int lineSpaceIndex;
    /**
     * Pixel line spacings passed to CommonConfig.setFontUsedLineSpace; initLineSpacing replaces
     * these literals with dimension resources before any dialog can use them.
     */
    public int lineSpaceSmall = 0;
    public int lineSpaceNormal = 3;
    public int lineSpaceBig = 6;
    /**
     * Dialog position of the page-turn mode: 0 simulation, 1 simple, 2 no animation.
     */
    public int turnPageIndex;

    /**
     * Five labels in dialog order; positions 0 to 4 map to stored screen-on times 1, 3, 5, 10 and
     * -1.
     */
    private String[] screenProtectOptions;
    /**
     * A position in screenProtectOptions, not the stored minutes.
     */
    public int screenProtectIndex;

    /**
     * Created before the init methods, which put their starting flags into it; it reaches the
     * caller only once a handler calls setResult.
     */
    Intent resultIntent;

    /**
     * Stays ReadEngineConfig.pageTurnMode until a handler changes it to defaultPageMode.
     */
    int resultCode = ReadEngineConfig.pageTurnMode;

    /**
     * When false, initShowNavigation never runs and navigationSwitch stays unset, so every use of
     * it and of navigationPart sits behind this flag.
     */
    private boolean hasNavigationPart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reader_setting_dialog);
        lineSpacePart = findViewById(R.id.reader_setting_dialog_line_spacing);
        turnPagePart = findViewById(R.id.reader_setting_dialog_middle_turnpage);
        navigationPart = findViewById(R.id.reader_setting_dialog_show_navigation_part);

        screenProtectOptions = new String[]{Utility.getStringById(R.string.reader_setting_one_mintue), Utility.getStringById(R.string.reader_setting_three_minutes), Utility.getStringById(R.string.reader_setting_five_minutes), Utility.getStringById(R.string.reader_setting_ten_minutes), Utility.getStringById(R.string.reader_setting_screen_on)};

        resultIntent = new Intent();

        initLineSpacing();
        initTurnPage();
        initNoop();
        // Must come before initFullScreen, whose setup and listener both check this flag and may
        // call navigationSwitch.
        hasNavigationPart = SysDeviceUtils.hasNavigationBar(this);
        if (hasNavigationPart) {
            initShowNavigation();
        }
        initFullScreen();
        initBrightness();
        initPressLeftTurnPage();
        initVolumeKey();
        initScreenProtect();
        initAutoBuy();
        initGestureNavBack();

        // Reported once each time the screen is created.
        UserActionReporter.onUserAction("event_XB716", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReaderActionBar().setTitle(Utility.getStringById(R.string.more_setting));
    }

    /**
     * Wraps one number as the "ext1" event parameter, e.g. 1 gives {"ext1": "1"}.
     */
    public Map<String, String> buildEventParams(int ext1) {
        Map<String, String> map = new HashMap<>();
        map.put("ext1", ext1 + "");
        return map;
    }

    /**
     * 行距设置
     */
    private void initLineSpacing() {
        lineSpaceText = (TextView) findViewById(R.id.reader_setting_dialog_line_spacing_style);
        final String[] labels = new String[]{
                Utility.getStringById(R.string.reader_setting_linespacing_loose),
                Utility.getStringById(R.string.reader_setting_linespacing_default),
                Utility.getStringById(R.string.reader_setting_linespacing_tight)};
        // Stored style and dialog position run in reverse: style 0 shows the tight label (position
        // 2), 1 the default label, and any other value the loose label (position 0).
        int current = ReaderSettings.getFormatStyle(getApplicationContext());
        lineSpaceSmall = getResources().getDimensionPixelSize(R.dimen.line_space_small);
        lineSpaceNormal = getResources().getDimensionPixelSize(R.dimen.line_space_normal);
        lineSpaceBig = getResources().getDimensionPixelSize(R.dimen.line_space_big);
        if (current == 0) {
            lineSpaceText.setText(labels[2]);
            lineSpaceIndex = 2;
        } else if (current == 1) {
            lineSpaceText.setText(labels[1]);
            lineSpaceIndex = 1;
        } else {
            lineSpaceText.setText(labels[0]);
            lineSpaceIndex = 0;
        }
        // Starts false so the caller sees no spacing change unless the dialog makes a pick.
        resultIntent.putExtra(ReadEngineConfig.CHANGE_LINE_SPACING_KEY, false);
        lineSpacePart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ReaderSettingActivity.this);
                builder.setTitle(Utility.getStringById(R.string.reader_setting_line_space)).setSingleChoiceItems(labels, lineSpaceIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        lineSpaceText.setText(labels[which]);
                        lineSpaceIndex = which;
                        // Position 0 (loose) stores style 2 with lineSpaceBig, 1 stores style 1
                        // with lineSpaceNormal, 2 (tight) stores style 0 with lineSpaceSmall;
                        // LineSpacing.updateFromSettings runs right after each store. ext1 is 1
                        // for loose, 0 for default, 2 for tight.
                        switch (which) {
                            case 0:
                                ReaderSettings.setFormatStyle(getApplicationContext(), 2);
                                LineSpacing.updateFromSettings();
                                CommonConfig.setFontUsedLineSpace(lineSpaceBig);
                                UserActionReporter.onUserAction("event_XB717", buildEventParams(1));
                                break;
                            case 1:
                                ReaderSettings.setFormatStyle(getApplicationContext(), 1);
                                LineSpacing.updateFromSettings();
                                CommonConfig.setFontUsedLineSpace(lineSpaceNormal);
                                UserActionReporter.onUserAction("event_XB717", buildEventParams(0));
                                break;
                            case 2:
                                ReaderSettings.setFormatStyle(getApplicationContext(), 0);
                                LineSpacing.updateFromSettings();
                                CommonConfig.setFontUsedLineSpace(lineSpaceSmall);
                                UserActionReporter.onUserAction("event_XB717", buildEventParams(2));
                                break;
                            default:
                                break;
                        }

                        // Any pick, even the one already selected, marks spacing changed and sets
                        // the result; cancel leaves the result untouched.
                        resultCode = ReadEngineConfig.defaultPageMode;
                        resultIntent.putExtra(ReadEngineConfig.CHANGE_LINE_SPACING_KEY, true);
                        setResult(resultCode, resultIntent);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                Dialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    private void initGestureNavBack() {
        gestureNavBackSwitch = (Switch) findViewById(R.id.reader_setting_gesture_nav_back);
        // The local is named isLightStatusBar but holds ReaderSettings.isGestureNav().
        boolean isLightStatusBar = ReaderSettings.isGestureNav();
        gestureNavBackSwitch.setChecked(isLightStatusBar);

        gestureNavBackSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onGestureNavChanged(buttonView, isChecked));
    }

    private void onGestureNavChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes both the stored setting and the static ReaderPageActivity.isLightStatusBar, so
        // code reading that field sees the value at once; no result is set.
        ReaderSettings.setGestureNav(isChecked);
        ReaderPageActivity.isLightStatusBar = isChecked;
        // ext1 is inverted: on reports 0, off reports 1.
        UserActionReporter.onUserAction("event_XB725", buildEventParams(!isChecked ? 1 : 0));
    }
    /**
     * 翻页效果设置
     */
    private void initTurnPage() {

        turnPageText = (TextView) findViewById(R.id.reader_setting_dialog_middle_turnpage_animation_style);
        final String[] labels = new String[]{Utility.getStringById(R.string.reader_setting_turnpage_simulation), Utility.getStringById(R.string.reader_setting_turnpage_simple), Utility.getStringById(R.string.reader_setting_turnpage_no_animation)};

        // Stored mode 2 shows simulation (position 0), 1 simple, 0 no animation; any other stored
        // mode is shown as simple.
        final int animMode = CommonConfig.getAnimMode();
        switch (animMode) {
            case 2:
                turnPageText.setText(labels[0]);
                turnPageIndex = 0;
                break;
            case 1:
                turnPageText.setText(labels[1]);
                turnPageIndex = 1;
                break;
            case 0:
                turnPageText.setText(labels[2]);
                turnPageIndex = 2;
                break;
            default:
                turnPageText.setText(labels[1]);
                turnPageIndex = 1;
                break;
        }
        // Starts false so the caller sees no page-turn change unless the dialog makes a pick.
        resultIntent.putExtra(ReadEngineConfig.CHANGE_TRUE_PAGE_KEY, false);
        turnPagePart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ReaderSettingActivity.this);
                builder.setTitle(Utility.getStringById(R.string.reader_setting_trunpage)).setSingleChoiceItems(labels, turnPageIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        turnPageText.setText(labels[which]);
                        turnPageIndex = which;
                        // Positions 0, 1, 2 store modes 2, 1, 0 and report ext1 1, 0, 2, the same
                        // numbering as the line-spacing event.
                        switch (which) {
                            case 0:
                                // Compared with the mode stored now, which may have been picked
                                // earlier in this session.
                                if (CommonConfig.getAnimMode() != 2) {
                                    CommonConfig.setAnimMode(2);
                                }
                                UserActionReporter.onUserAction("event_XB718", buildEventParams(1));
                                break;
                            case 1:
                                if (CommonConfig.getAnimMode() != 1) {
                                    CommonConfig.setAnimMode(1);
                                }
                                UserActionReporter.onUserAction("event_XB718", buildEventParams(0));
                                break;
                            case 2:
                                if (CommonConfig.getAnimMode() != 0) {
                                    CommonConfig.setAnimMode(0);
                                }
                                UserActionReporter.onUserAction("event_XB718", buildEventParams(2));
                                break;
                            default:
                                break;
                        }

                        // As with spacing, reselecting the current mode still marks a page-turn
                        // change.
                        resultCode = ReadEngineConfig.defaultPageMode;
                        resultIntent.putExtra(ReadEngineConfig.CHANGE_TRUE_PAGE_KEY, true);
                        setResult(resultCode, resultIntent);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                Dialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * 显示导航栏设置
     */
    private void initShowNavigation() {
        navigationSwitch = (Switch) findViewById(R.id.reader_setting_dialog_show_navigation);
        // The initial state comes from CommonConfig, but the full-screen toggle handler in
        // initFullScreen reads ReaderSettings.isShowNavigation.
        navigationSwitch.setChecked(CommonConfig.getReadFullScreen() && CommonConfig.getReadShowNavigation());
        navigationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch already holds its initial state when this listener is set, so setting
                // that state does not run this handler.
                if (isChecked) {
                    ReaderSettings.setShowNavigation(getApplicationContext(), true);
                    UserActionReporter.onUserAction("event_XB720", buildEventParams(1));
                } else {
                    ReaderSettings.setShowNavigation(getApplicationContext(), false);
                    UserActionReporter.onUserAction("event_XB720", buildEventParams(0));
                }
                // Reuses CHANGE_FULL_SCREEN_KEY; this switch has no flag of its own in the result.
                resultCode = ReadEngineConfig.defaultPageMode;
                resultIntent.putExtra(ReadEngineConfig.CHANGE_FULL_SCREEN_KEY, true);
                setResult(resultCode, resultIntent);
            }
        });
    }

    /**
     * 全屏设置
     */
    private void initFullScreen() {
        fullScreenSwitch = (Switch) findViewById(R.id.reader_setting_dialog_full_screen);
        // The navigation row is shown only when full screen is on; otherwise it keeps whatever
        // visibility the layout gives it.
        if (CommonConfig.getReadFullScreen()) {
            fullScreenSwitch.setChecked(true);
            if (hasNavigationPart) {
                navigationPart.setVisibility(View.VISIBLE);
            }
        } else {
            fullScreenSwitch.setChecked(false);
        }
        fullScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CommonConfig.setReadFullScreen(true);
                    if (hasNavigationPart) {
                        navigationPart.setVisibility(View.VISIBLE);
                        // setChecked here, after the navigation listener is attached, runs that
                        // listener whenever the state actually flips, which stores the same value,
                        // reports event_XB720 and sets the result again.
                        if (ReaderSettings.isShowNavigation(getApplicationContext())) {
                            navigationSwitch.setChecked(true);
                        } else {
                            navigationSwitch.setChecked(false);
                        }
                    }
                    UserActionReporter.onUserAction("event_XB719", buildEventParams(1));
                } else {
                    // Turning off hides the navigation row but keeps its stored setting, which the
                    // next turn-on copies back to the switch.
                    CommonConfig.setReadFullScreen(false);
                    if (hasNavigationPart) {
                        navigationPart.setVisibility(View.GONE);
                    }
                    UserActionReporter.onUserAction("event_XB719", buildEventParams(0));
                }

                // Both directions mark a full-screen change in the result.
                resultCode = ReadEngineConfig.defaultPageMode;
                resultIntent.putExtra(ReadEngineConfig.CHANGE_FULL_SCREEN_KEY, true);
                setResult(resultCode, resultIntent);
            }
        });
    }

    /**
     * 屏幕亮度设置
     */
    private void initBrightness() {
        brightnessSwitch = (Switch) findViewById(R.id.reader_setting_dialog_slide2changeLight);
        boolean isBrightness = CommonConfig.getIsBrightness();
        // Following the system brightness wins: the switch shows off even when the custom
        // brightness flag is set.
        if (CommonConfig.iSFollowSysBrightness()) {
            brightnessSwitch.setChecked(false);
        } else if (isBrightness) {
            brightnessSwitch.setChecked(true);
        } else {
            brightnessSwitch.setChecked(false);
        }
        brightnessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // On stores custom brightness, stops following the system and calls
                // Utility.turnLight with this activity; off only clears the flag and leaves the
                // follow-system setting unchanged. No result is set either way.
                if (isChecked) {
                    CommonConfig.setBrightness(true);
                    CommonConfig.setFollowSysBrightness(false);
                    Utility.turnLight(ReaderSettingActivity.this);
                    UserActionReporter.onUserAction("event_XB721", buildEventParams(1));
                } else {
                    CommonConfig.setBrightness(false);
                    UserActionReporter.onUserAction("event_XB721", buildEventParams(0));
                }
            }
        });
    }

    /**
     * 点击左侧翻页设置
     */
    private void initPressLeftTurnPage() {
        pressLeftSwitch = (Switch) findViewById(R.id.reader_setting_press_left);
        if (CommonConfig.getPressLeftTurnPage()) {
            pressLeftSwitch.setChecked(true);
        } else {
            pressLeftSwitch.setChecked(false);
        }
        pressLeftSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Only CommonConfig is written; no result is set.
                        if (isChecked) {
                            CommonConfig.setPressLeftTurnPage(true);
                            UserActionReporter.onUserAction("event_XB723", buildEventParams(1));
                        } else {
                            CommonConfig.setPressLeftTurnPage(false);
                            UserActionReporter.onUserAction("event_XB723", buildEventParams(0));
                        }
                    }
                });
    }

    /**
     * 音量键翻页
     */
    private void initVolumeKey() {
        volumeKeySwitch = (Switch) findViewById(R.id.reader_setting_volume_key);
        if (CommonConfig.getVolumeKeyTurnPage()) {
            volumeKeySwitch.setChecked(true);
        } else {
            volumeKeySwitch.setChecked(false);
        }
        volumeKeySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only CommonConfig is written; no result is set.
                if (isChecked) {
                    CommonConfig.setVolumeKeyTurnPage(true);
                    UserActionReporter.onUserAction("event_XB722", buildEventParams(1));
                } else {
                    CommonConfig.setVolumeKeyTurnPage(false);
                    UserActionReporter.onUserAction("event_XB722", buildEventParams(0));
                }
            }
        });
    }

    /**
     * 屏幕常亮时间设置
     */
    private void initScreenProtect() {
        screenProtectPart = findViewById(R.id.reader_setting_dialog_middle_screen_protect_part);
        screenProtectText = (TextView) findViewById(R.id.reader_setting_dialog_middle_screen_protect);

        // This local holds the stored minutes (-1, 1, 3, 5, 10) and shadows the field, which holds
        // the dialog position; stored 10, for example, selects position 3.
        int screenProtectIndex = CommonConfig.getScreenProtectTime();

        switch (screenProtectIndex) {
            case -1:
                screenProtectText.setText(screenProtectOptions[4]);
                this.screenProtectIndex = 4;
                // The event is sent on each screen creation, with ext1 the stored minutes and -1
                // sent as 0; an unknown stored value is shown and reported as five minutes.
                UserActionReporter.onUserAction("event_XB724", buildEventParams(0));
                break;
            case 1:
                screenProtectText.setText(screenProtectOptions[0]);
                this.screenProtectIndex = 0;
                UserActionReporter.onUserAction("event_XB724", buildEventParams(1));
                break;
            case 3:
                screenProtectText.setText(screenProtectOptions[1]);
                this.screenProtectIndex = 1;
                UserActionReporter.onUserAction("event_XB724", buildEventParams(3));
                break;
            case 5:
                screenProtectText.setText(screenProtectOptions[2]);
                this.screenProtectIndex = 2;
                UserActionReporter.onUserAction("event_XB724", buildEventParams(5));
                break;
            case 10:
                screenProtectText.setText(screenProtectOptions[3]);
                this.screenProtectIndex = 3;
                UserActionReporter.onUserAction("event_XB724", buildEventParams(10));
                break;
            default:
                screenProtectText.setText(screenProtectOptions[2]);
                this.screenProtectIndex = 2;
                UserActionReporter.onUserAction("event_XB724", buildEventParams(5));
                break;
        }

        screenProtectPart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ReaderSettingActivity.this);
                builder.setTitle(Utility.getStringById(R.string.reader_setting_screen_on_time)).setSingleChoiceItems(screenProtectOptions, ReaderSettingActivity.this.screenProtectIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // An exception while applying is printed and swallowed so the dialog
                            // still closes.
                            applyScreenProtect(which);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                Dialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * Updates the label and position first, then stores minutes only when they differ from the
     * stored value: position 3 stores 10 unless 10 is already stored. No event is reported and no
     * result is set for this choice.
     */
    private void applyScreenProtect(int which) {
        int screenProtectIndex = CommonConfig.getScreenProtectTime();
        screenProtectText.setText(screenProtectOptions[which]);
        this.screenProtectIndex = which;
        switch (which) {
            case 4:
                if (screenProtectIndex != -1) {
                    CommonConfig.setScreenProtectTime(-1);
                }
                break;
            case 0:
                if (screenProtectIndex != 1) {
                    CommonConfig.setScreenProtectTime(1);
                }
                break;
            case 1:
                if (screenProtectIndex != 3) {
                    CommonConfig.setScreenProtectTime(3);
                }
                break;
            case 2:
                if (screenProtectIndex != 5) {
                    CommonConfig.setScreenProtectTime(5);
                }
                break;
            case 3:
                if (screenProtectIndex != 10) {
                    CommonConfig.setScreenProtectTime(10);
                }
                break;
            default:
                break;
        }
    }

    private void initAutoBuy() {
        boolean isAutoBuy = true;
        boolean isSupportAutoBuy = true;
        try {
            // Without extras the exception is caught and both flags stay true, so the auto-buy row
            // is shown with its switch on.
            isSupportAutoBuy = getIntent().getExtras().getBoolean(ReadEngineConfig.SUPPORT_AUTO_PAY_KEY, true);
            isAutoBuy = getIntent().getExtras().getBoolean(ReadEngineConfig.IS_AUTO_PAY_KEY, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        autoBuyLayout = findViewById(R.id.reader_setting_dialog_auto_buy_layout);
        if (isSupportAutoBuy) {
            autoBuyLayout.setVisibility(View.VISIBLE);
        } else {
            autoBuyLayout.setVisibility(View.GONE);
        }

        autoBuyNextSwitch = (Switch) findViewById(R.id.reader_setting_dialog_auto_buy_next_chapter);

        autoBuyNextSwitch.setChecked(isAutoBuy);
        // Seeds the result with the starting value, but it is returned only if some handler later
        // calls setResult.
        resultIntent.putExtra(ReadEngineConfig.IS_AUTO_PAY_KEY, isAutoBuy);
        autoBuyNextSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Nothing is stored here; the new choice reaches the caller only as
                // IS_AUTO_PAY_KEY in the result, along with defaultPageMode.
                resultCode = ReadEngineConfig.defaultPageMode;
                resultIntent.putExtra(ReadEngineConfig.IS_AUTO_PAY_KEY, isChecked);
                setResult(resultCode, resultIntent);

            }
        });
    }

    private void initNoop() {
    }
}
