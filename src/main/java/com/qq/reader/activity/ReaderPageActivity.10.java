package com.qq.reader.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import com.qq.reader.account.login.LoginHelper;
import com.qq.reader.bookhandle.common.exception.OnlineReadException;
import com.qq.reader.bookhandle.common.exception.OnlineReadExceptionReporter;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.util.FileUtil;
import com.qq.reader.common.error.ErrorMessages;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.cservice.onlineread.OnlineProvider;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.pluginmodule.download.core.db.PluginRepository;
import com.qq.reader.pluginmodule.download.model.PluginInfo;
import com.qq.reader.pluginmodule.download.callback.FontFileConverter;
import com.qq.reader.pluginmodule.prefs.PluginConfig;
import com.qq.reader.pluginmodule.upgrade.PluginUpgradeManager;
import com.qq.reader.pluginmodule.upgrade.PluginUpgradeUtils;
import com.qq.reader.readengine.ReaderResources.ColorRes2;
import com.qq.reader.readengine.ReaderResources.IdRes2;
import com.qq.reader.readengine.ReaderResources.LayoutRes2;
import com.qq.reader.readengine.ReaderResources.StringRes2;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.fileparse.TextBookFile;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.tencent.mars.xlog.Log;
import java.io.UnsupportedEncodingException;

/**
 * 阅读器主Activity
 */
public class ReaderPageActivity extends ReaderBaseActivity {

	public ReaderPageSwither pageSwitcher;

	int pageCount;

	private ReaderDialog alertDialog;

	private int chapterIndex;

	private Mark currentMark;

	private long bookId;

	private int bookType;

	private boolean exitPending;

	/**
	 * 是否正在更换书籍
	 */
	private boolean changePending;

	private boolean addedToShelf;

	public String chapterIdKey;
	public String bookIdKey;
	public String offsetKey;

	private ImageView imageView;

	private boolean flagMUpper;

	private int errorCode;

	PluginUpgradeManager upgradeHelper;

	OnlineProvider onlineReader;

	private volatile BookContainer fileParser;

	@Override
	protected Dialog createDialog(int id, final Bundle arguments) {
		ReaderDialog rd = null;
		switch (id) {
        case 500: {
            // The error type is looked up in ErrorMessages; when it has no message, the generic
            // read-failed text is shown instead.
            int id_int = arguments.getInt("read_error_type");
            String msg = ErrorMessages.getErrorMessage(id_int);
            if (msg == null) {
                msg = getString(StringRes2.dialog_readfailed_msg);
            }

            // The failure is reported before the dialog is shown, so it is recorded even if the
            // user never presses the button.
            OnlineReadException e = new OnlineReadException();
            e.setMessage(msg).setTime(System.currentTimeMillis()).setScene("bookstand_open")
                    .setUin(LoginHelper.getUin((Context) this)).setDetail("").setRemark("");
            OnlineReadExceptionReporter.getInstance().report(e);

            // errorCode is set to -1 as soon as this dialog is built, not when the user presses
            // its button.
            errorCode = -1;
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.dialog_readfailed_title).create();
			rd.setMessage(msg);
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.dialog_readfailed_but),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							// finishIfNoBook is used here rather than finish, so a reader that
							// already has a book open may stay open after this error.
							finishIfNoBook();
						}
					});
			break;
		}
		case 400: {
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.dialog_change_title)
					.setTitle(StringRes2.dialog_change_str).create();
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.dialog_change_ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0,
                                            int arg1) {
							// Clears the pending-change flag first. The stored mark, its
							// bookmarks, its changed flag and its cached files are then reset, so
							// the book reopens from its start on fresh content.
							changePending = false;
							MarkDbHandler.getInstance().resetMark(
									currentMark.getId());
                            MarkDbHandler.getInstance().clearBookmarks(currentMark.getBookId(),currentMark.getId());
                            MarkDbHandler.getInstance().setMarkChanged(currentMark.getId(), false);

							FileUtil.clearCache(currentMark.getId());

                            try {
                                // Re-renders from the current fileParser after the cache is
                                // cleared; flagMUpper is set only if setText does not throw.
                                pageSwitcher.setText(fileParser);
                                flagMUpper = true;
                                // The top page is resized only when it reports it needs it, since
                                // the new text may lay out differently.
                                if(pageSwitcher.getTopPage().needResize())
                                    resizeTopPage();
                            } catch (UnsupportedEncodingException e) {
                                Log.printErrStackTrace("ReaderPageActivity", e, null, null);
                                Log.e("DIALOG_BOOK_CHANGE", "setText:",e);
                            }

                        }
					});
            break;
        }
		case 300: { // 非vip
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.dialog_vip).create();
			rd
					.setMessage(arguments
							.getString("message"));
			rd.setButton(DialogInterface.BUTTON_POSITIVE,
					getResources().getString(StringRes2.alert_dialog_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0,
                                            int arg1) {
						}
					});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.alert_dialog_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0,
                                            int arg1) {
							// Cancelling closes the reader only when no document is loaded yet, so
							// a reader that is already showing a book is kept.
							if (!isDocumentLoaded()) {
								finish();
							}
						}
					});
			break;
		}
		case 303: {
			rd = new ReaderAlertDialog.Builder(this).setMessage(
					StringRes2.dialog_readfailed_title).create();
			rd.setMessage(arguments
					.getString("message"));
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.alert_dialog_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0,
                                            int arg1) {
							// Logs out before starting login, so the user signs in again with a
							// fresh session.
							LoginHelper.logout(getApplicationContext());
							startLogin();
						}
					});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.alert_dialog_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0,
                                            int arg1) {
							if (!isDocumentLoaded()) {
								finish();
							}
						}
					});
			break;
		}
		case 301: { // 非VIP
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.dialog_vip).setTitle(
					StringRes2.dialog_online_need_login_vip).create();
			rd.setButton(DialogInterface.BUTTON_POSITIVE,
					getResources().getString(StringRes2.alert_dialog_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0,
                                            int arg1) {
							startLogin();
						}
					});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.alert_dialog_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0,
                                            int arg1) {
							if (!isDocumentLoaded()) {
								finish();
							}
						}
					});
			break;
		}
		case 600://验证出错，点击退出阅读器
		{
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.dialog_readfailed_title).setTitle(StringRes2.dialog_identify_common_error).create();
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.dialog_readfailed_but),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0,
                                            int arg1) {
							// A verification failure is final here: the only button closes the
							// reader.
							finish();
						}
					});
			break;
		}
		case 601:
		{
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.dialog_identify_net_error_title).setTitle(StringRes2.dialog_identify_net_error_msg).create();
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.readerpage_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0,
                                            int arg1) {
							finish();
						}
					});
			break;
		}
		case 602:
		{
			rd = new ReaderAlertDialog.Builder(this).setMessage(StringRes2.dialog_identify_imei_full_title).setTitle(StringRes2.dialog_identify_imei_full_msg).create();
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.alert_dialog_ok), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Both buttons finish, so this dialog always ends the reader.
					finish();
				}
			});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.alert_dialog_cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			});
			break;
		}
		case 603://验证imei，uin出错,无法购买,提示切换帐号
		{
			rd = new ReaderAlertDialog.Builder(this).setMessage(
					StringRes2.dialog_identify_imei_uin_no_buy_title).setTitle(StringRes2.dialog_identify_imei_uin_no_buy_msg).create();
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.readerpage_changeaccount), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					//登录
					LoginTask task = new LoginTask() {
						@Override
						public void doTask(int status) {
				            switch (status) {
				            case 1:
								//已登录，加载书籍
								loadBookFromIntent(true);
				                break;
				            case 2:
				            case 3:
                                finishIfNoBook();
				                break;
				            }
						}
					};
		    		mLoginNextTask = task;
					startLogin();
				}
			});
			break;
		}
		case 604:
		{
			rd = new ReaderAlertDialog.Builder(this).setMessage(
					StringRes2.dialog_identify_no_login_title).setTitle(StringRes2.dialog_identify_no_login_msg).create();
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.login_string), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					//登录
					LoginTask task = new LoginTask() {
						@Override
						public void doTask(int status) {
				            switch (status) {
				            case 1:
								//已登录，加载书籍
								loadBookFromIntent(true);
				                break;
                            case 2:
                            case 3:
                                finishIfNoBook();
                                break;
				            }
						}
					};
		    		mLoginNextTask = task;
					startLogin();
				}
			});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.alert_dialog_cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
                    // Cancel keeps the reader open only when a TextBookFile is already parsed; a
                    // null parser or any other format closes it.
                    if (fileParser == null || !(fileParser instanceof TextBookFile)) {
						finish();
					}
                }
			});
            break;
        }
		case 306:
		{
			rd = new ReaderAlertDialog.Builder(this).setMessage(
					StringRes2.dialog_identify_no_login_title).setTitle(StringRes2.dialog_identify_no_login_msg).create();
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.alert_dialog_ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					startLogin();
				}
			});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.alert_dialog_cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Both conditions must hold to finish: no document loaded and no TextBookFile
					// parsed.
					if (!isDocumentLoaded() && (fileParser == null || !(fileParser instanceof TextBookFile))) {
						finish();
					}
				}
			});
			break;
		}
		case 307: {
			reportEvent("event_XB036");
			// The checkbox belongs to the inflated custom view, and the button listeners read it
			// only when a button is pressed.
			View checkboxView = LayoutInflater.from(this).inflate(LayoutRes2.epub_font_download_view, null);
			checkboxView.setPadding(CommonUtility.dip2px(15), 0, CommonUtility.dip2px(15), 0);
			final CheckBox checkbox = (CheckBox) checkboxView.findViewById(IdRes2.font_download_reminder_checkbox);
			rd = new ReaderAlertDialog.Builder(this)
			.setMessage(StringRes2.dialog_drm_font_download_title).create();
			rd.setCustomView(checkboxView);
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringRes2.dialog_drm_font_download_positive_button), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					reportEvent("event_XB037");
					// With no network it only shows a toast, and the "do not remind" checkbox is
					// not saved on this path.
					if(!NetworkUtil.isNetworkAvailable()){
						ToastMaker.makeText(ReaderPageActivity.this, CommonUtility.getStringById(StringRes2.net_error_wait_retry), 0).show();
					}
					else {
						final FontFileConverter converter = new FontFileConverter(getApplicationContext(), mHandler);
						// When logged out, the conversion waits in a login task and starts only on
						// status 1; when logged in, it starts at once.
						if (!LoginHelper.isLoggedIn(getApplicationContext())) {
							LoginTask task = new LoginTask() {
								@Override
								public void doTask(int status) {
									if (status == 1) {
										converter.start();
									}
								}
							};
							ReaderPageActivity.this.setLoginNextTask(task);
							startLogin();
						}
						else {
							converter.start();
						}				
						// The reminder setting is saved right after login or conversion is
						// started, without waiting for either to finish.
						if (checkbox.isChecked()) {
							ReaderSettings.setEpubFontDownloaded(ReaderPageActivity.this.getApplicationContext(), true);
						}
					}
				}
			});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getString(StringRes2.dialog_drm_font_download_negative_button), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					reportEvent("event_XB038");
					if (checkbox.isChecked()) {
						ReaderSettings.setEpubFontDownloaded(ReaderPageActivity.this.getApplicationContext(), true);
					}
				}
			});
			break;
		}
		// 304 and 305 share one dialog. For 305 both buttons run exitAfterShelfPrompt, while 304
		// simply finishes.
		case 304:
		case 305: {
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.history_dialog_tip)
					.setTitle(StringRes2.history_to_shelf).create();
			reportEvent("event_XB050");
			rd.setButton(DialogInterface.BUTTON_POSITIVE, CommonUtility
					.getStringById(StringRes2.add_bookshelf),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
                                            int which) {
							reportEvent("event_XB051");
							// addedToShelf is set before the mark is written, and the current mark
							// is then reported.
							addedToShelf = true;
							MarkDbHandler
									.getInstance()
									.addMark(currentMark);
							reportCurrentMark();
							if (id == 305)
								exitAfterShelfPrompt();
							else
								finish();
						}
					});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.alert_dialog_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0,
                                            int arg1) {
							if (id == 305)
								exitAfterShelfPrompt();
							else
								finish();
						}
					});
			break;
        }
		case 309: {
			reportEvent("event_XB050");
			View guideView = LayoutInflater.from(this).inflate(LayoutRes2.readerpage_new_user_guide_addtoshelf, null);
			rd = new ReaderAlertDialog.Builder(this)
					.setContentView(guideView).create();
			rd.setButton(DialogInterface.BUTTON_POSITIVE, CommonUtility
					.getStringById(StringRes2.add_bookshelf),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
                                            int which) {
							reportEvent("event_XB051");
							addedToShelf = true;
							MarkDbHandler
									.getInstance()
									.addMark(currentMark);
							reportCurrentMark();
							// In this case id is 309, so the 305 branch is never taken and both
							// buttons finish.
							if (id == 305)
								exitAfterShelfPrompt();
							else
								finish();
						}
					});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.alert_dialog_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0,
                                            int arg1) {
							if (id == 305)
								exitAfterShelfPrompt();
							else
								finish();
						}
					});
			break;
		}
		case 605:
		{
			// The mark id, chapter and offset are read with the keys held in bookIdKey,
			// chapterIdKey and offsetKey, so those fields must match the keys used when the bundle
			// was filled.
			final long markId = arguments.getLong(bookIdKey);
			final int chapterid = arguments.getInt(chapterIdKey);
			final int offset = arguments.getInt(offsetKey);
			final String titlemsg = arguments.getString("message");
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage("同步").create();
			rd.setMessage(titlemsg);
			rd.setTitle(CommonUtility
					.getStringById(StringRes2.progress_jump));
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.alert_dialog_cloud_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// bookType 1 moves a Mark to the synced chapter and offset. bookType 0 turns
					// chapter and offset into a single file offset. Any other type makes the
					// button do nothing.
					if (bookType == 1) {
						Mark curMark;
						// With no online provider the mark comes from the database by id.
						// Otherwise the provider's mark is cloned so that its own copy is left
						// unchanged.
						if (onlineReader == null) {
							curMark = MarkDbHandler
							.getInstance().getMark(String.valueOf(markId), true);
							
						} else {
							//在线获取Mark对象
							curMark = onlineReader.getMark().clone();
						} 
						
						if (curMark != null) {
							curMark.setCurChapterId(chapterid);
							curMark.setStartPoint(offset);
							// Resetting is turned off so openMark keeps the synced start point and
							// does not recompute it.
							curMark.setNeedResetPoint(false);
							openMark(curMark);
						}
						Log.d("TPush", "TYPE_ONLINE " + " chapter id = " + chapterid + " / " + " offset = " + offset);
					} else if (bookType == 0) {
						// A local book is positioned by one absolute offset built from the chapter
						// and the offset within it.
						long offsetTmp = getChapterOffset(chapterid, offset);
						Log.d("TPush", "TYPE_LOCAL " + " chapter id = " + chapterid + " / " + " offset = " + offset);
                        ChapterMarkInfo info = new ChapterMarkInfo();
                        info.setOffset(offsetTmp);
                        jumpToPosition(info, false, true, false);
					}
				}
			});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(StringRes2.alert_dialog_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});
			break;
		}
		case 607:
		{
			final String tmpMessage = arguments.getString("message");
			
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.history_dialog_tip).create();
			rd.setMessage(tmpMessage);
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.alert_dialog_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});
			
			break;
		}			

		case 502:{
			rd = new ReaderAlertDialog.Builder(this)
			.setMessage(StringRes2.dialog_readfailed_title).create();
			rd.setMessage(getString(StringRes2.dialog_epubfile_error_msg));
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.dialog_change_ok),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			});
            break;
        }
		case 501:{
			final String tmpMessage = arguments.getString("message");
			rd = new ReaderAlertDialog.Builder(this)
			.setMessage(StringRes2.dialog_readfailed_title).create();
			rd.setMessage(tmpMessage);
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.dialog_change_ok),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					finishIfNoBook();
				}
			});
            break;
        }
		case 612: {
			final int chapterid = arguments.getInt("changeChapterid");
            rd = new ReaderAlertDialog.Builder(this)
                    .setMessage(StringRes2.dialog_shortcut_title)
                    .setTitle(StringRes2.chapter_has_changed).create();
            // The dialog cannot be dismissed by back or by touching outside, so the changed
            // chapter file is always deleted through the OK button.
            rd.setCanceledOnTouchOutside(false);
            rd.setCancelable(false);
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
					.getString(StringRes2.alert_dialog_ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
                    deleteChapterFile(chapterid, true);
				}
			});
            break;
        }
		case 610:
			showCustomDialog(null, this);
			break;
		case 803: {
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.dialog_shortcut_title)
					.setTitle(StringRes2.chapter_cache_out_date).create();
			rd.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringRes2.chapter_update),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Updating reopens the provider's current mark; with no online
							// provider the button only dismisses the dialog.
							if (onlineReader != null) {
								openMark(onlineReader.getMark());
							} else {
								dialog.dismiss();
							}
						}
					});
			rd.setButton(DialogInterface.BUTTON_NEGATIVE, getString(StringRes2.dont_update_chapter),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			break;
		}
		case 901: {
			String hint = arguments.getString("message");
			rd = new ReaderAlertDialog.Builder(this)
					.setMessage(StringRes2.dialog_shortcut_title)
					.setTitle(hint)
					.setPositiveButton(StringRes2.alert_dialog_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
											int arg1) {

                        }
                    }).create();
			break;
		}
		case 613: {
			String pluginTitle = arguments.getString("message");
			View pluginView = LayoutInflater.from(this).inflate(LayoutRes2.layout_plugin_upgrade_dialog_content, null);
			pluginView.setPadding(CommonUtility.dip2px(16), 0, CommonUtility.dip2px(16), 0);
			TextView mPromptView = (TextView) pluginView.findViewById(IdRes2.tv_plugin_prompt);
			mPromptView.setText(pluginTitle);
			TextView mPluginSizeView = (TextView) pluginView.findViewById(IdRes2.tv_plugin_size);
			mPluginSizeView.setText(arguments.getString("plugin_size"));
			rd = new ReaderAlertDialog.Builder(this)
                    .setMessage(StringRes2.hint)
                    .setContentView(pluginView)
                    .setPositiveButton(StringRes2.plugin_upgrade, new DialogInterface.OnClickListener() {
							
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// With no network the upgrade does not start, and the dialog stays as
							// handled by its builder.
							if(!NetworkUtil.isNetworkAvailable()) {
								ToastMaker.makeText(ReaderPageActivity.this, CommonUtility.getStringById(StringRes2.online_fail_net_error), 0).show();
								return;
							}

                            Log.i("PluginUpgradeManager", "onClick upgrade");
                            PluginInfo info = PluginRepository.getInstance().getPlugin("29");
                            
                            // A new manager is created on every press, replacing any earlier one
                            // kept in upgradeHelper.
                            upgradeHelper = new PluginUpgradeManager(ReaderPageActivity.this, info);
                            upgradeHelper.setUpgradeInfo(PluginUpgradeUtils.getUpgradeInfo("29"));
                            upgradeHelper.startUpgrade();
							
						}
					}).setNegativeButton(StringRes2.cancel, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
                            int upgradeType = arguments.getInt("upgrade_type");
                            Log.i("PluginUpgradeManager", "onClick cancel upgradeType = "+upgradeType);
                            // Only upgrade_type 2 records the cancel as ignored; other types allow
                            // the prompt to appear again.
                            if(upgradeType == 2){
                            PluginConfig.setUpgradeIgnored("29", true);
                            }
							dialog.dismiss();
						}
					}).create();
			break;
		}
		}
		// Every case that builds a dialog assigns rd, and the same translucent background is
		// applied to each before it is returned.
		Dialog dlg = rd.getDialog();
		int bgColor = getResources().getColor(ColorRes2.translucent);
		ActivityUtils.setDialogBackground(dlg, bgColor);
		return rd.getDialog();
	}
}
