/*
 * Measures and draws text, images and filled rectangles onto a Canvas passed to each call, using
 * separate Paint objects for text, bitmaps and fills. applyFont must run before text is measured,
 * because it sets the typeface, size and decorations on textPaint and caches the width of one CJK
 * character that measureText reuses. Typefaces are cached per mapped family name in four style
 * slots until clearCache empties the cache. The three image methods build a box from the text
 * area, the screen or the element's width and height attributes, cache parsed sizes on the
 * element, and let ImageData scale the image into that box.
 */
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
	/**
	 * Width available for text: the given width minus paddingRight only.
	 */
	private final int textWidth;
	private final int textHeight;
	private final int screenWidth;
	private final int screenHeight;
	private final int paddingRight;

	private final int paddingTop;

	private final int paddingLeft;

	/**
	 * Loaded on the first bordered image and reused for every later one.
	 */
	private Drawable borderDrawable;

	public AndroidPaintContext(int width, int height, int paddingRight,
							   int screenWidth, int screenHeight, int paddingLeft, int paddingTop) {
		// Only the right padding shrinks the text area; the left and top padding are just returned
		// by their getters.
		this.textWidth = width - paddingRight;
		this.textHeight = height;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.paddingRight = paddingRight;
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
		// Filtering smooths bitmaps that are drawn scaled.
		this.bitmapPaint.setFilterBitmap(true);
	}

	@Override
	public void setBlendEnabled(boolean enabled) {
		// Only disabling has an effect, clearing the bitmap paint's transfer mode; passing true
		// changes nothing.
		if (!enabled) {
			this.bitmapPaint.setXfermode(null);
		}
	}

	@Override
	public boolean isBlendEnabled() {
		// Blending counts as enabled whenever bitmapPaint carries a transfer mode.
		return this.bitmapPaint.getXfermode() != null;
	}

	@Override
	public void fillRect(ZLColor color, Canvas c) {
		// Fills the whole screen area, not just the text box, and leaves bitmapPaint holding this
		// color for later fillRectF calls.
		this.bitmapPaint.setColor(ColorUtils.toColorInt(color));
		c.drawRect(0.0F, 0.0F, this.screenWidth, this.screenHeight,
				this.bitmapPaint);
	}

	public String mapFontName(String fontName) {
		return FontUtils.getRealFontName(fontName);
	}

	/**
	 * Maps a mapped family name to four typefaces indexed by the style bits; a null slot means the
	 * typeface is not resolved yet or resolution failed, and it is tried again on the next call.
	 */
	private HashMap<String, Typeface[]> typefaceCache = new HashMap();
	private Xfermode xfermode = new PorterDuffXfermode(
			PorterDuff.Mode.DARKEN);

	@Override
	protected void applyFont(String families, int height, boolean bold,
							 boolean italic, boolean underline, boolean strikeThrough,
							 TextShadow shadow) {
		Typeface typeface = null;
		// Families are tried in list order and the first one that yields a typeface wins; for
		// example, "A,B" with no typeface for A falls through to B.
		final String [] sps = families.split(",");
		for (final String sp : sps) {
			final String familyName = mapFontName(sp);
			// Reference comparison against the array's final element; only the last family gets
			// the used-font and system-typeface fallbacks.
			final boolean isLast = sp == sps[sps.length - 1];
			// style index: bit 0 is bold, bit 1 is italic
			final int typefaceType = (bold ? 1 : 0) | (italic ? 2 : 0);
			Typeface[] typefaceArray = typefaceCache.get(familyName);
			if (typefaceArray == null) {
				// A new family gets an empty four-slot array that the lookups below fill in.
				typefaceArray = new Typeface[4];
				typefaceCache.put(familyName, typefaceArray);
			}
			// A cached typeface for this style skips all file lookups.
			typeface = typefaceArray[typefaceType];
			if (typeface == null) {
				final File[] fileArray = (File[]) FontUtils.getFontFileMap(false).get(familyName);
				if (fileArray != null) {
					try {
						// If the font map has no file for the requested style, the first available
						// style file is used and cached in its own slot; for example, italic
						// requested with only a regular file loads slot 0.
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
				// The result, even null, fills the requested slot, so a typeface borrowed from
				// another style's file serves this style directly next time.
				typefaceArray[typefaceType] = typeface;
			}
			if (typeface != null) {
				break;
			}
		}
		// If no family produced a typeface, null is passed, which makes Android use its default
		// typeface.
		textPaint.setTypeface(typeface);
		textPaint.setTextSize(height);

		textPaint.setUnderlineText(underline);
		textPaint.setStrikeThruText(strikeThrough);
		// Fake bold is reset first so it does not carry over from an earlier bold call; it is
		// applied even when the typeface itself is already bold.
		textPaint.setFakeBoldText(false);
		if (bold) {
			textPaint.setFakeBoldText(true);
		}
		if (shadow != null) {
			textPaint.setShadowLayer(shadow.radius, shadow.dx, shadow.dy, shadow.color);
		} else {
			// A zero radius removes any shadow left over from a previous font.
			textPaint.setShadowLayer(0, 0, 0, 0);
		}
		// Recomputed on each font change so the single-character shortcut in measureText matches
		// the current size and typeface.
		chineseCharWidth = this.textPaint.measureText("中");
	}

	@Override
	public void clearCache() {
		// Dropping the cache forces every family to be resolved from files again.
		this.typefaceCache.clear();
	}

	@Override
	public void setTextColor(ZLColor color) {
		this.textPaint.setColor(ColorUtils.toColorInt(color));
	}

	@Override
	public void setFillColor(ZLColor color, int alpha) {
		// Sets the color that fillRectF draws with.
		this.bitmapPaint.setColor(ColorUtils.toColorInt(color));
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

	/**
	 * Reused scratch buffer; it only grows, to the longest run measured so far.
	 */
	private CharBuffer charBuffer = null;
	private float chineseCharWidth;

	@Override
	public float measureText(char[] chars, int start, int length) {
		// A one-character run never uses the buffer; for example, a CJK ideograph returns
		// chineseCharWidth without measuring, while 'a' or '…' is measured by the paint.
		if (length == 1) {
			char ch = chars[start];

			// wide characters, except curly quotes and ellipsis, take the cached CJK width
			return ReadEngineUtils.isTibetanChar(ch) ? textPaint
					.measureText(new char[]{ch}, 0, 1) : (ch > 0xFFL)
					&& (ch != '“') && (ch != '”') && (ch != '‘') && (ch != '’') && (ch != '…') ?
					this.chineseCharWidth : textPaint.measureText(new char[]{ch}, 0, 1);
		}


		// On ICS or later the characters are copied into the CharBuffer and measured through the
		// CharSequence overload; older versions measure the array directly.
		if (ScreenBrightnessUtils.isIcsOrLater()) {

			if (charBuffer == null) {
				charBuffer = CharBuffer.allocate(1);
			}

			// The buffer is reallocated to exactly the run length when it is too small; for
			// example, capacity 1 followed by a 12-character run reallocates it to 12.
			if (length > charBuffer.capacity()) {
				charBuffer = CharBuffer.allocate(length);
			}
			((Buffer) charBuffer).position(0);
			((Buffer) charBuffer).limit(charBuffer.capacity());
			// Position and limit are reset before the put so the copy starts at 0; flip then sets
			// the limit to length for the measurement.
			charBuffer.put(chars, start, length);
			((Buffer) charBuffer).flip();
			return textPaint.measureText(charBuffer, 0, length);
		} else {
			return textPaint.measureText(chars, start, length);
		}
	}

	@Override
	protected float getSpaceWidth() {
		// Measured freshly each time, so the result follows the font last applied.
		return this.textPaint.measureText(" ", 0, 1);
	}

	@Override
	protected float getLineSpacing() {
		// Line height comes from the text paint's current metrics.
		return LineSpacing.getLineHeight(textPaint);
	}

	@Override
	protected float getAscent() {
		return this.textPaint.ascent();
	}

	@Override
	protected float getFontHeight() {
		// Android reports ascent as negative, so descent minus ascent gives the full height; for
		// example, ascent -30 and descent 8 give 38.
		return this.textPaint.descent() - this.textPaint.ascent();
	}

	@Override
	protected float getDescent() {
		return this.textPaint.descent();
	}

	@Override
	public void drawText(float x, float y, char[] chars,
			int offset, int length, Canvas c) {
		// On devices flagged by isLtDevice, or when the run starts with a Tibetan character, the
		// text is drawn from a new String instead of the char array; only the first character is
		// checked.
		if (ScreenBrightnessUtils.isLtDevice()
				|| ReadEngineUtils.isTibetanChar(chars[offset])) {
			c.drawText(new String(chars, offset, length), x,
					y, this.textPaint);
		} else {
			c.drawText(chars, offset, length, x, y, textPaint);
		}
	}

	@Override
	public int getImageWidth(SpecialElement element,
							 TextModel model, ZLPaintContext.ScalingType scalingType,
							 StyleNode style) {
		// The box starts as the text area; FULLSCREEN widens it to the screen, and SCALEWIDTH may
		// replace either side with the element's width and height attributes.
		int boxWidth = this.textWidth;
		int boxHeight = this.textHeight;
		if (scalingType == ZLPaintContext.ScalingType.FULLSCREEN) {
			boxWidth = this.screenWidth;
			boxHeight = this.screenHeight;
		} else if (scalingType == ZLPaintContext.ScalingType.SCALEWIDTH) {
			String widthStr = element.widthAttr;
			if (widthStr != null) {
				// A nonzero cachedWidth skips parsing; a width that computes to 0 is never treated
				// as cached and is parsed again on the next call.
				if (element.cachedWidth != 0) {
					boxWidth = element.cachedWidth;
				} else {
					try {
						short[] lengthValue = new short[1];
						byte[] lengthUnit = new byte[1];
						// The parser fills the one-element arrays with the number and its unit
						// code, which computeValue converts against the model using the style's
						// font size.
						LengthParser.parse(widthStr, lengthValue, lengthUnit);
						TextStyleRef.FixedValue fixedValue = new TextStyleRef.FixedValue(
								lengthValue[0], lengthUnit[0]);
						// model.fullWidth is swapped for the parent's width only for the
						// computation and is restored right after it.
						int savedFullWidth = model.fullWidth;
						StyleNode parentStyle = style.parent;
						boolean bool = (style instanceof ParagraphStyle)
								&& (((ParagraphStyle) style).getStyleEntry()
								.isFeatureSupported(11));
						// a width relative to the parent element is measured against the parent's width
						if ((bool)
								&& (parentStyle.getWidth() != 0)) {
							model.fullWidth = parentStyle.getWidth();
						} else
							model.fullWidth = savedFullWidth;
						boxWidth = TextStyleRef.computeValue(fixedValue, model,
								style.getFontSize(model), 11);

						model.fullWidth = savedFullWidth;
					} catch (Exception e) {
						Log.printErrStackTrace(
								"ZLAndroidPaintContext", e, null, null
						);
						e.printStackTrace();
						// If the length cannot be parsed, the attribute is read as a plain number.
						// A value that is not numeric keeps the text width.
						try {
							boxWidth = (int) Double.parseDouble(widthStr);
						} catch (NumberFormatException ignored) {
						}
					}
					// The fallback result is cached too, so an attribute that is not a number
					// caches the text width.
					element.cachedWidth = boxWidth;
				}
			}
			String heightStr = element.heightAttr;
			// A found or cached height switches scaling to SCALEWH when a width attribute exists,
			// and to SCALEHEIGHT otherwise; for example, width "50%" with height "10em" gives
			// SCALEWH.
			if (!TextUtils.isEmpty(heightStr)) {

				if (element.cachedHeight != 0) {
					boxHeight = element.cachedHeight;
					if (widthStr != null) {
						scalingType = ZLPaintContext.ScalingType.SCALEWH;
					} else {
						scalingType = ZLPaintContext.ScalingType.SCALEHEIGHT;
					}
				} else {

					try {
						short[] lengthValue = new short[1];
						byte[] lengthUnit = new byte[1];
						LengthParser.parse(heightStr, lengthValue, lengthUnit);
						TextStyleRef.FixedValue fixedValue = new TextStyleRef.FixedValue(
								lengthValue[0], lengthUnit[0]);
						boxHeight = TextStyleRef.computeValue(fixedValue, model,
								style.getFontSize(model), 5);

						// Only a successful parse caches the height; on failure the box keeps the
						// text height and the scaling type stays SCALEWIDTH.
						element.cachedHeight = boxHeight;
						if (widthStr != null)
							scalingType = ZLPaintContext.ScalingType.SCALEWH;
						else {
							scalingType = ZLPaintContext.ScalingType.SCALEHEIGHT;
						}
					} catch (Exception e) {
						Log.printErrStackTrace(
								"ZLAndroidPaintContext", e, null, null
						);
						e.printStackTrace();
					}
				}

			}

		}
		// Full-width block images take the screen width whatever the scaling type, overriding any
		// attribute width.
		if ((element.isBlock()) && (element.isFullWidth())) {
			boxWidth = this.screenWidth;
		}
		// getSize returns the width first and then the height; a null result is reported as 0.
		int[] size = ((ImageData) element.image).getSize(
				boxWidth, boxHeight, scalingType);
		return size != null ? size[0] : 0;
	}

	@Override
	public int getImageHeight(SpecialElement element,
							  TextModel model, ZLPaintContext.ScalingType scalingType) {
		// Builds the box by the same rules as getImageWidth, but lengths use model.fontSize, there
		// is no parent-width swap, and the parsed width is not stored in cachedWidth.
		int boxWidth = this.textWidth;
		int boxHeight = this.textHeight;
		if (scalingType == ZLPaintContext.ScalingType.FULLSCREEN) {
			boxWidth = this.screenWidth;
			boxHeight = this.screenHeight;
		} else if (scalingType == ZLPaintContext.ScalingType.SCALEWIDTH) {
			String widthStr = element.widthAttr;
			if (widthStr != null) {
				if (element.cachedWidth != 0) {
					boxWidth = element.cachedWidth;
				} else {
					try {
						short[] lengthValue = new short[1];
						byte[] lengthUnit = new byte[1];
						LengthParser.parse(widthStr, lengthValue, lengthUnit);
						TextStyleRef.FixedValue fixedValue = new TextStyleRef.FixedValue(
								lengthValue[0], lengthUnit[0]);
						boxWidth = TextStyleRef.computeValue(fixedValue, model,
								model.fontSize, 11);
					} catch (Exception e) {
						Log.printErrStackTrace(
								"ZLAndroidPaintContext", e, null, null
						);
						e.printStackTrace();
						try {
							boxWidth = (int) Double.parseDouble(widthStr);
						} catch (NumberFormatException ignored) {
						}
					}
				}
			}
			String heightStr = element.heightAttr;
			if (!TextUtils.isEmpty(heightStr)) {
				if (element.cachedHeight != 0) {
					boxHeight = element.cachedHeight;
					if (widthStr != null) {
						scalingType = ZLPaintContext.ScalingType.SCALEWH;
					} else {
						scalingType = ZLPaintContext.ScalingType.SCALEHEIGHT;
					}
				} else {
					try {
						short[] lengthValue = new short[1];
						byte[] lengthUnit = new byte[1];
						LengthParser.parse(heightStr, lengthValue, lengthUnit);
						TextStyleRef.FixedValue fixedValue = new TextStyleRef.FixedValue(
								lengthValue[0], lengthUnit[0]);
						boxHeight = TextStyleRef.computeValue(fixedValue, model,
								model.fontSize, 5);
						element.cachedHeight = boxHeight;
						if (widthStr != null)
							scalingType = ZLPaintContext.ScalingType.SCALEWH;
						else {
							scalingType = ZLPaintContext.ScalingType.SCALEHEIGHT;
						}
					} catch (Exception e) {
						Log.printErrStackTrace(
								"ZLAndroidPaintContext", e, null, null
						);
						e.printStackTrace();
					}
				}
			}
		}
		if ((element.isBlock()) && (element.isFullWidth())) {
			boxWidth = this.screenWidth;
		}
		int[] size = ((ImageData) element.image).getSize(
				boxWidth, boxHeight, scalingType);
		// The height is the second entry of the size array, or 0 when no size is available.
		return size != null ? size[1] : 0;
	}

	@Override
	public void drawImage(float x, float y,
						  SpecialElement element,
						  TextModel model, ZLPaintContext.ScalingType scalingType, Canvas c) {
		// Builds the box as getImageHeight does, then asks ImageData for a bitmap already scaled
		// to that box.
		int boxWidth = this.textWidth;
		int boxHeight = this.textHeight;
		if (scalingType == ZLPaintContext.ScalingType.FULLSCREEN) {
			boxWidth = this.screenWidth;
			boxHeight = this.screenHeight;
		} else if (scalingType == ZLPaintContext.ScalingType.SCALEWIDTH) {
			String widthStr = element.widthAttr;
			if (widthStr != null) {
				if (element.cachedWidth != 0) {
					boxWidth = element.cachedWidth;
				} else {
					try {
						short[] lengthValue = new short[1];
						byte[] lengthUnit = new byte[1];
						LengthParser.parse(widthStr, lengthValue, lengthUnit);
						TextStyleRef.FixedValue fixedValue = new TextStyleRef.FixedValue(
								lengthValue[0], lengthUnit[0]);
						boxWidth = TextStyleRef.computeValue(fixedValue, model,
								model.fontSize, 11);
					} catch (Exception e) {
						Log.printErrStackTrace(
								"ZLAndroidPaintContext", e, null, null
						);
						e.printStackTrace();
						try {
							boxWidth = (int) Double.parseDouble(widthStr);
						} catch (NumberFormatException ignored) {
						}
					}
				}
			}
			String heightStr = element.heightAttr;
			if (!TextUtils.isEmpty(heightStr)) {
				if (element.cachedHeight != 0) {
					boxHeight = element.cachedHeight;
					if (widthStr != null) {
						scalingType = ZLPaintContext.ScalingType.SCALEWH;
					} else {
						scalingType = ZLPaintContext.ScalingType.SCALEHEIGHT;
					}
				} else {
					try {

						short[] lengthValue = new short[1];
						byte[] lengthUnit = new byte[1];
						LengthParser.parse(heightStr, lengthValue, lengthUnit);
						TextStyleRef.FixedValue fixedValue = new TextStyleRef.FixedValue(
								lengthValue[0], lengthUnit[0]);
						boxHeight = TextStyleRef.computeValue(fixedValue, model,
								model.fontSize, 5);
						element.cachedHeight = boxHeight;

						if (widthStr != null)
							scalingType = ZLPaintContext.ScalingType.SCALEWH;
						else {
							scalingType = ZLPaintContext.ScalingType.SCALEHEIGHT;
						}
					} catch (Exception e) {

						Log.printErrStackTrace(
								"ZLAndroidPaintContext", e, null, null
						);
						e.printStackTrace();
					}
				}
			}
		}
		if (element.isBlock()) {
			if (element.isFullWidth()) {
				boxWidth = this.screenWidth;
			}
		}
		Bitmap bitmap = ((ImageData) element.image)
				.getBitmap(boxWidth, boxHeight, scalingType);
		// A missing or recycled bitmap draws nothing.
		if ((bitmap != null) && (!bitmap.isRecycled())) {
			// images with accompanying text are shrunk to the width of one character
			if (element.text.trim().length() > 0) {
				TextPaint charPaint = new TextPaint();
				charPaint
						.setTextSize(CommonConfig.getTextSize());
				// The target width is one CJK glyph at the configured text size, not at
				// textPaint's current size.
				int charWidth = (int) ReadEngineViewUtils.measureCharWidth(
						'中', charPaint);
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				if (width > charWidth) {
					// The height keeps the aspect ratio and x moves right by half the removed
					// width; for example, width 120 scaled to 40 gives scale 1/3 and x grows by
					// 40.
					float scale = (float) charWidth / width;
					Bitmap scaledBitmap = Bitmap.createScaledBitmap(
							bitmap, charWidth, (int) (height * scale), true);
					if (scaledBitmap != null) {
						x += (width - charWidth) / 2;
						bitmap = scaledBitmap;
					}
				}
			}

			if (element.hasBorder) {
				// y is the image's bottom edge, so the bitmap is drawn its own height above it.
				c.drawBitmap(bitmap, x, y
						- bitmap.getHeight(), this.bitmapPaint);
				if (borderDrawable == null) {
					borderDrawable = BaseApplication.Companion.getInstance().getResources().getDrawable
							(ReaderResources.DrawableRes2.img_border);
				}
				Rect borderRect = new Rect();
				// The frame reaches 5dp past the bitmap on the left and right, 4dp above it and
				// 7dp below its bottom edge.
				borderRect.left = (int) (x - CommonUtility.dip2px(5.0F));
				borderRect.top = (int) (y
						- bitmap.getHeight() - CommonUtility
						.dip2px(4.0F));
				borderRect.right = (int) (x
						+ bitmap.getWidth() + CommonUtility
						.dip2px(5.0F));
				borderRect.bottom = (int) (y + CommonUtility
						.dip2px(7.0F));
				borderDrawable.setBounds(borderRect);
				borderDrawable.draw(c);
			} else {
				c.drawBitmap(bitmap, x, y
								- bitmap.getHeight(),
						this.bitmapPaint);
			}
		}
	}

	@Override
	public void fillRectF(float x0, float y0,
						  float x1, float y1, Canvas c) {
		// Corners may arrive in either order and are swapped so that x0,y0 is the top-left.
		if (x1 < x0) {
			float swap = x0;
			x0 = x1;
			x1 = swap;
		}
		if (y1 < y0) {
			float swap = y0;
			y0 = y1;
			y1 = swap;
		}
		// One pixel is added to the right and bottom so both end coordinates are filled; for
		// example, x0 = x1 = 10 fills a column 1 pixel wide.
		c.drawRect(x0, y0, x1 + 1.0F,
				y1 + 1.0F, this.bitmapPaint);
	}
}
