/*
 * Shows a comment string as a vertical stack of child views, one per image, link or text piece, in
 * the order the pieces appear. setText passes the string to Utility to collect images and links,
 * swaps their markup for placeholders, and splits out the text. It then reduces the string to a
 * sequence of the letters i, l and t, and each letter inflates the next item of its list. Text
 * pieces get clickable spans on 《…》 segments that open the search activity, and emoticons are
 * parsed into drawables. Image and link taps route through UrlRouter using the host activity of
 * the holder given to setIEventListener.
 */
package com.qq.reader.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.activity.NativeBookStoreCommonSearchActivity;
import com.qq.reader.common.emotion.EmotionDrawableSpan;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.module.bookstore.qnative.model.ImageItem;
import com.qq.reader.module.bookstore.qnative.model.link.LinkItem;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.resource.ActivityHolder;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:将含图片、链接标记的内容拆分为图片、链接和文本子视图展示
 */
public class CommentDetailContentView extends LinearLayout {
    public CommentDetailContentView(Context context) {
        super(context);
        initView();
    }

    public CommentDetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

	/**
	 * Holder whose host activity receives image and link routes; while it is null, taps on images
	 * and links do nothing.
	 */
	private ActivityHolder eventListener = null;

	public void setIEventListener(ActivityHolder listener) {
		eventListener = listener;
	}

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setText(CharSequence text) {
        // Each call rebuilds the children from scratch, so calling it again replaces the earlier
        // content rather than appending.
        this.removeAllViews();

        String str = text.toString();
        View view = null;

        List<String> textList = new ArrayList<String>();
        ArrayList<ImageItem> imgList = new ArrayList<ImageItem>();// 图片
        ArrayList<LinkItem> linkList = new ArrayList<LinkItem>();// 链接
        // The lists filled here are consumed strictly in order by the i and l letters below, so
        // their order must match the order of the markup in the string.
        Utility.handleAllElements(str, imgList, linkList);
        str = Utility.filterURLImgTagWithReplacement(str, "&&img&&");
        str = Utility.filterImgTagWithReplacement(str, "&&img&&");
        str = Utility.filterURLTextWithReplacement(str, "&&link&&");
        // A string that starts with a placeholder yields an empty first segment, and two adjacent
        // placeholders yield an empty middle one; the isEmpty check keeps these out of textList.
        String strArray[] = str.split("&&img&&|&&link&&");
        for (int i = 0; strArray != null && i < strArray.length; i++) {
            if (!TextUtils.isEmpty(strArray[i]))
                textList.add(strArray[i]);
        }

        // Replacing every text piece with a third placeholder leaves only placeholders in str. For
        // example, "hi&&img&&bye" splits into "hi" and "bye" and becomes
        // "&&text&&&&img&&&&text&&", which the next steps turn into "tit".
        for (int i = 0; i < textList.size(); i++) {
            String item = textList.get(i);
            str = str.replace(item, "&&text&&");
        }

        // Collapsing each placeholder to one letter lets the loop below read the layout order one
        // character at a time.
        str = str.replace("&&img&&", "i");
        str = str.replace("&&link&&", "l");
        str = str.replace("&&text&&", "t");

        str = str.trim();

        int imgIndex = 0;// 图片索引
        int linkIndex = 0;// 链接索引
        int textIndex = 0;// 文本索引

        // Each letter takes the next item from its own list. The size guards mean a letter with no
        // matching item adds no view instead of throwing.
        for (int j = 0; str != null && j < str.length(); j++) {
            String item = str.substring(j, j + 1);

            if ("i".equals(item)) {
                if (imgIndex < imgList.size()) {
                    view = View.inflate(this.getContext(), R.layout.comment_detail_contentview_image_layout, null);

                    final ImageView imgView = (ImageView)view.findViewById(R.id.img_pic);

                    // The image starts at a fixed default height; the listener below replaces it
                    // once the bitmap's real size is known.
                    LayoutParams imgParams =
                            new LayoutParams(LayoutParams.MATCH_PARENT,
                                    getResources().getDimensionPixelOffset(R.dimen.comment_detail_content_pic_default_height));
                    imgView.setLayoutParams(imgParams);

                    final ImageItem imgItem = imgList.get(imgIndex);
					com.bumptech.glide.request.g options = ImageLoaderUtil.getBookCoverOptions()
							.b(R.drawable.comment_pic_default_bg);

					// 处理图片内容
					ImageLoaderUtil.loadImage(this.getContext(), imgItem.url, imgView, options,
							new RequestListener() {

								@Override
								public boolean onLoadFailed(
										@Nullable GlideException e,
										Object model,
										Target target,
										boolean isFirstResource) {
									// Returning false leaves failure handling to Glide, so the
									// default background from the options stays in place.
									return false;
								}

								@Override
								public boolean onResourceReady(Object resource, Object model,
										Target target,
										DataSource dataSource, boolean isFirstResource) {
									// The resource is cast to Bitmap, so this listener expects the
									// loader to deliver bitmaps.
									return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
								}

								public boolean onBitmapReady(Bitmap img, Object model,
										Target<Bitmap> target,
										DataSource dataSource, boolean isFirstResource) {

									if (img != null) {

										int w = img.getWidth();
										int h = img.getHeight();
										// Scales the height to keep the bitmap's aspect ratio
										// across the screen width minus padding on both sides.
										// Multiplying before dividing keeps integer precision:
										// width 1080, padding 30 and a 500x250 bitmap give
										// 1020*250/500 = 510.
										int realHeigth = (AppConstant.screenWidth - 2 * ReaderApplication.getReaderApplication().getResources().getDimensionPixelOffset(R.dimen.comment_detail_content_pic_padding))*h/w;

										LayoutParams imgParams =
												new LayoutParams(LayoutParams.MATCH_PARENT,
														realHeigth);
										imgView.setLayoutParams(imgParams);
									}
									// False lets Glide still put the bitmap into imgView after the
									// height change.
									return false;
								}
							});


                    // 点击图片
                    imgView.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (eventListener == null)
                                return;

                            // Only images whose item carries a link URL respond to taps.
                            if (imgItem != null && !TextUtils.isEmpty(imgItem.linkUrl)) {
                                UrlRouter.route(eventListener.getHostActivity(), imgItem.linkUrl);
                            }
                        }
                    });
                    this.addView(view);
                    imgIndex++;
                }
            } else if ("l".equals(item)) {
                if (linkIndex < linkList.size()) {
                    view = View.inflate(this.getContext(), R.layout.comment_detail_contentview_link_layout, null);

                    final LinkItem linkItem = linkList.get(linkIndex);
                    TextView textView = (TextView)view.findViewById(R.id.tv_text);
                    // With no title, the link row keeps whatever text the layout defines.
                    if (linkItem != null && !TextUtils.isEmpty(linkItem.getTitle())) {
                        textView.setText(linkItem.getTitle());
                    }
                    // 点击链接
                    textView.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (eventListener == null)
                                return;

                            if (linkItem != null && !TextUtils.isEmpty(linkItem.getUrl())) {
                                UrlRouter.route(eventListener.getHostActivity(), linkItem.getUrl());
                            }
                        }
                    });
                    this.addView(view);
                    linkIndex++;
                }
            } else if ("t".equals(item)) {
                if (textIndex < textList.size()) {
                    String textStr = textList.get(textIndex);
                    view = View.inflate(this.getContext(), R.layout.comment_detail_contentview_text_layout, null);
                    TextView textView = (TextView)view.findViewById(R.id.tv_text);
                    // All three counters at zero means nothing has been added yet, so a text piece
                    // that opens the content has its padding removed.
                    if (imgIndex == 0 && textIndex == 0 && linkIndex == 0)
                        view.setPadding(0, 0, 0, 0);
                    SpannableString spanStr = new SpannableString(textStr);

                    // Book-name spans are added before emoticon parsing, so they are part of the
                    // text handed to parseEmotion.
                    applyBookNameSpans(spanStr);

                    // 让Spannable里面文字的点击事件起作用
					textView.setMovementMethod(SpanClickMovement.getInstance());
                    textView.setText(EmotionDrawableSpan.parseEmotion(
                            ReaderApplication.getReaderApplication()
                                    .getApplicationContext(), spanStr, textView.getTextSize()));
                    this.addView(view);
                    textIndex++;
                }
            }

        }

        if (textList.size() > 0) {
            textList.clear();
        }

    }

    // 书名跳搜索
    private void applyBookNameSpans(SpannableString spannableInfo) {
        // Makes each 《…》 pair clickable, searching for the text between the brackets. At most 100
        // passes run, and a pass that finds no opening bracket, no closing bracket, or throws ends
        // the scan.
        int start = 0;
        int index = 0;
        int end;
        int yin = 0;
        HighlightClickSpan urlSpan;
		while (yin > -1 && index++ < 100) {
			//《书名》
			yin = TextUtils.indexOf(spannableInfo, '《', start);
			if (yin >= 0) {
				try {
					// The closing bracket is searched from the opening one onward, so the span
					// always covers a bracket pair in order.
					end = TextUtils.indexOf(spannableInfo, '》', yin);
					if (end > 0) {
						String url = spannableInfo.subSequence(yin + 1, end).toString();
						urlSpan = new HighlightClickSpan() {
							// A press or move turns the highlight on and redraws. Only a release
							// that follows a highlight opens the search, so a release without a
							// prior press does nothing.
							@Override
							public void onSpanTouch(View widget, MotionEvent event) {
								// Highlight on a press or move and search on release.
								if (event.getAction() == MotionEvent.ACTION_DOWN
										|| event.getAction() == MotionEvent.ACTION_MOVE) {
									if (!highlighted) {
										highlighted = true;
										widget.postInvalidate();
									}
								} else if (event.getAction() == MotionEvent.ACTION_UP) {
									if (highlighted) {
										highlighted = false;
										widget.postInvalidate();
										openSearch(this.url);
									}
								}
							}
						};
						urlSpan.highlighted = false;
						urlSpan.url = url;
						// The span covers both brackets. For "x《A》y《B》", the first pass spans 1..4
						// with url "A", the second spans 5..8 with url "B", and the third finds no
						// bracket and exits.
						spannableInfo.setSpan(urlSpan, yin, end + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						// The next search starts just after this opening bracket, not after the
						// closing one, so an opening bracket inside a pair is found on the next
						// pass.
						start = yin + 1;
					} else {
						yin = -1;
					}
				} catch (Exception e) {
					yin = -1;
					Log.printErrStackTrace("CommentDetailContentView", e, null, null);
				}
			}
		}

    }

    /**
     * Opens the store search screen with the book name as the "searchkey" extra. NEW_TASK allows
     * the start even when the view's context is not an activity.
     */
    private void openSearch(String searchkey) {
		Context context = getContext();
		if (context == null)
			return;
		Intent intent = new Intent();
		intent.setClass(context, NativeBookStoreCommonSearchActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("searchkey", searchkey);
		context.startActivity(intent);

    }
}
