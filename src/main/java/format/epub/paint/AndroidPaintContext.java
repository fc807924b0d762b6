package format.epub.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.measure.LineSpacing;
import com.qq.reader.readengine.util.ReadEngineUtils;
import com.qq.reader.readengine.util.ReadEngineViewUtils;
import com.qq.reader.readengine.util.ScreenBrightnessUtils;
import com.tencent.mars.xlog.Log;

import format.epub.common.css.values.LengthParser;
import format.epub.common.css.values.TextShadow;
import format.epub.common.text.model.TextModel;
import format.epub.common.text.model.TextStyleRef;
import format.epub.common.utils.ColorUtils;
import format.epub.common.utils.FontUtils;
import format.epub.common.utils.ZLColor;
import format.epub.image.ImageData;
import format.epub.view.SpecialElement;
import format.epub.view.StyleNode;
import format.epub.view.style.ParagraphStyle;

import java.io.File;
import java.nio.Buffer;
import java.nio.CharBuffer;
import java.util.HashMap;

public final class AndroidPaintContext extends ZLPaintContext {
	private final Paint textPaint = new Paint();
	private final Paint plainPaint = new Paint();
	private final Paint bitmapPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private final int textWidth;
	private final int textHeight;
	private final int screenWidth;
	private final int screenHeight;
	private final int paddingRight;

	private final int paddingTop;

	private final int paddingLeft;

	private Drawable borderDrawable;

	public AndroidPaintContext(int paramInt1, int paramInt2, int paramInt3,
							   int paramInt4, int paramInt5, int paddingLeft, int paddingTop) {
		// The text width excludes the right padding, so 1080 with a padding of 40 gives 1040. The
		// left padding is only stored and is not subtracted here.
		this.textWidth = paramInt1 - paramInt3;
		this.textHeight = paramInt2;
		this.screenWidth = paramInt4;
		this.screenHeight = paramInt5;
		this.paddingRight = paramInt3;
		this.paddingLeft = paddingLeft;
		this.paddingTop = paddingTop;
		this.textPaint.setLinearText(false);
		this.textPaint.setAntiAlias(true);
		this.textPaint.setSubpixelText(false);
		this.borderPaint.setColor(Color.rgb(255, 127, 0));
		this.borderPaint.setAntiAlias(true);
		this.borderPaint.setDither(true);
		this.borderPaint.setStrokeWidth(4.0F);
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setPathEffect(new CornerPathEffect(5.0F));
		this.borderPaint.setMaskFilter(new EmbossMaskFilter(new float[]{1.0F,
				1.0F, 1.0F}, 0.4F, 6.0F, 3.5F));
		this.bitmapPaint.setFilterBitmap(true);
	}

	@Override
	public void setBlendEnabled(boolean paramBoolean) {
		// Only clears the blend mode. Passing true sets nothing, so the DARKEN xfermode field is
		// never applied by this method.
		if (!paramBoolean) {
			this.bitmapPaint.setXfermode(null);
		}
	}

	@Override
	public boolean isBlendEnabled() {
		return this.bitmapPaint.getXfermode() != null;
	}

	@Override
	public void fillRect(ZLColor paramZLColor, Canvas c) {
		this.bitmapPaint.setColor(ColorUtils.toColorInt(paramZLColor));
		c.drawRect(0.0F, 0.0F, this.screenWidth, this.screenHeight,
				this.bitmapPaint);
	}

	public String mapFontName(String paramString) {
		return FontUtils.getRealFontName(paramString);
	}

	private HashMap<String, Typeface[]> typefaceCache = new HashMap();
	private Xfermode xfermode = new PorterDuffXfermode(
			PorterDuff.Mode.DARKEN);

	/**
	 * Tries each comma-separated family in order and stops at the first that yields a typeface.
	 * The cache holds four slots per mapped family name, one per bold and italic combination.
	 */
	@Override
	protected void applyFont(String families, int height, boolean bold,
							 boolean italic, boolean underline, boolean strikeThrough,
							 TextShadow shadow) {
		Typeface typeface = null;
		final String [] sps = families.split(",");
		for (final String sp : sps) {
			final String familyName = mapFontName(sp);
			final boolean isLast = sp == sps[sps.length - 1];
			// style index: bit 0 is bold, bit 1 is italic
			final int typefaceType = (bold ? 1 : 0) | (italic ? 2 : 0);
			Typeface[] typefaceArray = typefaceCache.get(familyName);
			if (typefaceArray == null) {
				typefaceArray = new Typeface[4];
				typefaceCache.put(familyName, typefaceArray);
			}
			typeface = typefaceArray[typefaceType];
			if (typeface == null) {
				final File[] fileArray = (File[]) FontUtils.getFontFileMap(false).get(familyName);
				if (fileArray != null) {
					try {
						// When the exact style file is missing, the first available style file is
						// used and cached under both that style's slot and the requested one.
						if (fileArray[typefaceType] == null) {
							for (int i = 0; i < 4; i++) {
								if (fileArray[i] != null) {
									typeface = typefaceArray[i];
									if (typeface == null) {
										typeface = FontUtils.createTypeface(fileArray[i]);
									}
									typefaceArray[i] = typeface;
									break;
								}
							}
						} else {
							typeface = FontUtils.createTypeface(fileArray[typefaceType]);
						}
					} catch (Throwable throwable) {
						Log.printErrStackTrace("ZLAndroidPaintContext", throwable, null, null);
					}

				}
				// Falls back to the font path and, for the last family only, to the font file in use,
				// then to a system typeface by name. A font file that fails to load is deleted so it is not tried
				// again.
				if (typeface == null) {

					String filePath = ReadEngineUtils.getFontPath(familyName);
					File fontFile = new File(filePath);

					File usedFile = ReadEngineUtils.getUsedFontFile();
					if (fontFile.exists()) {
						try {
							typeface = Typeface.createFromFile(fontFile);
						} catch (Exception e) {
							if (isLast && usedFile != null && usedFile.exists()) {
								typeface = Typeface.createFromFile(usedFile);
							} else if (isLast) {
								typeface = Typeface.create(familyName, typefaceType);
							}
							fontFile.delete();
							Log.printErrStackTrace(
									"ZLAndroidPaintContext", e, null, null
							);
						}

					} else if (isLast) {
						if (usedFile != null && usedFile.exists()) {
							typeface = Typeface.createFromFile(usedFile);
						} else {
							typeface = Typeface.create(familyName, typefaceType);
						}
					}
				}
				// Stores the result even when it is null, so a failed lookup is retried on the
				// next call.
				typefaceArray[typefaceType] = typeface;
			}
			if (typeface != null) {
				break;
			}
		}
		textPaint.setTypeface(typeface);
		textPaint.setTextSize(height);

		textPaint.setUnderlineText(underline);
		textPaint.setStrikeThruText(strikeThrough);
		textPaint.setFakeBoldText(false);
		// Bold is always faked in addition to any bold typeface, and it is reset first so an
		// earlier bold run does not leak into the next.
		if (bold) {
			textPaint.setFakeBoldText(true);
		}
		if (shadow != null) {
			textPaint.setShadowLayer(shadow.radius, shadow.dx, shadow.dy, shadow.color);
		} else {
			textPaint.setShadowLayer(0, 0, 0, 0);
		}
		// The cached width of one CJK character is reused by measureText for single wide
		// characters, so it must be refreshed after every font change.
		chineseCharWidth = this.textPaint.measureText("中");
	}

	@Override
	public void clearCache() {
		this.typefaceCache.clear();
	}

	@Override
	public void setTextColor(ZLColor paramZLColor) {
		this.textPaint.setColor(ColorUtils.toColorInt(paramZLColor));
	}

	@Override
	public void setFillColor(ZLColor paramZLColor, int paramInt) {
		this.bitmapPaint.setColor(ColorUtils.toColorInt(paramZLColor));
	}

	@Override
	public int getWidth() {
		return this.textWidth;
	}

	@Override
	public int getHeight() {
		return this.textHeight;
	}

	@Override
	public int getScreenWidth() {
		return this.screenWidth;
	}

	@Override
	public int getScreenHeight() {
		return this.screenHeight;
	}

	@Override
	public int getPaddingLeft() {
		return this.paddingLeft;
	}

	@Override
	public int getPaddingTop() {
		return this.paddingTop;
	}

	private CharBuffer charBuffer = null;
	private float chineseCharWidth;

	@Override
	public float measureText(char[] chars, int start, int length) {
		// Tibetan characters are always measured for real, since their width varies with the
		// glyph.
		if (length == 1) {
			char ch = chars[start];

			// wide characters, except curly quotes and ellipsis, take the cached CJK width
			return ReadEngineUtils.isTibetanChar(ch) ? textPaint
					.measureText(new char[]{ch}, 0, 1) : (ch > 0xFFL)
					&& (ch != '“') && (ch != '”') && (ch != '‘') && (ch != '’') && (ch != '…') ?
					this.chineseCharWidth : textPaint.measureText(new char[]{ch}, 0, 1);
		}


		// On this path the chars are copied into a reusable CharBuffer that only ever grows. The
		// buffer is reset before each copy and then flipped so measuring starts at index 0.
		if (ScreenBrightnessUtils.isIcsOrLater()) {

			if (charBuffer == null) {
				charBuffer = CharBuffer.allocate(1);
			}

			if (length > charBuffer.capacity()) {
				charBuffer = CharBuffer.allocate(length);
			}
			((Buffer) charBuffer).position(0);
			((Buffer) charBuffer).limit(charBuffer.capacity());
			charBuffer.put(chars, start, length);
			((Buffer) charBuffer).flip();
			return textPaint.measureText(charBuffer, 0, length);
		} else {
			return textPaint.measureText(chars, start, length);
		}
	}

	@Override
	protected float getSpaceWidth() {
		return this.textPaint.measureText(" ", 0, 1);
	}

	@Override
	protected float getLineSpacing() {
		return LineSpacing.getLineHeight(textPaint);
	}

	@Override
	protected float getAscent() {
		return this.textPaint.ascent();
	}

	@Override
	protected float getFontHeight() {
		return this.textPaint.descent() - this.textPaint.ascent();
	}

	@Override
	protected float getDescent() {
		return this.textPaint.descent();
	}

	@Override
	public void drawText(float paramFloat1, float paramFloat2, char[] chars,
			int offset, int length, Canvas c) {
		// Strings are drawn for Tibetan text and on some devices. Elsewhere the char array is
		// drawn directly, which avoids allocating a string.
		if (ScreenBrightnessUtils.isLtDevice()
				|| ReadEngineUtils.isTibetanChar(chars[offset])) {
			c.drawText(new String(chars, offset, length), paramFloat1,
					paramFloat2, this.textPaint);
		} else {
			c.drawText(chars, offset, length, paramFloat1, paramFloat2, textPaint);
		}
	}

	/**
	 * Resolves the box the image is fitted into. FULLSCREEN uses the screen, SCALEWIDTH uses the
	 * element's width and height attributes, and any other type uses the text area.
	 */
	@Override
	public int getImageWidth(SpecialElement paramSpecialTextElement,
							 TextModel paramZLTextModel, ZLPaintContext.ScalingType paramScalingType,
							 StyleNode paramZLTextStyleElement) {
		int i = this.textWidth;
		int j = this.textHeight;
		if (paramScalingType == ZLPaintContext.ScalingType.FULLSCREEN) {
			i = this.screenWidth;
			j = this.screenHeight;
		} else if (paramScalingType == ZLPaintContext.ScalingType.SCALEWIDTH) {
			String str = paramSpecialTextElement.widthAttr;
			if (str != null) {
				// Zero means not yet computed, so a width that genuinely computes to 0 is
				// recalculated on every call.
				if (paramSpecialTextElement.cachedWidth != 0) {
					i = paramSpecialTextElement.cachedWidth;
				} else {
					try {
						short[] arrayOfShort = new short[1];
						byte[] arrayOfByte = new byte[1];
						LengthParser.parse(str, arrayOfShort, arrayOfByte);
						TextStyleRef.FixedValue localFixedValue = new TextStyleRef.FixedValue(
								arrayOfShort[0], arrayOfByte[0]);
						// The model's fullWidth is changed for the duration of computeValue and
						// then restored, so other readers of the model see the original width
						// afterwards.
						int k = paramZLTextModel.fullWidth;
						StyleNode localZLTextStyleElement = paramZLTextStyleElement.parent;
						boolean bool = (paramZLTextStyleElement instanceof ParagraphStyle)
								&& (((ParagraphStyle) paramZLTextStyleElement).getStyleEntry()
								.isFeatureSupported(11));
						// a width relative to the parent element is measured against the parent's width
						if ((bool)
								&& (localZLTextStyleElement.getWidth() != 0)) {
							paramZLTextModel.fullWidth = localZLTextStyleElement.getWidth();
						} else
							paramZLTextModel.fullWidth = k;
						i = TextStyleRef.computeValue(localFixedValue, paramZLTextModel,
								paramZLTextStyleElement.getFontSize(paramZLTextModel), 11);

						paramZLTextModel.fullWidth = k;
					} catch (Exception localException1) {
						Log.printErrStackTrace(
								"ZLAndroidPaintContext", localException1, null, null
						);
						localException1.printStackTrace();
						// If the length cannot be parsed, the attribute is read as a plain number.
						// A value that is not numeric keeps the text width.
						try {
							i = (int) Double.parseDouble(str);
						} catch (NumberFormatException ignored) {
						}
					}
					paramSpecialTextElement.cachedWidth = i;
				}
			}
			String heightStr = paramSpecialTextElement.heightAttr;
			if (!TextUtils.isEmpty(heightStr)) {

				// A known height switches the scaling to SCALEWH when a width is also given, or to
				// SCALEHEIGHT when it is not.
				if (paramSpecialTextElement.cachedHeight != 0) {
					j = paramSpecialTextElement.cachedHeight;
					if (str != null) {
						paramScalingType = ZLPaintContext.ScalingType.SCALEWH;
					} else {
						paramScalingType = ZLPaintContext.ScalingType.SCALEHEIGHT;
					}
				} else {

					try {
						short[] arrayOfShort = new short[1];
						byte[] arrayOfByte = new byte[1];
						LengthParser.parse(heightStr, arrayOfShort, arrayOfByte);
						TextStyleRef.FixedValue localFixedValue = new TextStyleRef.FixedValue(
								arrayOfShort[0], arrayOfByte[0]);
						j = TextStyleRef.computeValue(localFixedValue, paramZLTextModel,
								paramZLTextStyleElement.getFontSize(paramZLTextModel), 5);

						paramSpecialTextElement.cachedHeight = j;
						if (str != null)
							paramScalingType = ZLPaintContext.ScalingType.SCALEWH;
						else {
							paramScalingType = ZLPaintContext.ScalingType.SCALEHEIGHT;
						}
					} catch (Exception localException2) {
						Log.printErrStackTrace(
								"ZLAndroidPaintContext", localException2, null, null
						);
						localException2.printStackTrace();
					}
				}

			}

		}
		// A full-width block image always takes the whole screen width, whatever the attributes
		// say.
		if ((paramSpecialTextElement.isBlock()) && (paramSpecialTextElement.isFullWidth())) {
			i = this.screenWidth;
		}
		int[] arrayOfInt = ((ImageData) paramSpecialTextElement.image).getSize(
				i, j, paramScalingType);
		return arrayOfInt != null ? arrayOfInt[0] : 0;
	}

	/**
	 * Mirrors getImageWidth but measures against the model's fontSize and never stores the
	 * computed width in the cache.
	 */
	@Override
	public int getImageHeight(SpecialElement paramSpecialTextElement,
							  TextModel paramZLTextModel, ZLPaintContext.ScalingType paramScalingType) {
		int i = this.textWidth;
		int j = this.textHeight;
		if (paramScalingType == ZLPaintContext.ScalingType.FULLSCREEN) {
			i = this.screenWidth;
			j = this.screenHeight;
		} else if (paramScalingType == ZLPaintContext.ScalingType.SCALEWIDTH) {
			String str = paramSpecialTextElement.widthAttr;
			if (str != null) {
				if (paramSpecialTextElement.cachedWidth != 0) {
					i = paramSpecialTextElement.cachedWidth;
				} else {
					// The width is not cached here, so each call parses the attribute again unless
					// getImageWidth has already stored it.
					try {
						short[] arrayOfShort = new short[1];
						byte[] arrayOfByte = new byte[1];
						LengthParser.parse(str, arrayOfShort, arrayOfByte);
						TextStyleRef.FixedValue localFixedValue = new TextStyleRef.FixedValue(
								arrayOfShort[0], arrayOfByte[0]);
						i = TextStyleRef.computeValue(localFixedValue, paramZLTextModel,
								paramZLTextModel.fontSize, 11);
					} catch (Exception localException1) {
						Log.printErrStackTrace(
								"ZLAndroidPaintContext", localException1, null, null
						);
						localException1.printStackTrace();
						try {
							i = (int) Double.parseDouble(str);
						} catch (NumberFormatException ignored) {
						}
					}
				}
			}
			String heightStr = paramSpecialTextElement.heightAttr;
			if (!TextUtils.isEmpty(heightStr)) {
				if (paramSpecialTextElement.cachedHeight != 0) {
					j = paramSpecialTextElement.cachedHeight;
					if (str != null) {
						paramScalingType = ZLPaintContext.ScalingType.SCALEWH;
					} else {
						paramScalingType = ZLPaintContext.ScalingType.SCALEHEIGHT;
					}
				} else {
					try {
						short[] arrayOfShort = new short[1];
						byte[] arrayOfByte = new byte[1];
						LengthParser.parse(heightStr, arrayOfShort, arrayOfByte);
						TextStyleRef.FixedValue localFixedValue = new TextStyleRef.FixedValue(
								arrayOfShort[0], arrayOfByte[0]);
						j = TextStyleRef.computeValue(localFixedValue, paramZLTextModel,
								paramZLTextModel.fontSize, 5);
						paramSpecialTextElement.cachedHeight = j;
						if (str != null)
							paramScalingType = ZLPaintContext.ScalingType.SCALEWH;
						else {
							paramScalingType = ZLPaintContext.ScalingType.SCALEHEIGHT;
						}
					} catch (Exception localException2) {
						Log.printErrStackTrace(
								"ZLAndroidPaintContext", localException2, null, null
						);
						localException2.printStackTrace();
					}
				}
			}
		}
		if ((paramSpecialTextElement.isBlock()) && (paramSpecialTextElement.isFullWidth())) {
			i = this.screenWidth;
		}
		int[] arrayOfInt = ((ImageData) paramSpecialTextElement.image).getSize(
				i, j, paramScalingType);
		return arrayOfInt != null ? arrayOfInt[1] : 0;
	}

	/**
	 * Resolves the size the same way as getImageHeight and then draws the bitmap with its bottom
	 * edge at the given y.
	 */
	@Override
	public void drawImage(float paramFloat1, float paramFloat2,
						  SpecialElement paramSpecialTextElement,
						  TextModel paramZLTextModel, ZLPaintContext.ScalingType paramScalingType, Canvas c) {
		int i = this.textWidth;
		int j = this.textHeight;
		if (paramScalingType == ZLPaintContext.ScalingType.FULLSCREEN) {
			i = this.screenWidth;
			j = this.screenHeight;
		} else if (paramScalingType == ZLPaintContext.ScalingType.SCALEWIDTH) {
			String str = paramSpecialTextElement.widthAttr;
			if (str != null) {
				if (paramSpecialTextElement.cachedWidth != 0) {
					i = paramSpecialTextElement.cachedWidth;
				} else {
					try {
						short[] arrayOfShort = new short[1];
						byte[] arrayOfByte = new byte[1];
						LengthParser.parse(str, arrayOfShort, arrayOfByte);
						TextStyleRef.FixedValue localFixedValue = new TextStyleRef.FixedValue(
								arrayOfShort[0], arrayOfByte[0]);
						i = TextStyleRef.computeValue(localFixedValue, paramZLTextModel,
								paramZLTextModel.fontSize, 11);
					} catch (Exception localException1) {
						Log.printErrStackTrace(
								"ZLAndroidPaintContext", localException1, null, null
						);
						localException1.printStackTrace();
						try {
							i = (int) Double.parseDouble(str);
						} catch (NumberFormatException ignored) {
						}
					}
				}
			}
			String heightStr = paramSpecialTextElement.heightAttr;
			if (!TextUtils.isEmpty(heightStr)) {
				if (paramSpecialTextElement.cachedHeight != 0) {
					j = paramSpecialTextElement.cachedHeight;
					if (str != null) {
						paramScalingType = ZLPaintContext.ScalingType.SCALEWH;
					} else {
						paramScalingType = ZLPaintContext.ScalingType.SCALEHEIGHT;
					}
				} else {
					try {

						short[] arrayOfShort = new short[1];
						byte[] arrayOfByte = new byte[1];
						LengthParser.parse(heightStr, arrayOfShort, arrayOfByte);
						TextStyleRef.FixedValue localFixedValue = new TextStyleRef.FixedValue(
								arrayOfShort[0], arrayOfByte[0]);
						j = TextStyleRef.computeValue(localFixedValue, paramZLTextModel,
								paramZLTextModel.fontSize, 5);
						paramSpecialTextElement.cachedHeight = j;

						if (str != null)
							paramScalingType = ZLPaintContext.ScalingType.SCALEWH;
						else {
							paramScalingType = ZLPaintContext.ScalingType.SCALEHEIGHT;
						}
					} catch (Exception localException2) {

						Log.printErrStackTrace(
								"ZLAndroidPaintContext", localException2, null, null
						);
						localException2.printStackTrace();
					}
				}
			}
		}
		if (paramSpecialTextElement.isBlock()) {
			if (paramSpecialTextElement.isFullWidth()) {
				i = this.screenWidth;
			}
		}
		Bitmap localBitmap = ((ImageData) paramSpecialTextElement.image)
				.getBitmap(i, j, paramScalingType);
		if ((localBitmap != null) && (!localBitmap.isRecycled())) {
			// images with accompanying text are shrunk to the width of one character
			if (paramSpecialTextElement.text.trim().length() > 0) {
				TextPaint localTextPaint = new TextPaint();
				localTextPaint
						.setTextSize(CommonConfig.getTextSize());
				int charWidth = (int) ReadEngineViewUtils.measureCharWidth(
						'中', localTextPaint);
				int width = localBitmap.getWidth();
				int height = localBitmap.getHeight();
				if (width > charWidth) {
					float f = (float) charWidth / width;
					Bitmap localBitmap2 = Bitmap.createScaledBitmap(
							localBitmap, charWidth, (int) (height * f), true);
					if (localBitmap2 != null) {
						paramFloat1 += (width - charWidth) / 2;
						localBitmap = localBitmap2;
					}
				}
			}

			if (paramSpecialTextElement.hasBorder) {
				c.drawBitmap(localBitmap, paramFloat1, paramFloat2
						- localBitmap.getHeight(), this.bitmapPaint);
				// The border drawable is loaded once and reused. Its bounds extend 5dp to each
				// side, 4dp above the image and 7dp below the baseline.
				if (borderDrawable == null) {
					borderDrawable = BaseApplication.Companion.getInstance().getResources().getDrawable
							(ReaderResources.DrawableRes2.img_border);
				}
				Rect localRect = new Rect();
				localRect.left = (int) (paramFloat1 - CommonUtility.dip2px(5.0F));
				localRect.top = (int) (paramFloat2
						- localBitmap.getHeight() - CommonUtility
						.dip2px(4.0F));
				localRect.right = (int) (paramFloat1
						+ localBitmap.getWidth() + CommonUtility
						.dip2px(5.0F));
				localRect.bottom = (int) (paramFloat2 + CommonUtility
						.dip2px(7.0F));
				borderDrawable.setBounds(localRect);
				borderDrawable.draw(c);
			} else {
				c.drawBitmap(localBitmap, paramFloat1, paramFloat2
								- localBitmap.getHeight(),
						this.bitmapPaint);
			}
		}
	}

	@Override
	public void fillRectF(float paramFloat1, float paramFloat2,
						  float paramFloat3, float paramFloat4, Canvas c) {
		// The corners are swapped so they can arrive in either order. One pixel is added to the
		// far edges so that the end coordinates are included in the fill.
		if (paramFloat3 < paramFloat1) {
			float f = paramFloat1;
			paramFloat1 = paramFloat3;
			paramFloat3 = f;
		}
		if (paramFloat4 < paramFloat2) {
			float f = paramFloat2;
			paramFloat2 = paramFloat4;
			paramFloat4 = f;
		}
		c.drawRect(paramFloat1, paramFloat2, paramFloat3 + 1.0F,
				paramFloat4 + 1.0F, this.bitmapPaint);
	}
}
